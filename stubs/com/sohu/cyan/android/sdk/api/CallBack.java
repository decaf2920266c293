/*
 * Stand-in for the Sohu Cyan (畅言) comments and sign-in SDK (com.sohu.cyan.android.sdk), which no
 * registry serves: the answer to CyanSdk.setAccountInfo.
 */
package com.sohu.cyan.android.sdk.api;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CallBack {
	public void success();

	public void error(CyanException e);
}
