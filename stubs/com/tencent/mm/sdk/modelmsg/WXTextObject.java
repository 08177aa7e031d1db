/*
 * Stand-in for the WeChat SDK's WXTextObject: a plain holder for shared text.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject {
	public String text;
}
