/*
 * Stand-in for the WeChat SDK's BaseReq: a plain request holder, nothing is sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
