/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: a plain stand-in
 * that answers as a Weibo client that is not there. With no client to register with or to send
 * to, registerApp fails, no intent carries a reply, and a request is answered (on the main thread,
 * as a reply comes later) with a failure, errCode 2, to the activity when it is the handler.
 */
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.BaseRequest;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;

public class WeiboSDK {

	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI() {
			@Override
			public boolean registerApp() {
				return false;
			}

			@Override
			public boolean responseListener(Intent intent, IWeiboHandler.Response handler) {
				return false;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				if (activity instanceof IWeiboHandler.Response) {
					final IWeiboHandler.Response handler = (IWeiboHandler.Response) activity;
					final BaseResponse response = new BaseResponse();
					response.errCode = 2;
					response.errMsg = "微博客户端不可用";
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							handler.onResponse(response);
						}
					});
				}
				return false;
			}
		};
	}
}
