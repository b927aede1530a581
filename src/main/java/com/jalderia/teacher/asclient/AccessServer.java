/*
 * Builds full request and picture URLs by appending a suffix to one of two base addresses, each
 * read once from a system property with a built-in default. Each thread keeps one buffer per base,
 * preloaded with that base. Every method appends its suffix, takes the string, then truncates the
 * buffer back to the base length in a finally block, so the next call starts from the bare base
 * again. All picture methods share the same per-thread picture buffer.
 */
package com.jalderia.teacher.asclient;

public class AccessServer {
	// 接口服务器地址
	private static final String ASURL = System.getProperty("accessserver.api", "http://mobile.school.example:8080/jalderia/MobileInterface/");
	/**
	 * Length of the API base, captured at class load; deleting everything from this index on
	 * restores a buffer to exactly the base.
	 */
	private static final int pos = ASURL.length();
	
	// 图片服务器地址
	private static final String PICASURL = System.getProperty("accessserver.pics", "http://pics.school.example/");
	private static final int picPos = PICASURL.length();
	private static final String PIC_SMALL = "MOBILE_HEADER_SMALL_";
	private static final String PIC_MID = "MOBILE_HEADER_MID_";
	private static final String PIC_BIG = "MOBILE_HEADER_BIG_";
	private static final String JPG = ".jpg";
	// 每线程拥有一份主地址字符数组拷贝，用于拼接连接地址字符数组，避免频繁的定长的创建String对象
	private static ThreadLocal<StringBuffer> tlsb = new ThreadLocal<StringBuffer>();
	/**
	 * Per-thread buffer shared by every picture-URL method, created lazily on a thread's first
	 * call; being per thread, appends from different threads never mix.
	 */
	private static ThreadLocal<StringBuffer> tlpicsb = new ThreadLocal<StringBuffer>();

	private AccessServer() {
	};

	public static final String append(String endpoint) {
		if (tlsb.get() == null) {
			tlsb.set(new StringBuffer(ASURL));
		}
		try {
			// toString runs before the finally, so the caller keeps the suffix; for example,
			// "getCourseList.do" yields the API base followed by that name. A null endpoint
			// appends the text "null".
			return tlsb.get().append(endpoint).toString();
		} finally {
			tlsb.get().delete(pos, tlsb.get().length());
		}
	}

	public static final String picConversation(String msgContent) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			return tlpicsb.get().append(msgContent).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	/**
	 * 获取小头像地址
	 */
	public static final String picSmallAppend(String mobileUserId) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			// With id "42" this yields the picture base plus "MOBILE_HEADER_SMALL_42.jpg".
			return tlpicsb.get().append(PIC_SMALL).append(mobileUserId).append(JPG).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	public static final String picMIDAppend(String mobileUserId) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			return tlpicsb.get().append(PIC_MID).append(mobileUserId).append(JPG).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	public static final String picBigAppend(String mobileUserId) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			return tlpicsb.get().append(PIC_BIG).append(mobileUserId).append(JPG).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	/**
	 * @param style
	 *            上课类型
	 * @param courseId
	 *            课程id
	 * @return 现场图片的地址
	 */
	public static final String picAttend(AttendStyle style, String courseId) {
		if (tlpicsb.get() == null) {
			tlpicsb.set(new StringBuffer(PICASURL));
		}
		try {
			// A null style throws here before anything is appended; the finally block still runs
			// and leaves the buffer at the base.
			return tlpicsb.get().append(style.getValue()).append(courseId).append(JPG).toString();
		} finally {
			tlpicsb.get().delete(picPos, tlpicsb.get().length());
		}
	}

	// ONE_ON_ONE_ATTEND_PIC_ 1对1 ； MINI_CLASS_ATTEND_PIC_ 小班
	public enum AttendStyle {
		/**
		 * Each constant's value is the file-name prefix placed before the course id in picAttend.
		 */
		OneToOne("ONE_ON_ONE_ATTEND_PIC_"), MiniClass("MINI_CLASS_ATTEND_PIC_");

		private String value;

		private AttendStyle(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

	}
}
