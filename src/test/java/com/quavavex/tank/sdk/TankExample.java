/*
 * Runs the bridge's flow from start to end and prints what Lua receives. With WeChat installed and
 * handler 1 registered, it makes a WeChat login, a WeChat web-page share, a Weibo login and a
 * Weibo text share, and answers each one in place of the app. printLua(n) waits until the bridge
 * log holds n lines and prints the nth.
 */
package com.quavavex.tank.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.GameServer;

/**
 * The bridge's example (README): a Cocos2d-x game registers its Lua handler, logs in and shares
 * through WeChat and Weibo; the two apps' answers are played here. Prints what Lua receives.
 */
@RunWith(RobolectricTestRunner.class)
public class TankExample {

	private static void printLua(int calls) throws InterruptedException {
		// Polls up to 250 times 20 ms, about five seconds. There is no assert, so if too few lines
		// arrive, get(calls - 1) throws.
		for (int i = 0; i < 250 && ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").size() < calls; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("Lua receives: " + ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").get(calls - 1).msg);
	}

	@Test
	public void run() throws Exception {
		GameServer.start();
		Cocos2dxActivity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(weChat);
		SDKController.registerLoginHandler(1);

		SDKWX wx = new SDKWX(game);
		wx.Login("{}");
		SendAuth.Resp auth = new SendAuth.Resp();
		auth.code = "081abc";
		wx.onResp(auth);
		printLua(2);
		wx.Share("wechat", 0, 4, "Tank", "Come and play", "assets/share.png", "https://game.example/", null);
		wx.onResp(new SendMessageToWX.Resp());
		printLua(3);

		SDKWeibo weibo = new SDKWeibo(game);
		weibo.Login("{}");
		weibo.onActivityResult(shadowOf(game).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK,
				new Intent().putExtra("access_token", "2.00abc").putExtra("uid", "5501").putExtra("expires_in", "86400"));
		printLua(4);
		weibo.Share("weibo", 0, 0, "Tank", "Come and play", null, null, null);
		weibo.handleWeiboResponse(new Intent().putExtra("_weibo_resp_errcode", 0));
		printLua(5);
	}
}
