/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: a plain stand-in
 * that answers as a Weibo client that is not there. A shared web page.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject {
	public String actionUrl;
	public byte[] thumbData;
	public String title;
	public String identify;
	public String description;
	public String defaultText;
}
