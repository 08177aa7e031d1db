/*
 * Stand-in for the WeChat SDK's WXWebpageObject: a plain holder for a shared webpage URL.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
