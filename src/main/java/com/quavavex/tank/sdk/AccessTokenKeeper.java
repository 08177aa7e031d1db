/*
 * Saves a Weibo Oauth2AccessToken's uid, token string and expiry time in a private
 * SharedPreferences file, and rebuilds a token from them. The three keys tie writeAccessToken to
 * readAccessToken, so a change to one key must be made in both methods.
 */
package com.quavavex.tank.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in SharedPreferences, so a later share can reuse it.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_quavavex_tank_weibo";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
		// commit writes the file before it returns, so a read straight after this call finds the
		// new token.
		editor.commit();
	}

	/**
	 * An empty token when nothing was saved.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// A new token object is built on each call from the stored values, so changes to the
		// returned token are kept only if it is passed to writeAccessToken.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}
}
