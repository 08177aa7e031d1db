/*
 * Implements Weibo login and sharing on top of SDKController. The constructor builds AuthInfo, an
 * SsoHandler for login and an IWeiboShareAPI for sharing. Login starts SSO authorization, and the
 * host activity must pass its result to onActivityResult. That result reaches AuthListener, which
 * saves the token through AccessTokenKeeper and completes login through LoginSession. Share sends
 * a WeiboMultiMessage with any saved token. The reply comes back through handleWeiboResponse into
 * onResponse, which shows a toast and, on success, calls onShareSuccess.
 */
package com.quavavex.tank.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SDKWeibo extends SDKController implements IWeiboHandler.Response {
	/**
	 * Set by AuthListener each time an authorization completes.
	 */
	private Oauth2AccessToken mAccessToken;
	/**
	 * Created in the constructor; Login and onActivityResult both rely on it.
	 */
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	private IWeiboShareAPI mWeiboShareAPI;
	
	private static String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"; 
	private static String SCOPE = "";
	
	public SDKWeibo(Cocos2dxActivity activity) {
		Log.e("com.quavavex.tank", "微博初始化成功");
		m_activity = activity;
		mAuthInfo = new AuthInfo(m_activity, APP_KEY, REDIRECT_URL, SCOPE); 
		mSsoHandler = new SsoHandler(m_activity, mAuthInfo); 
		
		// The share API is created from the Cocos2dx static context, while the login objects use
		// m_activity.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(Cocos2dxActivity.getContext(), APP_KEY);
		mWeiboShareAPI.registerApp();

	}
	
	/**
	 * Must be given the intent that returns from the Weibo client after sharing. The share API
	 * then calls onResponse on this object.
	 */
	public void handleWeiboResponse(Intent intent) {
		Log.d("com.quavavex.tank", "handleWeiboResponse");
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	
	
	/**
	 * Passes the result of the authorization activity to the SsoHandler, which then calls the
	 * AuthListener given in Login.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	
	/**
	 * Only types 0, 1 and 4 fill the message. Any other type still sends a request with an empty
	 * WeiboMultiMessage. url1 is an image path for type 1 and the action URL for type 4.
	 */
	public void Share(String platform, int place, int type, String title, String content, String thumb, String url1, String url2) {
		Log.d("com.quavavex.tank", "weibo Share");
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		
		m_shareType = type;
		
		switch(type) {
		case 0: //Share text
		{
			TextObject textObject = new TextObject();
			textObject.text = content;
			weiboMessage.textObject = textObject;
			
		}
		
			break;
		case 1: //Share image
		{
			TextObject textObject = new TextObject();
			textObject.text = content;
			weiboMessage.textObject = textObject;
			
			ImageObject imageObject = new ImageObject();
			Bitmap bmp = getBitmap(url1);
			imageObject.setImageObject(bmp);
			weiboMessage.imageObject = imageObject;
		}
			break;
		case 4: //HTML
		{
			WebpageObject mediaObject = new WebpageObject();
	        // Each webpage share gets a fresh GUID as its identifier.
	        mediaObject.identify = Utility.generateGUID();
	        mediaObject.title = title;
	        mediaObject.description = content;
	        
	        Bitmap bitmap = getBitmap(thumb);
	        mediaObject.setThumbImage(bitmap);

	        mediaObject.actionUrl = url1;
	        mediaObject.defaultText = "Webpage";
	        weiboMessage.mediaObject = mediaObject;
		}
			break;
			
		}
		
		Log.d("com.quavavex.tank", "SendMultiMessageToWeiboRequest");
		

		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// Unlike buildTransaction, this id is only the current milliseconds, with no type prefix.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		// A new AuthInfo is built with the same key, redirect URL and scope as mAuthInfo.
		AuthInfo authInfo = new AuthInfo(m_activity, APP_KEY, REDIRECT_URL,SCOPE);
        Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(m_activity.getApplicationContext());
        // When AccessTokenKeeper has no saved token, an empty string is passed to sendRequest.
        String token = "";
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        Log.d("com.quavavex.tank", "sendRequest");
       
		mWeiboShareAPI.sendRequest(m_activity, request, authInfo, token,new WeiboAuthListener() {
            
            @Override
            public void onWeiboException( WeiboException e ) {
                Log.d("com.quavavex.tank", "weibo sendRequest onWeiboException:" + e);
            }
            
            @Override
            public void onComplete( Bundle bundle ) {
                // A token obtained while sending is saved the same way AuthListener saves a login
                // token.
                Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
                AccessTokenKeeper.writeAccessToken(m_activity.getApplicationContext(), newToken);
                Toast.makeText(m_activity.getApplicationContext(), "onAuthorizeComplete", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onCancel() {
            	Log.d("com.quavavex.tank", "weibo sendRequest onCancel:");
            }
        });
		
	}
	
	
	/**
	 * Returns immediately; the outcome reaches AuthListener only after onActivityResult forwards
	 * the activity result.
	 */
	public void Login(String dict) {
		mSsoHandler.authorize(new AuthListener());  
	}
	
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		Log.e("com.quavavex.tank", "weibo onResponse");
		if (baseResp != null) {
			switch (baseResp.errCode) {
			case WBConstants.ErrorCode.ERR_OK:
				Toast.makeText(m_activity, "分享成功", Toast.LENGTH_LONG).show();
				onShareSuccess("weibo", m_shareType);
				break;
			case WBConstants.ErrorCode.ERR_CANCEL:
				Toast.makeText(m_activity, "分享取消", Toast.LENGTH_LONG).show();
				break;
			case WBConstants.ErrorCode.ERR_FAIL:
				Toast.makeText(m_activity, "分享失败", Toast.LENGTH_LONG).show();
				break;
			}
		}

	}
	
	/**
	 * Runs once SSO authorization completes, using the enclosing instance's m_activity and
	 * LoginSession. A valid session is saved, and the token and uid are sent to the registration
	 * URL with plat "weibo". An invalid session is only logged, and cancel or exception callbacks
	 * do nothing.
	 */
	class AuthListener implements WeiboAuthListener {  
        
        @Override  
        public void onComplete(Bundle values) {  
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);  
            if (mAccessToken.isSessionValid()) {   
                AccessTokenKeeper.writeAccessToken(m_activity.getApplicationContext(), mAccessToken);  
                
                String url="https://api.game.example/weibo_app_reg?access_token="
                		+mAccessToken.getToken() + 
                		"&userid=" + mAccessToken.getUid();
                LoginSession(url, "weibo");
                
            } else {  
            	Log.e("com.quavavex.tank","AccessToken: Failed"); 
            }  
        }  
  
        @Override  
        public void onCancel() {  

        }  
  
        @Override  
        public void onWeiboException(WeiboException e) {  

        }  
    
    }
}
