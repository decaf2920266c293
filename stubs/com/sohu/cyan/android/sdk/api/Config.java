/*
 * Stand-in for the Sohu Cyan (畅言) comments and sign-in SDK (com.sohu.cyan.android.sdk), which no
 * registry serves: the settings handed to CyanSdk.register, in its ui, comment and login parts.
 * Only ui.toolbar_bg is used (the comment bar's background).
 */
package com.sohu.cyan.android.sdk.api;

public class Config {

	public UiConfig ui = new UiConfig();
	public CommentConfig comment = new CommentConfig();
	public LoginConfig login = new LoginConfig();

	public static class UiConfig {
		public int toolbar_bg = 0xFFFFFFFF;
	}

	public static class CommentConfig {
		public boolean showScore;
		public boolean uploadFiles;
		public String anonymous_token;
	}

	public static class LoginConfig {
		public boolean SSOLogin;
		public String SSO_Assets_ICon;
		public Class<?> loginActivityClass;
	}
}
