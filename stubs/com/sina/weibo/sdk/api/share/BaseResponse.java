/*
 * Stand-in for the Weibo SDK's BaseResponse: a plain share result holder, built by
 * WeiboShareSDK's handleWeiboResponse from the returned intent.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
	public String errMsg;
}
