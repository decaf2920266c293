/*
 * Stand-in for the Sohu Cyan (畅言) comments and sign-in SDK (com.sohu.cyan.android.sdk), which no
 * registry serves: the app's own account handed to CyanSdk.setAccountInfo.
 */
package com.sohu.cyan.android.sdk.entity;

public class AccountInfo {
	public String isv_refer_id;
	public String nickname;
}
