/*
 * Stand-in for the WeChat SDK's WXMusicObject: a plain holder for a shared music URL.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject {
	public String musicUrl;
}
