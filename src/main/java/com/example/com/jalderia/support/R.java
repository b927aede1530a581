package com.example.com.jalderia.support;

public final class R {
	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int idcard_err_all_digital = 0x7f050001;
		public static final int idcard_err_len_not_match = 0x7f050002;
		public static final int idcard_err_illegal_province = 0x7f050004;
		public static final int idcard_err_illegal_birthday = 0x7f050003;
		public static final int idcard_err_illegal_validatecode = 0x7f050005;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f060000;
		public static final int AppTheme = 0x7f060001;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020020;
	}

	public static final class array {

		public static final int idprovincecode = 0x7f070001;
		public static final int idprovince = 0x7f070000;
	}
}
