/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: a plain stand-in
 * that answers as a Weibo client that is not there. The handler of the client's replies.
 */
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {
	public interface Response {
		public void onResponse(BaseResponse baseResp);
	}
}
