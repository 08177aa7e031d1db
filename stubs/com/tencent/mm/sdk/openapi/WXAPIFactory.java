/*
 * Stand-in for the WeChat SDK's WXAPIFactory. The API it makes does not talk to WeChat:
 * it asks the PackageManager whether com.tencent.mm is installed and records sent requests
 * in SENT_REQUESTS. WeChat's answer is not simulated; it comes back through SDKWX.onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	public static final List<BaseReq> SENT_REQUESTS = Collections.synchronizedList(new ArrayList<BaseReq>());

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInAPI(context);
	}

	private static class StandInAPI implements IWXAPI {
		private final Context mContext;

		StandInAPI(Context context) {
			mContext = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				mContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			SENT_REQUESTS.add(req);
			return true;
		}
	}
}
