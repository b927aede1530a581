package com.jalderia.teacher.asclient;

// 资源文件替身，可以在IDE 里面直接显示autocomplete了。
public final class R {

	public static final class array {
		public static final int idprovince = 2131165184;
		public static final int idprovincecode = 2131165185;
	}

	public static final class drawable {
		
		public static final int ic_launcher = 2130837536;
		
	}
	
	public static final class string {
		public static final int app_name = 2131034112;
		
		public static final int idcard_err_all_digital = 2131034113;
		public static final int idcard_err_len_not_match = 2131034114;
		public static final int idcard_err_illegal_birthday = 2131034115;
		public static final int idcard_err_illegal_province = 2131034116;
		public static final int idcard_err_illegal_validatecode = 2131034117;
		
		public static final int err_jsonexception = 2131034152;
		public static final int err_serviceexception = 2131034150;
		public static final int err_networkexception = 2131034151;
	}
	
	public static final class style {
    	public static final int AppBaseTheme = 2131099648;
    	public static final int AppTheme = 2131099649;
    } 
	
	
}
