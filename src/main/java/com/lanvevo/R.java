package com.lanvevo;

public final class R {
	public static final class style {
		public static final int AppBaseTheme = 2131492876;
		public static final int AppTheme = 2131493012;
	}
	public static final class string {

		public static final int action_settings = 2131361943;
		public static final int android_device_unknown = 2131362073;
		public static final int app_name = 2131362077;
		public static final int hello_world = 2131362552;

	}
	public static final class menu {
		public static final int main = 2131886080;
	}
	public static final class layout {
		public static final int activity_main = 2130903073;
	}
	public static final class id {
		public static final int action_settings = 2131755790;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131296298;
		public static final int activity_vertical_margin = 2131296412;
	}



}
