/*
 * Stand-in for the WeChat SDK's WXMediaMessage: a plain holder for a shared message.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;
}
