/*
 * Stand-in for the WeChat SDK's BaseResp: a plain response holder, filled in by whoever
 * hands an answer to SDKWX.onResp.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}
}
