/*
 * Robolectric tests of the Cocos2d-x bridge between the game's Lua code and the WeChat and Weibo
 * SDKs. Each test starts GameServer, builds a Cocos2dxActivity, registers Lua handler 7 and then
 * clears the log. What Lua received is read back from the Cocos2dxLuaJavaBridge log by parsing the
 * JSON of each "call 7 ..." line. Results can arrive later than the call, so waitFor idles the
 * main looper and polls until they appear.
 */
package com.quavavex.tank.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class TankBridgeTest {
	/**
	 * The Lua handle registered before each test. lua() keeps only bridge calls made to this
	 * handle.
	 */
	private static final int HANDLER = 7;
	private Cocos2dxActivity game;

	@Before
	public void startGame() throws Exception {
		GameServer.start();
		game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
		SDKController.registerLoginHandler(HANDLER);
		// The log is cleared after registering, so the setup's own bridge line does not count.
		// newHandlerReplacesAndReleasesTheOld then sees just its own two lines.
		ShadowLog.clear();
	}

	/** What the Lua side received, as the Cocos2d-x bridge logs it. */
	private static List<JSONObject> lua() {
		List<JSONObject> got = new ArrayList<JSONObject>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith("call " + HANDLER + " ")) {
				try {
					// The JSON starts at the first '{', so "call 7 {"type":"onLogin"}" parses to
					// an object with type onLogin.
					got.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
				} catch (JSONException e) {
					throw new AssertionError(e);
				}
			}
		}
		return got;
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times 20 ms, about ten seconds, and the final assert fails the test if
		// the condition is still false.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag("com.quavavex.tank").stream().anyMatch(item -> item.msg.contains(text));
	}

	private static BaseReq lastWeChatRequest() {
		// This is the last request sent. With none sent, get(-1) throws IndexOutOfBoundsException.
		return WXAPIFactory.SENT_REQUESTS.get(WXAPIFactory.SENT_REQUESTS.size() - 1);
	}

	@Test
	public void newHandlerReplacesAndReleasesTheOld() {
		// Registering 9 releases 7 and retains 9. Registering 0 afterwards leaves handle 9 in
		// place and logs nothing more.
		SDKController.registerLoginHandler(9);
		assertEquals(9, SDKController.getLoginHandler());
		SDKController.registerLoginHandler(0);
		assertEquals(9, SDKController.getLoginHandler());
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			calls.add(item.msg);
		}
		assertEquals(List.of("release 7", "retain 9"), calls);
	}

	@Test
	public void weChatLoginReachesLua() throws Exception {
		SDKWX wx = new SDKWX(game);
		int sent = WXAPIFactory.SENT_REQUESTS.size();
		// Without the WeChat package installed, Login only toasts "please install WeChat first"
		// and sends no request.
		wx.Login("");
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, WXAPIFactory.SENT_REQUESTS.size());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(game.getPackageManager()).installPackage(weChat);
		// Once the package is present, Login sends a SendAuth request with scope snsapi_userinfo.
		wx.Login("");
		assertEquals("snsapi_userinfo", ((SendAuth.Req) lastWeChatRequest()).scope);

		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = "c0de";
		// Code "c0de" reaches Lua as openID "wx_c0de", that is, with the prefix "wx_".
		wx.onResp(resp);
		waitFor(() -> lua().size() == 1);
		JSONObject login = lua().get(0);
		assertEquals("onLogin", login.getString("type"));
		assertEquals("wechat", login.getString("plat"));
		assertEquals("wx_c0de", login.getString("openID"));

		// the game server refuses an empty code: nothing reaches Lua
		resp.code = "";
		wx.onResp(resp);
		// The test waits for the error log before counting, so the count of 1 is checked only
		// after the second response has been handled.
		waitFor(() -> logged("game login ErrorCode"));
		assertEquals(1, lua().size());
	}

	@Test
	public void weChatShareReachesLua() throws Exception {
		SDKWX wx = new SDKWX(game);
		// The second int becomes the request's scene and the third is the share type. The web-page
		// share (1, 4) gives scene 1, and Lua later gets sharetype 4.
		wx.Share("wechat", 0, 0, "t", "hello", null, null, null);
		assertEquals("hello", ((SendMessageToWX.Req) lastWeChatRequest()).message.description);
		wx.Share("wechat", 1, 1, "t", "look", "assets/share.png", "assets/share.png", null);
		assertTrue(((SendMessageToWX.Req) lastWeChatRequest()).message.thumbData.length > 0);
		wx.Share("wechat", 1, 4, "t", "read", "assets/share.png", "https://game.example/news", null);
		SendMessageToWX.Req page = (SendMessageToWX.Req) lastWeChatRequest();
		assertEquals("https://game.example/news", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
		assertEquals(1, page.scene);

		// An empty response reports the type of the last share sent, 4.
		wx.onResp(new SendMessageToWX.Resp());
		waitFor(() -> lua().size() == 1);
		assertEquals("onShare", lua().get(0).getString("type"));
		assertEquals(4, lua().get(0).getInt("sharetype"));
	}

	@Test
	public void weiboLoginSavesTheTokenAndReachesLua() throws Exception {
		SDKWeibo weibo = new SDKWeibo(game);
		weibo.Login("");
		// Login starts an activity for a result, and its request code is reused to deliver the
		// result.
		int requestCode = shadowOf(game).getNextStartedActivityForResult().requestCode;
		weibo.onActivityResult(requestCode, Activity.RESULT_OK, new Intent()
				.putExtra("access_token", "tok1").putExtra("uid", "u1").putExtra("expires_in", "3600"));
		// The result's access_token is saved, and uid "u1" reaches Lua as openID "wb_u1".
		assertEquals("tok1", AccessTokenKeeper.readAccessToken(game).getToken());
		waitFor(() -> lua().size() == 1);
		assertEquals("weibo", lua().get(0).getString("plat"));
		assertEquals("wb_u1", lua().get(0).getString("openID"));
	}

	@Test
	public void weiboShareReachesLuaOnlyWhenDone() throws Exception {
		SDKWeibo weibo = new SDKWeibo(game);
		weibo.Share("weibo", 0, 0, "t", "hello", null, null, null);
		// A text share is sent as textObject, and a web-page share's URL is sent as
		// mediaObject.actionUrl.
		assertEquals("hello", WeiboShareSDK.SENT_REQUESTS.get(WeiboShareSDK.SENT_REQUESTS.size() - 1).multiMessage.textObject.text);
		weibo.Share("weibo", 0, 1, "t", "look", null, "assets/share.png", null);
		weibo.Share("weibo", 0, 4, "t", "read", "assets/share.png", "https://game.example/news", null);
		assertEquals("https://game.example/news", WeiboShareSDK.SENT_REQUESTS.get(WeiboShareSDK.SENT_REQUESTS.size() - 1).multiMessage.mediaObject.actionUrl);
		// signing in during the share saves the new token and does not show it
		Bundle signedIn = new Bundle();
		signedIn.putString("access_token", "tok2");
		signedIn.putString("uid", "u2");
		signedIn.putString("expires_in", "3600");
		WeiboShareSDK.lastListener.onComplete(signedIn);
		assertEquals("tok2", AccessTokenKeeper.readAccessToken(game).getToken());
		assertFalse(ShadowToast.getTextOfLatestToast().contains("tok2"));

		// errcode 1 toasts "share cancelled" and sends nothing to Lua. errcode 0 toasts "share
		// succeeded", and only then does Lua get the last share's type, 4.
		weibo.handleWeiboResponse(new Intent().putExtra("_weibo_resp_errcode", 1));
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		weibo.handleWeiboResponse(new Intent().putExtra("_weibo_resp_errcode", 0));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> lua().size() == 1);
		assertEquals(4, lua().get(0).getInt("sharetype"));
	}

	@Test
	public void pictureIsSavedToTheAlbum() {
		SDKController sdk = new SDKWX(game);
		// Saving an asset inserts into the external images store of MediaStore and toasts "saved
		// successfully!".
		sdk.saveToAlbum("assets/share.png", "shot");
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(game.getContentResolver()).getInsertStatements().get(0).getUri());

		ShadowToast.reset();
		// The toast state is reset first, so null means a missing file shows no toast at all.
		sdk.saveToAlbum("/no/such/picture.png", "none");
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blockingLoginReachesLuaOnlyOnHttp200() throws Exception {
		SDKController sdk = new SDKWX(game);
		// Per the test name, only an HTTP 200 answer reaches Lua: the unknown path adds no call,
		// and the single call expected carries wx_a1 from code a1.
		sdk.LoginSessionSync("https://api.game.example/unknown?code=a1", "wechat");
		sdk.LoginSessionSync("https://api.game.example/wechat_app_reg?code=a1", "wechat");
		waitFor(() -> lua().size() == 1);
		assertEquals("wx_a1", lua().get(0).getString("openID"));
	}
}
