/*
 * Declares an activity for WeChat payment callbacks, typed against the WeChat SDK's IWXAPI,
 * BaseReq and BaseResp. As shown, the constructor and each method throw java.lang.Error with a
 * fixed message string, so none of them returns normally.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信支付回调
 */
public class WXCallPayActivity extends Activity{
	
	private IWXAPI api;

	/**
	 * Because the constructor throws, any attempt to create this activity, including by the
	 * system, ends in that Error before onCreate is reached.
	 */
	public WXCallPayActivity() {
		super();
		throw new Error("Unresolved compilation problems: \n\tThe import com.tencent cannot be resolved\n\tThe import com.tencent cannot be resolved\n\tThe import com.tencent cannot be resolved\n\tThe import com.tencent cannot be resolved\n\tThe import com.tencent cannot be resolved\n\tThe import com.tencent cannot be resolved\n\tIWXAPIEventHandler cannot be resolved to a type\n\tIWXAPI cannot be resolved to a type\n\tIWXAPI cannot be resolved to a type\n\tWXAPIFactory cannot be resolved\n\tAppID cannot be resolved or is not a field\n\tIWXAPI cannot be resolved to a type\n\tIWXAPI cannot be resolved to a type\n\tBaseReq cannot be resolved to a type\n\tBaseResp cannot be resolved to a type\n\tConstantsAPI cannot be resolved to a variable\n\tBaseResp cannot be resolved to a variable\n");
	}

	/**
	 * Throws at once, so no view or API handle is set up.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		throw new Error("Unresolved compilation problems: \n\tIWXAPI cannot be resolved to a type\n\tWXAPIFactory cannot be resolved\n\tAppID cannot be resolved or is not a field\n\tIWXAPI cannot be resolved to a type\n");
	}
	
	protected void onNewIntent(Intent intent) {
		throw new Error("Unresolved compilation problem: \n\tIWXAPI cannot be resolved to a type\n");
	}
	
	// 微信发送的请求将回调到onReq方法
	public void onReq(BaseReq req) {
		throw new Error("Unresolved compilation problem: \n\tBaseReq cannot be resolved to a type\n");
	}

	// 发送到微信请求的响应结果
	public void onResp(BaseResp resp) {
		throw new Error("Unresolved compilation problems: \n\tBaseResp cannot be resolved to a type\n\tConstantsAPI cannot be resolved to a variable\n\tBaseResp cannot be resolved to a variable\n");
	}
	
	/**
	 * Takes a status string but throws immediately, like the other members.
	 */
	private void payBack(String status){
		throw new Error("Unresolved compilation problem: \n");
	}
}
