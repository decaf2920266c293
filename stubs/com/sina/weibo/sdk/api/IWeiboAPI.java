/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: a plain stand-in
 * that answers as a Weibo client that is not there. The calls to the Weibo client.
 */
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboAPI {
	public boolean registerApp();

	public boolean responseListener(Intent intent, IWeiboHandler.Response handler);

	public boolean sendRequest(Activity activity, BaseRequest request);
}
