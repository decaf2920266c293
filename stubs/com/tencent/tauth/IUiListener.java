/*
 * Stand-in for the Tencent open SDK (com.tencent.tauth), which no registry serves: a plain stand-in
 * that answers as a QQ service that is not there. The answer to a share.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	public void onComplete(JSONObject response);

	public void onError(UiError e);

	public void onCancel();
}
