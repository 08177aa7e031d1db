/*
 * Second step of password recovery: shows the phone number passed in by the number-entry screen,
 * takes the code the user types, and forwards both to the reset-password screen. A 60-second
 * countdown keeps the resend area unclickable. When the countdown ends, a tap on that area asks
 * the server for a new code on a background thread, which stores the reply in the code, msg,
 * accountid and verifycode fields. onDestroy cancels the countdown.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fly.fish.tools.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

//忘记密码输入验证码界面
public class ForgetPasswordPutMsgActivity extends Activity{
	private ImageButton btn_back;
	private TextView tv_phonenum;
	private EditText phone_num;
	private ImageButton del_num;
	private TextView tv_time;
	private LinearLayout layout;
	
	private Intent intent;
	private String text_phone;
	private String verifycode;
	
	private TimeCount time;
	//网络请求后台返回的数据
	private String code;	//后台返回的错误提示代码
	private String msg;
	
	private String accountid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);
		int activity_phone_putmsg_identifudi=this.getResources().getIdentifier("activity_phone_putmsg", "layout", this.getPackageName());
		int btn_back_identifudi=this.getResources().getIdentifier("btn_back", "id", this.getPackageName());
		int tv_phonenum_identifudi=this.getResources().getIdentifier("tv_phonenum", "id", this.getPackageName());
		int phone_num_identifudi=this.getResources().getIdentifier("phone_num", "id", this.getPackageName());
		int del_num_identifudi=this.getResources().getIdentifier("del_num", "id", this.getPackageName());
		int tv_time_identifudi=this.getResources().getIdentifier("tv_time", "id", this.getPackageName());
		int bottom_time_text_identifudi=this.getResources().getIdentifier("bottom_time_text", "id", this.getPackageName());
		
		setContentView(activity_phone_putmsg_identifudi);
		
		btn_back=(ImageButton)findViewById(btn_back_identifudi);
		tv_phonenum=(TextView)findViewById(tv_phonenum_identifudi);
		phone_num=(EditText)findViewById(phone_num_identifudi);
		del_num=(ImageButton)findViewById(del_num_identifudi);
		tv_time=(TextView)findViewById(tv_time_identifudi);
		layout=(LinearLayout)findViewById(bottom_time_text_identifudi);
		
		intent=getIntent();
		// phonenum and verifycode are the extras the number-entry screen puts on this intent; if
		// phonenum is missing, the label is left unchanged.
		text_phone=intent.getStringExtra("phonenum");
		verifycode=intent.getStringExtra("verifycode");
		if(text_phone!=null){
			tv_phonenum.setText(text_phone);
		}
		setListener();
		//1分钟倒计时
		time=new TimeCount(60000, 1000);
		// Starting at once covers the code just sent by the previous screen. The resend area stays
		// unclickable until onFinish.
		time.start();
		
	}
	
	/**
	 * Removes the last character and puts the cursor at the end; for example, 1234 becomes 123
	 * with the cursor at 3. A single character leaves the box empty, and empty text is left
	 * untouched.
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
	
	//监听事件方法
		private void setListener(){
			btn_back.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					finish();
				}
				
			});
			
			del_num.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					delNum(phone_num);
				}
				
			});
			layout.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					//发送信息
					sendMsg();
					// The layout is only clickable after onFinish has run, so this starts a fresh
					// 60-second countdown rather than interrupting one.
					time.start();
					// The toast appears at once, before the background request has answered or
					// failed.
					Toast.makeText(ForgetPasswordPutMsgActivity.this, "您好！验证码已重新发送！请注意查收！", Toast.LENGTH_LONG).show();
				}
				
			});
		}
	
	/** 
	* 重新发送验证码
	 */ 
	private void sendMsg(){
		ThreadUtils.execute(new Runnable(){

			@Override
			public void run() {
				// Re-reads the number from the launch intent, so a resend always targets the
				// number the previous screen passed in.
				intent=getIntent();
				text_phone=intent.getStringExtra("phonenum");
				//访问后台的地址
				String path=Appconstants.getUrL()+"gameparam=getverifycode";
				JSONObject jsonObject=new JSONObject();
				try {
					jsonObject.put("phone", text_phone);
					// The phone number is also sent as accountid, making the body the same as the
					// one the number-entry screen sends.
					jsonObject.put("accountid", text_phone);
					jsonObject.put("action", "setpwdbyphone");
					String json=jsonObject.toString();		//请求封装好的数据
					String content=HttpUtils.postMethod(path, json, "utf-8");
					JSONObject jsonObject2=new JSONObject(content);
					code=jsonObject2.optString("code");		//错误代码
					msg=jsonObject2.optString("msg");
					// accountid and verifycode are replaced only on code 0; otherwise their
					// earlier values stay.
					if(code.equals("0")){			//code = 0代表正确状态
						accountid=jsonObject2.getJSONObject("data").optString("accountid");
						verifycode=jsonObject2.getJSONObject("data").optString("verifycode");
					}
					
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
		
				
			}
			
		});
	}
	
	public void Next(View view){
		String str=phone_num.getText().toString();
		// An empty box shows a toast instead of moving on. Any non-empty text is accepted without
		// a length check.
		if(!str.equals("")){
			//输入的验证码由服务器在重置密码时核对，核对不过可返回本界面重新输入
			Intent intent=new Intent(ForgetPasswordPutMsgActivity.this,ForgetPasswordResetPasswordActivity.class);
			intent.putExtra("phonenum", text_phone);
			intent.putExtra("verifycode", str);
			startActivity(intent);
			Log.d("print", "忘记密码==跳转==》"+text_phone);
		}else{
			Toast.makeText(ForgetPasswordPutMsgActivity.this, "请输入验证码！", Toast.LENGTH_LONG).show();
		}
	
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks that would touch this activity's views after it is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}
	
	/**
	 * Drives the resend area: each tick disables it and shows the seconds left, and finishing
	 * enables it again.
	 */
	class TimeCount extends CountDownTimer{

		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			layout.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			layout.setClickable(false);
			tv_time.setTextColor(Color.parseColor("#967338"));
			// Integer division truncates; for example, 4500 ms left shows 4.
			tv_time.setText("重新获取验证码("+ millisUntilFinished / 1000 +")");
			// On the tick that shows 1, a worker waits one more second and then, on the UI thread,
			// puts up the red tap-to-resend text at about the time the countdown finishes.
			if(millisUntilFinished / 1000==1){
				ThreadUtils.execute(new Runnable(){

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							ForgetPasswordPutMsgActivity.this.runOnUiThread(new Runnable(){
								@Override
								public void run() {
									tv_time.setText("点击重新获取验证码");
									tv_time .setTextColor(Color.RED);
								}});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
					
				});
			
			}
		}
		
	}
}
