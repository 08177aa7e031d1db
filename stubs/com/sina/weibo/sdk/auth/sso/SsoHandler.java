/*
 * Stand-in for the Weibo SDK's SsoHandler. authorize starts the Weibo app's sign-on activity
 * (or reports that Weibo is not installed); authorizeCallBack turns the activity result into
 * onComplete (the result's extras), onWeiboException (an "error" extra) or onCancel.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public static final int REQUEST_CODE = 32973;

	private final Activity mActivity;
	private final AuthInfo mAuthInfo;
	private WeiboAuthListener mListener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		mActivity = activity;
		mAuthInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		mListener = listener;
		try {
			mActivity.startActivityForResult(new Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity"), REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			listener.onWeiboException(new WeiboException("Weibo is not installed"));
		}
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || mListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			String error = data.getStringExtra("error");
			if (error != null) {
				mListener.onWeiboException(new WeiboException(error));
			} else {
				mListener.onComplete(data.getExtras());
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			mListener.onCancel();
		}
	}
}
