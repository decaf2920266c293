/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: a plain stand-in
 * that answers as a Weibo client that is not there. A reply: errCode 0 sent, 1 cancelled, 2 failed.
 */
package com.sina.weibo.sdk.api;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
