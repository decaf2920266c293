/*
 * Stand-in for the Sohu Cyan (畅言) comments and sign-in SDK (com.sohu.cyan.android.sdk), which no
 * registry serves: the SDK's error.
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {

	public CyanException(String message) {
		super(message);
	}
}
