/*
 * Stand-in for the Weibo SDK's WeiboShareSDK. The API it makes does not talk to Weibo:
 * sendRequest records the request in SENT_REQUESTS and its listener in lastListener (the listener
 * is not called), and handleWeiboResponse reads the result from the intent's extras.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeiboShareSDK {
	public static final List<SendMultiMessageToWeiboRequest> SENT_REQUESTS = Collections.synchronizedList(new ArrayList<SendMultiMessageToWeiboRequest>());
	public static WeiboAuthListener lastListener;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new StandInAPI();
	}

	private static class StandInAPI implements IWeiboShareAPI {
		@Override
		public boolean registerApp() {
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null) {
				return false;
			}
			BaseResponse resp = new BaseResponse();
			resp.errCode = intent.getIntExtra("_weibo_resp_errcode", WBConstants.ErrorCode.ERR_FAIL);
			resp.errMsg = intent.getStringExtra("_weibo_resp_errstr");
			handler.onResponse(resp);
			return true;
		}

		@Override
		public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
			// The Weibo app's answer comes back later as an intent, so the listener is not called.
			SENT_REQUESTS.add(request);
			lastListener = listener;
			return true;
		}
	}
}
