/*
 * Stand-in for the WeChat SDK's WXVideoObject: a plain holder for a shared video URL.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject {
	public String videoUrl;
}
