package com.solrifen.idsauthsdk;

public final class R {
	private R() {
	}

	public static final class layout {
		private layout() {
		}

		public static final int ids_auth_layout = 0x7f0b0120;
	}

	public static final class id {
		private id() {
		}
		public static final int rl_title_bar = 0x7f09042c;
		public static final int identity_webview = 0x7f0901b1;
		public static final int cancelBtn = 0x7f090083;
	}
	public static final class style {
		private style(){}
		public static final int AppTheme = 0x7f10000c;
		public static final int AppBaseTheme = 0x7f10000b;
	}


	public static final class string {
		private string(){}

		public static final int app_name = 0x7f0f00d4;
	}
}
