/*
 * First step of password recovery: checks that the typed text is an 11-digit number starting 13 to
 * 19. It then posts the number on a background thread to request a verification code, with a
 * loading dialog shown around the request. On code 0 it opens the code-entry screen with the
 * number and the returned code, then closes itself; otherwise it shows the server's message or a
 * not-registered hint. HttpUtils failure strings are shown as toasts before the reply is parsed.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import fly.fish.tools.HttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//忘记密码输入手机号界面
public class ForgetPasswordPutNumActivity extends Activity {

	private ImageButton btn_back;
	private EditText et_num;
	private ImageButton del_num;
	
	//网络请求后台返回的数据
	private String code;	//后台返回的错误提示代码
	private String msg;
	private String accountid;
	
	private CustomProgressDialog progressDialog = null;
	/**
	 * The worker thread sets this just before posting the toast that reads it, so it carries the
	 * failure text from the worker to the UI thread.
	 */
	private String err = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);
		int newlayoutint=this.getResources().getIdentifier("activity_forgetpassword_putnum", "layout", this.getPackageName());
		int btn_back_identifudi=this.getResources().getIdentifier("btn_back", "id", this.getPackageName());
		int et_num_identifudi=this.getResources().getIdentifier("et_num", "id", this.getPackageName());
		int del_num_identifudi=this.getResources().getIdentifier("del_num", "id", this.getPackageName());
		
		setContentView(newlayoutint);
		btn_back=(ImageButton)findViewById(btn_back_identifudi);
		et_num=(EditText)findViewById(et_num_identifudi);
		del_num=(ImageButton)findViewById(del_num_identifudi);
		
		
		setListener();
		
	}

	
	/**
	 * Deletes the last character in the box, as the code-entry screen does; for example, 138
	 * becomes 13 with the cursor after the 3.
	 */
	private void delNum(EditText edit){
		String str=edit.getText().toString();
		if(str!=null&&!str.equals("")){
			String newstr=new String();
			if(str.length()>1){		//若输入框中的字符大于1哥，就截取字符串
				int endIndex=str.length()-1;
				newstr=str.substring(0, endIndex);
			}
			edit.setText(newstr);
			if(edit.getText().toString().length()>0){
				edit.setSelection(newstr.length());
			}
		}
		
	}
	
	public void Next(View view) {

		// Declared final so the worker thread can use the number.
		final String text = et_num.getText().toString();
		// 跳转跳转到验证码界面
		boolean b = checkPhoneNumber(text);	//验证手机号码
		if (b) {		//手机号码验证成功
			ThreadUtils.execute(new Runnable(){
				@Override
				public void run() {
					try {
						//访问后台的地址
						String path=Appconstants.getUrL()+"gameparam=getverifycode";
						JSONObject jsonObject=new JSONObject();
						jsonObject.put("phone", text);
						jsonObject.put("accountid", text);
						jsonObject.put("action", "setpwdbyphone");
						String json = jsonObject.toString();
						// Dialog work is posted to the UI thread because this code runs on a
						// worker thread. The blocking request sits between show and dismiss.
						ForgetPasswordPutNumActivity.this.runOnUiThread(new Runnable(){
	
							@Override
							public void run() {
								startProgressDialog();
							}});
						String content=HttpUtils.postMethod(path, json, "utf-8");
						ForgetPasswordPutNumActivity.this.runOnUiThread(new Runnable(){
	
							@Override
							public void run() {
								stopProgressDialog();
							}});
						//排除部分异常信息
						err = null;
						// HttpUtils reports failures with these fixed strings instead of JSON.
						// None of them parses, so after the toast the JSONObject constructor below
						// throws, and the catch ends the run.
						if(content.equals("exception ConnectTimeout")){
							err = "exception ConnectTimeout";
						}else if(content.equals("exception SocketTimeout")){
							err = "exception SocketTimeout";
						}else if(content.equals("exception MalformedURL")){
							err = "exception MalformedURL";
						}else if(content.equals("exception IO")){
							err = "exception IO";
						}else if(content.equals("exception")){
							err = "exception";
						}
						if(err != null){
							ForgetPasswordPutNumActivity.this.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									Toast.makeText(ForgetPasswordPutNumActivity.this, err, Toast.LENGTH_LONG).show();
								}});
						}
						JSONObject jsonObject2 = new JSONObject(content);
						code=jsonObject2.optString("code");		//错误代码
						msg=jsonObject2.optString("msg");
						Log.d("print", "忘记密码code==============="+code);
						// On code 0, the reply's data object supplies the code passed on;
						// accountid is stored but not forwarded.
						if(code.equals("0")){			//code = 0代表正确状态
							accountid=jsonObject2.getJSONObject("data").optString("accountid");
							String verifycodeS=jsonObject2.getJSONObject("data").optString("verifycode");
							Intent intent = new Intent(ForgetPasswordPutNumActivity.this,ForgetPasswordPutMsgActivity.class);
							intent.putExtra("phonenum", text);
							intent.putExtra("verifycode", verifycodeS);
							startActivity(intent);
							// Finishing here means Back from the code-entry screen does not return
							// to this screen.
							ForgetPasswordPutNumActivity.this.finish();
						}else{
							if(msg.equals("用户名错误")){		//用户不存在，未注册
								ForgetPasswordPutNumActivity.this.runOnUiThread(new Runnable(){
	
									@Override
									public void run() {
										Toast.makeText(ForgetPasswordPutNumActivity.this, "您好！该手机号码未注册，请确认后输入！",Toast.LENGTH_LONG).show();
									}});
							}else{
								// Any other failure shows the server's msg text as it is.
								ForgetPasswordPutNumActivity.this.runOnUiThread(new Runnable(){
	
									@Override
									public void run() {
										Toast.makeText(ForgetPasswordPutNumActivity.this, msg,Toast.LENGTH_LONG).show();
									}});
							}
							
						}
					} catch (JSONException e2) {
						// Parse failures, including a missing data object on code 0, are only
						// logged, and the dialog has already been dismissed by then.
						e2.printStackTrace();
					}
			
					
				}
				
			});
			
		} else {
			Toast.makeText(ForgetPasswordPutNumActivity.this, "您输入有误，请您重新输入", Toast.LENGTH_LONG).show();
		}

	}

	// 监听事件
	private void setListener() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		del_num.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delNum(et_num);
			}

		});
	}
	
	/**
	 * 显示ProgressDialog
	 */
	private void startProgressDialog(){
		// Nothing is shown while the activity lacks window focus. An existing dialog is reused;
		// otherwise a new one is built with the loading text.
		if(this.hasWindowFocus()){
	        if (progressDialog == null){
	            progressDialog = CustomProgressDialog.createDialog(this);
	            progressDialog.setMessage("正在加载中...");
	        }
	
	        progressDialog.show();
		}
     }
	
	/**
	 * 关闭ProgressDialog
	 */
	private void stopProgressDialog(){
	    if (progressDialog != null){
	        progressDialog.dismiss();
	        // Clearing the field makes the next start build a fresh dialog through createDialog.
	        progressDialog = null;
	    }
	}

	/**
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean checkPhoneNumber(String str) {
		// Accepts exactly 11 digits: 1, then 3 to 9, then nine more. For example, 13812345678
		// passes, while 12812345678 and any 10-digit number fail.
		Pattern p = Pattern.compile("^(1[3-9][0-9])\\d{8}$");
		Matcher m = p.matcher(str);

		if (m.matches()) {
			return true;
		} else {
			return false;
		}
	}


}
