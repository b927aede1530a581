package com.quanodex.app.communication;

public class CommResponse {
	
	/**
	 * 错误mode掩码，高五位掩码
	 */
	private static final int MASK_MODE = 0xF8000000;
	/**
	 * 错误code掩码，后27位掩码
	 */
	private static final int MASK_CODE = 0x07FFFFFF;
	
	/**
	 * 请求编号
	 */
	private String requestNo;
	/**
	 * @return 请求编号
	 */
	public final String getRequestNo() {
		return requestNo;
	}
	/**
	 * @param requestNo 请求编号
	 */
	public final void setRequestNo(String requestNo) {
		this.requestNo = requestNo;
	}
	/**
	 * 高五位是错误类型，低27位为错误码
	 */
	private int state = 0;
	/**
	 * 服务器返回message
	 */
	private String message;
	
	/**
	 * @return 错误类型＋错误码
	 */
	public final int getState() {
		return state;
	}

	/**
	 * @param state 错误类型＋错误码
	 */
	public final void setState(int state) {
		this.state = state;
	}
	
	/**
	 * @return 服务端返回的错误信息
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * @param message 服务端返回的错误信息
	 */
	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return state为0为成功
	 */
	public final boolean isSuccess() {
		// err(0, 0) also yields state 0, which counts as success.
		return state == 0;
	}
	
	/**
	 * @return 获取错误类型
	 */
	public final int errMode() {
		// Arithmetic shift: modes 16 to 31 come back negative, e.g. 16 gives -16.
		return (state & MASK_MODE) >> 27;
	}
	
	/**
	 * @return 获取错误码
	 */
	public final int errCode() {
		return state & MASK_CODE;
	}
	
	/**
	 * 填充错误原因
	 * @param modeid 错误类型
	 * @param code 错误码
	 */
	public final void err(int modeid,int code) {
		// Only the low five bits of modeid survive the shift, and code is cut to 27 bits. err(2,
		// 5) gives 0x10000005.
		state = modeid << 27;
		state |= MASK_CODE & code;
	}
	
	/**
	 * 填充错误原因
	 * @param modeid 错误类型
	 * @param code 错误码
	 * @param errMsg 错误信息
	 */
	public final void err(int modeid,int code,String errMsg) {
		state = modeid << 27;
		state |= MASK_CODE & code;
		this.message = errMsg;
	}
	
}
