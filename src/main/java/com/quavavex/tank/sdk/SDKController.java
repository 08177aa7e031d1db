/*
 * Connects the Cocos2d-x Lua game to native login and share SDKs, and serves as the base class for
 * each platform. Lua registers a single static callback id. Login and share results are packed
 * into JSON strings and handed to that callback on the GL thread through runOnGLThread. Subclasses
 * set m_activity and override Login, Share and onActivityResult. The shared helpers getBitmap,
 * saveToAlbum and the result callbacks all use m_activity, so it must be set before any of them
 * runs. LoginSession and LoginSessionSync fetch a server JSON reply from a URL, and only a reply
 * with errCode 0 becomes an onLogin message for Lua.
 */
package com.quavavex.tank.sdk;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKController {
	public Cocos2dxActivity m_activity;
	/**
	 * Zero means no Lua handler is registered. The field is static, so every SDKController
	 * subclass instance shares one handler.
	 */
	private static int s_LoginHandlerId = 0;
	/**
	 * Holds the type of the most recent Share call, which onShareSuccess later sends back as
	 * "sharetype".
	 */
	public int m_shareType = 0;
	
	/**
	 * A non-zero handler replaces the current one: the old id is released and the new one
	 * retained, so Lua keeps the function alive. Passing 0 only logs and leaves the existing
	 * handler registered.
	 */
	public static void registerLoginHandler(int handler) {
		if (s_LoginHandlerId != 0 && handler != 0) {
			Cocos2dxLuaJavaBridge.releaseLuaFunction(s_LoginHandlerId);
		}
		if (handler != 0) {
			s_LoginHandlerId = handler;
			Cocos2dxLuaJavaBridge.retainLuaFunction(s_LoginHandlerId);
		}
		Log.d("DEBUG",  "registerLoginHandler:" + handler);
	}
	
	/**
	 * Every result callback reads this before calling into Lua, and sends nothing when it is 0.
	 */
	public static int getLoginHandler() {
		return s_LoginHandlerId;
	}
	
	/**
	 * The base version only logs; each platform subclass supplies the real login.
	 */
	public void Login(String dict) {
		Log.d("tank", "SDKController Login");
	}
	
	public void Share(String platform, int place, int type, String title, String content, String thumb, String url1, String url2) {

	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	/**
	 * Appends the current time in milliseconds to the type, so "img" at 12345 ms becomes
	 * "img12345". A null type yields just "12345".
	 */
	protected  String buildTransaction(final String type) {  
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	/**
	 * Returns null when decoding fails or any exception is caught (the exception is logged), so
	 * callers can receive a null bitmap.
	 */
	protected Bitmap getBitmap(String path) {
		Bitmap bitmap = null;
		try {
			if (path.startsWith("assets/")) {
				// Drops the 7-character "assets/" prefix, so "assets/share/icon.png" opens the
				// asset "share/icon.png".
				String filename = path.substring(7);
				AssetManager am = m_activity.getResources().getAssets();
				InputStream is = am.open(filename);
				bitmap = BitmapFactory.decodeStream(is);		
				is.close();						
			}	
			else {
				// Any path without the "assets/" prefix is treated as a file-system path.
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			Log.d("com.quavavex.tank", "can not getBitmap:" + path);
		}
		return bitmap;
	}
	
	/**
	 * The toast appears only if insertImage stored the picture (it answers null otherwise).
	 */
	public void saveToAlbum(String filepath, String saveName) {
		Bitmap img = getBitmap(filepath);
		try {
			if (MediaStore.Images.Media.insertImage(m_activity.getContentResolver(), img, saveName, "") != null)
				Toast.makeText(m_activity, "保存成功!", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends {"type":"onShare","plat":plat,"sharetype":code} to the registered Lua handler. The
	 * call is posted to the GL thread rather than made on the calling thread, and it is dropped
	 * when no handler is set.
	 */
	protected void onShareSuccess(final String plat,final int code) {
		m_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {

				int handler = getLoginHandler();
				if (handler != 0) {
					try {
						JSONObject jsonSender =new JSONObject();
						jsonSender.put("type","onShare");
						jsonSender.put("plat",plat);
						jsonSender.put("sharetype",code);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler,jsonSender.toString());
						Log.e("com.quavavex.tank", "onShare Success");
					} catch (JSONException e) {
						Log.e("com.quavavex.tank", "JSONException:" + e.toString());
					}
				
				} 
			}
		});
	}
	
	/**
	 * Reads line by line and adds "\n" after each line, so "a\r\nb" becomes "a\nb\n". Decoding
	 * uses the platform default charset. The stream is closed in every case, and an IOException
	 * returns whatever text was read so far.
	 */
	public String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	
	// data：服务器返回的json数据
	private void onLoginReturn(final String data,final String plat) {
		// Parsing runs inside the GL-thread runnable. Only errCode 0 produces an onLogin message
		// carrying openID, nickname, headImgURL, sex and plat. A missing key throws JSONException,
		// which is logged, and nothing reaches Lua.
		m_activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				int handler = getLoginHandler();
				if (handler != 0) {
					try {
						JSONObject jsonObject =  new JSONObject(data);
						int errCode = jsonObject.getInt("errCode");
						if(errCode ==0) {
							JSONObject jsonSender =new JSONObject();
							jsonSender.put("openID",jsonObject.getString("openID"));
							jsonSender.put("nickname",jsonObject.getString("nickname"));
							jsonSender.put("headImgURL",jsonObject.getString("headImgURL"));
							jsonSender.put("sex",jsonObject.getInt("sex"));
							jsonSender.put("type","onLogin");
							jsonSender.put("plat",plat);

							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler,jsonSender.toString());
						} else {
							Log.e("com.quavavex.tank", "game login ErrorCode:" + errCode);
						}
					} catch (JSONException e) {
						Log.e("com.quavavex.tank", "JSONException:" + e.toString());
					}
				
				} else {
					Log.e("com.quavavex.tank", "Login handelr is 0");
				}
			}
		});
	}
	
	/**
	 * Blocks the calling thread: a GET with a 5-second connect timeout. Only a 200 response body
	 * is passed to onLoginReturn. Any other status or exception ends without informing Lua.
	 */
	public void LoginSessionSync(final String url,final String plat) {
		try{
			URL _url = new URL(url);
			
			HttpURLConnection connection=(HttpURLConnection) _url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setRequestMethod("GET");
			
			if(connection.getResponseCode() == 200){
				InputStream is =connection.getInputStream();
				String data = convertStreamToString(is);
				Log.e("com.quavavex.tank", "data:" + data);
				onLoginReturn(data, plat);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Asynchronous counterpart of LoginSessionSync. The response body is decoded as UTF-8 and then
	 * parsed on the GL thread with the same errCode rules as onLoginReturn. A failed request sends
	 * nothing to Lua.
	 */
	public void LoginSession(final String url,final String plat) {
		
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				String jsondata;
				try {
					jsondata = new String(response, "UTF-8");
					
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					return;
				}
				
				
				
				m_activity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						int handler = getLoginHandler();
						if (handler != 0) {
							try {
								// Any JSON field the server omits (openID, nickname, headImgURL,
								// sex) aborts the whole message through the JSONException handler
								// below.
								JSONObject jsonObject =  new JSONObject(jsondata);
								int errCode = jsonObject.getInt("errCode");
								if(errCode ==0) {
									JSONObject jsonSender =new JSONObject();
									jsonSender.put("openID",jsonObject.getString("openID"));
									jsonSender.put("nickname",jsonObject.getString("nickname"));
									jsonSender.put("headImgURL",jsonObject.getString("headImgURL"));
									jsonSender.put("sex",jsonObject.getInt("sex"));
									jsonSender.put("type","onLogin");
									jsonSender.put("plat",plat);

	                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handler,jsonSender.toString());
								} else {
									Log.e("com.quavavex.tank", "game login ErrorCode:" + errCode);
								}
							} catch (JSONException e) {
								Log.e("com.quavavex.tank", "JSONException:" + e.toString());
							}
						
						} else {
							Log.e("com.quavavex.tank", "Login handelr is 0");
						}
					}
				});
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				
			}
		});
	}	
	
	
}
