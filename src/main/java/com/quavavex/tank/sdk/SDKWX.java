/*
 * Implements WeChat login and sharing on top of SDKController. The constructor creates and
 * registers the WeChat API and stores the activity. Login sends an OAuth SendAuth request, and
 * Share builds a WXMediaMessage according to the requested type. Responses arrive through onResp:
 * an authorization code is exchanged through LoginSession with plat "wechat", and a share
 * confirmation is reported through onShareSuccess using the stored m_shareType.
 */
package com.quavavex.tank.sdk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;

@SuppressLint("ShowToast")
public class SDKWX extends SDKController {
	public  static String APP_ID = "YOUR_WECHAT_APP_ID"; // 填写第三方凭证
	/**
	 * Static and reassigned by each constructor call, so every instance uses the API created most
	 * recently.
	 */
	public static IWXAPI m_Api;

	public SDKWX(Cocos2dxActivity activity) {
		Log.e("com.quavavex.tank", "微信初始化成功");
		// The third argument asks the WeChat SDK to check the app signature; the app must be
		// registered before requests are sent.
		m_Api = WXAPIFactory.createWXAPI(activity, APP_ID, true);
		m_Api.registerApp(APP_ID);
		m_activity = activity;

	}

	/**
	 * Returns at once with a toast when WeChat is not installed. Otherwise the login result
	 * arrives later in onResp, not from this call. The scope snsapi_userinfo requests the user's
	 * profile.
	 */
	public void Login(String dict) {
		if (!m_Api.isWXAppInstalled()) {
			Toast.makeText(m_activity, "请先安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "none";
		m_Api.sendReq(req);
	}
	
	/**
	 * place is copied directly into each request's scene. Types 0 to 4 select text, image, music,
	 * video or webpage. Any other type sends nothing, but it still overwrites m_shareType.
	 */
	public void Share(String platform, int place, int type, String title, String content, String thumb, String url1, String url2) {
		Log.d("com.quavavex.tank", "weichat Share");
		
		m_shareType = type;
		
		switch(type) {
		case 0: //Text
			WXTextObject textObj = new WXTextObject();
			textObj.text = content;
			
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = content;
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Each transaction id is a type prefix plus the current milliseconds, built by
			// buildTransaction.
			req.transaction = buildTransaction("text");
			req.message = msg;
			req.scene = place;
			
			m_Api.sendReq(req);
			
			break;
		case 1: //Image
			{
				// For images, url1 is a local or "assets/" path that getBitmap decodes, not a web
				// address.
				Bitmap bmp = getBitmap(url1);
				WXImageObject imgObj = new WXImageObject(bmp);
				
				WXMediaMessage msgimg = new WXMediaMessage();
				msgimg.mediaObject = imgObj;
				msgimg.title = title;
				msgimg.description = content;
				
				// The thumb path goes through getBitmap the same way, so an unreadable path gives
				// a null bitmap.
				Bitmap thumbBmp = getBitmap(thumb);
				msgimg.thumbData = Util.bmpToByteArray(thumbBmp, true);
				
				SendMessageToWX.Req reqimg = new SendMessageToWX.Req();
				reqimg.transaction = buildTransaction("img");
				reqimg.message = msgimg;
				reqimg.scene = place;
				
				m_Api.sendReq(reqimg);
			}
			break;
		case 2: //Music
			{
				WXMusicObject music = new WXMusicObject();
				// For music, video and webpage shares, url1 is passed through as a remote address
				// and only thumb is decoded locally.
				music.musicUrl = url1;	
				
				WXMediaMessage msgmusic = new WXMediaMessage();
				msgmusic.mediaObject = music;
				msgmusic.title = title;
				msgmusic.description = content;
				
				Bitmap thumbBmp = getBitmap(thumb);
				msgmusic.thumbData = Util.bmpToByteArray(thumbBmp, true);
				
				SendMessageToWX.Req reqmusic = new SendMessageToWX.Req();
				reqmusic.transaction = buildTransaction("music");
				reqmusic.message = msgmusic;
				reqmusic.scene = place;
				
				m_Api.sendReq(reqmusic);
			}
			break;
		case 3: //Video
			{
				WXVideoObject video = new WXVideoObject();
				video.videoUrl = url1;
				
				WXMediaMessage msgvideo = new WXMediaMessage();
				msgvideo.mediaObject = video;
				msgvideo.title = title;
				msgvideo.description = content;
				
				Bitmap thumbBmp = getBitmap(thumb);
				msgvideo.thumbData = Util.bmpToByteArray(thumbBmp, true);
				
				SendMessageToWX.Req reqvideo = new SendMessageToWX.Req();
				reqvideo.transaction = buildTransaction("video");
				reqvideo.message = msgvideo;
				reqvideo.scene = place;
				
				m_Api.sendReq(reqvideo);
			}
			break;
		case 4: //HTML
			{
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url1;
				
				WXMediaMessage msgpage = new WXMediaMessage();
				msgpage.mediaObject = webpage;
				msgpage.title = title;
				msgpage.description = content;
				
				Bitmap thumbBmp = getBitmap(thumb);
				msgpage.thumbData = Util.bmpToByteArray(thumbBmp, true);
				
				SendMessageToWX.Req reqpage = new SendMessageToWX.Req();
				reqpage.transaction = buildTransaction("webpage");
				reqpage.message = msgpage;
				reqpage.scene = place;
				
				m_Api.sendReq(reqpage);
			}
			break;
		}
		
	
	}
	
	public void onReq(BaseReq req) {
		Log.e("tank", "onReq");
	}

	/**
	 * Only ERR_OK responses are acted on; every other errCode is only logged. A successful
	 * SendAuth response turns its one-time code into a registration URL and completes login
	 * through LoginSession. A successful SendMessageToWX response reports the share with the last
	 * m_shareType.
	 */
	public void onResp(BaseResp resp) {
		Log.e("com.quavavex.tank", "onResp");
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp sresp = (SendAuth.Resp) resp;
				if (sresp != null) {
					// 通过url获取token信息
					String url = "https://api.game.example/wechat_app_reg?code=" + sresp.code;
					LoginSession(url, "wechat");
				} else {
					Log.e("com.quavavex.tank", "获取Auth失败");
				}
			} else if (resp instanceof SendMessageToWX.Resp){
				onShareSuccess("wechat", m_shareType);
			}
		} else {
			Log.e("com.quavavex.tank", "onResp:" + resp.errCode);
		}
	}

	

}
