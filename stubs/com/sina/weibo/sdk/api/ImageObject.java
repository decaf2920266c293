/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: a plain stand-in
 * that answers as a Weibo client that is not there. A shared picture.
 */
package com.sina.weibo.sdk.api;

public class ImageObject {
	public byte[] imageData;
}
