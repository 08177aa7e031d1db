/*
 * Stand-in for the Weibo SDK's WeiboMultiMessage: a plain holder for the parts of a share.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public TextObject textObject;
	public ImageObject imageObject;
	public WebpageObject mediaObject;
}
