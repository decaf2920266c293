/*
 * Stand-in for the Tencent open SDK (com.tencent.tauth), which no registry serves: a plain stand-in
 * that answers as a QQ service that is not there. The error handed to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
