/*
 * Stand-in for the Sohu Cyan (畅言) comments and sign-in SDK (com.sohu.cyan.android.sdk), which no
 * registry serves: the signed-in user's details (never handed out, as sign-in never succeeds).
 */
package com.sohu.cyan.android.sdk.http.response;

public class UserInfoResp {
	public String sign;
	public String img_url;
	public String nickname;
}
