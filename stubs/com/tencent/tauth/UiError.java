/*
 * Stand-in for the Tencent open SDK (com.tencent.tauth), which no registry serves: a plain stand-in
 * that answers as a QQ service that is not there. The error handed to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
