/*
 * Second registration step: checks the two password fields and posts a request that turns the
 * guest account from the intent into a named account. On success it logs in with the new name and
 * password. Turn validates before handing network work to ThreadUtils.execute, and the
 * registration Runnable calls loginMethod, which schedules a second Runnable. Results go into the
 * shared code, msg and login fields and are read back inside runOnUiThread toasts. A successful
 * login notifies MyRemoteService, stores the encrypted credentials through FileService and calls
 * exit on the application object.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import fly.fish.aidl.MyRemoteService;
import fly.fish.tools.AESSecurity;
import fly.fish.tools.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 用户注册第二步
 * 输入密码，确认密码
 */
public class AccountPutPasswordActivity extends Activity {
	private EditText account_password,account_password_true;//密码，第二个
	private ImageButton btn_back;//返回按钮
	private String account;
	private CheckBox account_password_eye,account_password_eye_true;
	private String accountId;
	private String accountName; 
	//progressDialog控件
	private CustomProgressDialog progressDialog = null;
	
	/**
	 * Holds the text of the last network failure for the toast in loginMethod; it is reset to null
	 * before each check.
	 */
	private String err = null;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			MyApplication.getAppContext().addActivity(this);
			int activity_account_layout = getResources().getIdentifier("activity_account_putpassword", "layout", getPackageName());
			int btn_back_id = getResources().getIdentifier("btn_back", "id", getPackageName());
			int account_password_id = getResources().getIdentifier("account_password", "id", getPackageName());
			int account_password_true_id = getResources().getIdentifier("account_password_true", "id", getPackageName());
			int account_password_eye_id = getResources().getIdentifier("account_password_eye", "id", getPackageName());
			int account_password_eye_true_id = getResources().getIdentifier("account_password_eye_true", "id", getPackageName());
			setContentView(activity_account_layout);

			btn_back=(ImageButton) findViewById(btn_back_id);
			account_password=(EditText) findViewById(account_password_id);
			//确认密码
			account_password_true=(EditText) findViewById(account_password_true_id);
			account_password_eye=(CheckBox) findViewById(account_password_eye_id);
			account_password_eye_true=(CheckBox) findViewById(account_password_eye_true_id);
			
			Intent getAccountInfo=getIntent();
			// Extras written by AccountPutNameActivity: name is the chosen account name, while
			// account and accountId identify the guest account being converted.
			accountName=getAccountInfo.getStringExtra("name");
			account=getAccountInfo.getStringExtra("account");
			accountId=getAccountInfo.getStringExtra("accountId");
			
			//返回
			btn_back.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					finish();
				}
			});
			
			account_password_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						//通过setTransformationMethod来达到显示密码的效果，让密码可见
						account_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}else{
						//让密码隐藏
						account_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					// Places the cursor after the last character, so typing continues at the end
					// after the toggle.
					account_password.setSelection(account_password.getText().toString().length());
				}
			});
			account_password_eye_true.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						//通过setTransformationMethod来达到显示密码的效果，让密码可见
						account_password_true.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}else{
						//让密码隐藏
						account_password_true.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					account_password_true.setSelection(account_password_true.getText().toString().length());
				}
			});


		}
		//检测密码长度、确认密码
		private boolean passwordIsTrue(EditText e1,EditText e2){
			// Only the first field's length is checked; the second only has to equal it. A length
			// failure shows its own toast and returns false, so Turn adds a second toast. For
			// example, a 5-character password shows both messages, a mismatch shows only Turn's,
			// and matching 8-character entries return true.
			boolean flag=false;
			if(passwordNum(e1)){
				if(e1.getText().toString().equals(e2.getText().toString())){
					flag=true;
				}
			}else{
				Toast.makeText(this, "密码长度不符合，请重新输入", Toast.LENGTH_LONG).show();
			}
			return flag;
		}
		//检测密码位数
		private boolean passwordNum(EditText e){
			// Inclusive range 6 to 20: "abc123" passes, "abc12" fails.
			if(e.getText().toString().length()>=6&&e.getText().toString().length()<=20){
				return true;
			}else{
				return false;
			}
		}
	//跳转
	public void Turn(View v){
		if(passwordIsTrue(account_password,account_password_true)){
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					// Both requests append a gameparam query value to the base address from
					// Appconstants.getUrL.
					String registerUrl = Appconstants.getUrL() + "gameparam=guesttosafeaccount";
					JSONObject json = new JSONObject();
					try {
						// Keys are the server's request names; the values come from the intent
						// extras and the confirmation field.
						json.put("accountid", accountId);
						json.put("guestusername", account);
						json.put("username", accountName);
						json.put("userpassword",account_password_true.getText().toString());
						json.put("confirmuserpassword",account_password_true.getText().toString());
						json.put("is_phone","0");
						String jsondata = json.toString();
						String result = HttpUtils.postMethod(registerUrl, jsondata,"utf-8");
						JSONObject jsonObject = new JSONObject(result);
						// code and msg are fields, not locals, so the Runnables posted with
						// runOnUiThread below can read them; code "0" means success.
						code = jsonObject.optString("code");
						msg = jsonObject.optString("msg");
						if(code.equals("0")){
							// Login is only scheduled here as its own task, so the success toast
							// is posted while login proceeds.
							loginMethod();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(AccountPutPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
								}
							});
						}else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(AccountPutPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			}else{
				Toast.makeText(this, "密码有误，请重新输入", Toast.LENGTH_LONG).show();
			}
		}
		private String code;
		private String msg;
		private String loginCode;
		private String loginMsg;
		private String loginAccountid;
		private String loginSessionid;
		/**
		 * Logs in with the just-registered name and password. On code "0" it hands the session to
		 * the service and saves the credentials.
		 */
		private void loginMethod(){
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					String loginUrl = Appconstants.getUrL() + "gameparam=acclogin";
					JSONObject json = new JSONObject();
					try {
						json.put("username", accountName);
						json.put("userpassword",account_password_true.getText().toString());
						String jsondata = json.toString();
						// The dialog is shown before the blocking post and dismissed right after
						// it, both through runOnUiThread because this code runs inside the
						// Runnable.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								startProgressDialog();
							}
						});
						String result = HttpUtils.postMethod(loginUrl, jsondata,
								"utf-8");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								stopProgressDialog();
							}
						});
						/**
						 * 错误提示处理
						 */
						err = null;
						// HttpUtils.postMethod reports failures as these fixed strings; any of
						// them sets err for the toast. Such a string is not JSON, so the parse
						// below throws JSONException, which is caught at the end.
						if(result.equals("exception ConnectTimeout")){
							err = "exception ConnectTimeout";
						}else if(result.equals("exception SocketTimeout")){
							err = "exception SocketTimeout";
						}else if(result.equals("exception MalformedURL")){
							err = "exception MalformedURL";
						}else if(result.equals("exception IO")){
							err = "exception IO";
						}else if(result.equals("exception")){
							err = "exception";
						}
						if (err != null) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(AccountPutPasswordActivity.this, err, Toast.LENGTH_LONG).show();
								}
							});
						}
						/**
						 * 错误提示处理end
						 */
						JSONObject jsonObject = new JSONObject(result);
						loginCode = jsonObject.optString("code");
						loginMsg = jsonObject.optString("msg");
						if(loginCode.equals("0")){
							//存 accountid sessionid status到sdkservice
							loginAccountid = jsonObject.getJSONObject("data").getJSONObject("account").optString("accountid");
							loginSessionid = jsonObject.getJSONObject("data").getJSONObject("account").optString("sessionid");
							
							//登录成功后通知服务
							Intent serviceIntent = new Intent(AccountPutPasswordActivity.this,MyRemoteService.class);
							Bundle bundle = new Bundle();
							// Besides flag "login", the service receives the session, account id,
							// status and the custominfo value from Appconstants' shared map, which
							// is null if never saved.
							bundle.putString("flag", "login");
							bundle.putString("sessionid", loginSessionid);
							bundle.putString("accountid", loginAccountid);
							bundle.putString("status", loginCode);
							bundle.putString("custominfo", Appconstants.getShowText(Appconstants.CUSTOMINFO));
							serviceIntent.putExtras(bundle);
							startService(serviceIntent);
							
							//保存account，password到本地
							FileService.saveInfoToSDcard(Appconstants.ACCOUNTFILENAME, AESSecurity.encryptionResult(new StringBuffer().append(accountName).append(";").append(account_password_true.getText().toString()).toString()));
							FileService.saveInfoToSDcard(Appconstants.VISITORFILENAME, "");
							MyApplication.getAppContext().exit();
						}else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(AccountPutPasswordActivity.this, loginMsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		private void startProgressDialog(){
			// Shows only while this window has focus; the dialog is created lazily and reused
			// until stopProgressDialog clears it.
			if(this.hasWindowFocus()){
				if (progressDialog == null){
					progressDialog = CustomProgressDialog.createDialog(this);
					progressDialog.setMessage("正在登录中...");
				}
				progressDialog.show();
			}
		}
		/**
		 * 关闭dialog
		 */
		private void stopProgressDialog(){
			if (progressDialog != null){
				progressDialog.dismiss();
				// Clearing the field makes the next start build a fresh dialog.
				progressDialog = null;
			}
		}
}
