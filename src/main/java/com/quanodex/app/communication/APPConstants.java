/*
 * Holds shared constant values, currently only the UTF-8 charset name.
 */
package com.quanodex.app.communication;

public class APPConstants {

	// 构造函数本类不允许创建实例
	private APPConstants() {
	}
	/** 字符 UTF-8 */
	public static String CHARSET_UTF8 = "utf-8";
	
}
