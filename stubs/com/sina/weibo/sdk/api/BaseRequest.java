/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: a plain stand-in
 * that answers as a Weibo client that is not there. A request to the client.
 */
package com.sina.weibo.sdk.api;

public abstract class BaseRequest {
	public String transaction;
}
