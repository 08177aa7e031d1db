/*
 * Lets a guest user who already has a phone number choose a password, turns the guest account into
 * a phone account, and then signs in with the new credentials. StartGame checks both password
 * fields on the UI thread. It then posts a guesttosafeaccount request on a worker thread and, when
 * code is "0", calls loginMethod, which posts acclogin on another worker thread. A successful
 * login starts MyRemoteService with the session details, saves the encrypted phone and password,
 * empties visitor.txt and calls exit on the app context. Results pass between threads through
 * instance fields, and all UI work goes through runOnUiThread.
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

public class VistorPhoneSetPasswordActivity extends Activity {

	private ImageButton btn_back;
	private EditText password,password_true;
	private CheckBox eye_num,eye_num_true;
	/**
	 * Filled in onCreate from the launching Intent extras "phonenum", "account" and "accountId",
	 * and sent unchanged in the upgrade and login requests.
	 */
	private String phone_Num,account,accountId;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Kept as fields rather than locals so the anonymous Runnables posted with runOnUiThread can
	 * read values set on the worker thread.
	 */
	private String loginAccountid,loginSessionid,loginCode,loginMsg,code,msg;
	private String err = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);
		// Resource ids are looked up by name at runtime, so the layout must define these exact
		// names; getIdentifier returns 0 for a missing name, and the matching findViewById then
		// yields null.
		int activity_phone_setpassword = getResources().getIdentifier(
				"activity_phone_setpassword", "layout", getPackageName());
		int btn_back_id = getResources().getIdentifier("btn_back", "id",
				getPackageName());
		int password_id = getResources().getIdentifier("password", "id",
				getPackageName());
		int eye_num_id = getResources().getIdentifier("eye_num", "id",
				getPackageName());
		int password_true_id = getResources().getIdentifier("password_true", "id",
				getPackageName());
		int eye_num_true_id = getResources().getIdentifier("eye_num_true", "id",
				getPackageName());
		setContentView(activity_phone_setpassword);
		btn_back = (ImageButton) findViewById(btn_back_id);
		password = (EditText) findViewById(password_id);
		password_true = (EditText) findViewById(password_true_id);
		eye_num = (CheckBox) findViewById(eye_num_id);
		eye_num_true = (CheckBox) findViewById(eye_num_true_id);
		Intent intent = getIntent();
		phone_Num = intent.getStringExtra("phonenum");
		account = intent.getStringExtra("account");
		accountId = intent.getStringExtra("accountId");
		setListener();
	}

	public void StartGame(View v){
		// On a bad length passwordIsTrue already shows its own toast and returns false, so the
		// user sees two toasts, e.g. "abc" gives the length message and then the "密码有误" message.
		if(passwordIsTrue(password,password_true)){
			ThreadUtils.execute(new Runnable() {
				
				@Override
				public void run() {
					String spec = Appconstants.getUrL()+"gameparam=guesttosafeaccount";
					JSONObject obj1 = new JSONObject();
					try {
						obj1.put("accountid", accountId);
						obj1.put("guestusername", account);
						obj1.put("username", phone_Num);
						obj1.put("userpassword", password_true.getText().toString());
						// Both password keys take the confirm field's text, which equals the first
						// field once passwordIsTrue has passed.
						obj1.put("confirmuserpassword",password_true.getText().toString());
						obj1.put("is_phone","1");
						// The reply is parsed directly, so a non-JSON reply throws JSONException
						// into the catch below and no toast is shown.
						String loginData = HttpUtils.postMethod(spec, obj1.toString(), "utf-8");
						JSONObject jsonData = new JSONObject(loginData);
						code = jsonData.optString("code");
						msg = jsonData.optString("msg");
						// Only code "0" goes on to login; msg is toasted in both branches.
						if(code.equals("0")){
							loginMethod();
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(VistorPhoneSetPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
								}
							});
						}else{
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(VistorPhoneSetPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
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
	
	private void loginMethod() {
		ThreadUtils.execute(new Runnable() {
			
			@Override
			public void run() {
				String spec = Appconstants.getUrL()+"gameparam=acclogin";
				JSONObject obj = new JSONObject();
				try {
					obj.put("username", phone_Num);
					obj.put("userpassword", password_true.getText().toString());
					// The dialog is shown before the blocking post and dismissed after it, both on
					// the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							startProgressDialog();
						}
					});
					String loginData = HttpUtils.postMethod(spec, obj.toString(), "utf-8");
					runOnUiThread(new Runnable() {
						public void run() {
							stopProgressDialog();
						}
					});
					// Reset on every call because err is a shared field that may still hold an
					// earlier failure.
					err = null;
					// HttpUtils signals failure with these fixed strings instead of throwing;
					// after the toast, parsing below still runs and throws JSONException, which
					// the catch absorbs.
					if(loginData.equals("exception ConnectTimeout")){
						err = "exception ConnectTimeout";
					}
					else if(loginData.equals("exception SocketTimeout")){
						err = "exception SocketTimeout";
					}
					else if(loginData.equals("exception IO")){
						err = "exception IO";
					}
					else if(loginData.equals("exception MalformedURL")){
						err = "exception MalformedURL";
					}
					else if(loginData.equals("exception")){
						err = "exception";
					}
					if(null!=err){
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(VistorPhoneSetPasswordActivity.this, err, Toast.LENGTH_LONG).show();
							}
						});
					}
					JSONObject jsonData = new JSONObject(loginData);
					loginCode = jsonData.optString("code");
					loginMsg = jsonData.optString("msg");
					if(loginCode.equals("0")){
						// getJSONObject throws if "data" or "account" is absent, which skips the
						// service start, the saving and the final toast.
						loginAccountid = jsonData.getJSONObject("data").getJSONObject("account").optString("accountid");
						loginSessionid = jsonData.getJSONObject("data").getJSONObject("account").optString("sessionid");
						Intent bindService = new Intent(
								VistorPhoneSetPasswordActivity.this, MyRemoteService.class);
						Bundle bundle = new Bundle();
						bundle.putString("flag", "login");
						bundle.putString("sessionid", loginSessionid);
						bundle.putString("accountid", loginAccountid);
						bundle.putString("status", loginCode);
						bundle.putString("custominfo",Appconstants.getShowText("custominfo"));
						bindService.putExtras(bundle);
						VistorPhoneSetPasswordActivity.this.startService(bindService);
						// Saves the text "phone;password" encrypted by AESSecurity, and overwrites
						// visitor.txt with an empty string.
						FileService.saveInfoToSDcard("phoneuser.txt", AESSecurity.encryptionResult(new StringBuffer().append(phone_Num).append(";").append(password_true.getText().toString()).toString()));
						FileService.saveInfoToSDcard("visitor.txt", "");
						// exit runs before the success toast is posted; the toast is still queued
						// through runOnUiThread below.
						MyApplication.getAppContext().exit();
					}
					if(loginCode.equals("0")){
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(VistorPhoneSetPasswordActivity.this, loginMsg, Toast.LENGTH_LONG).show();
							}
						});
					}else{
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(VistorPhoneSetPasswordActivity.this, loginMsg, Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns true only when the first field is 6–20 characters and both texts match, which also
	 * bounds the confirm field; "abcdef" against "abcdeg" returns false without a toast here.
	 */
	private boolean passwordIsTrue(EditText password2, EditText password_true2) {
		boolean flag = true;
		if(passwordNum(password2)){
			if(password2.getText().toString().equals(password_true2.getText().toString())){
				flag = true;
			}else{
				flag = false;
			}
		}
		else{
			Toast.makeText(this, "密码长度不符合，请重新输入", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}
	
	/**
	 * 密码长度
	 */
	private boolean passwordNum(EditText password2) {
		// Both bounds are inclusive: lengths 6 and 20 pass, while 5 and 21 fail.
		return ((password2.getText().toString().length()>=6)&&(password2.getText().toString().length()<=20));
	}

	/**
	 * 事件监听方法
	 */
	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VistorPhoneSetPasswordActivity.this.finish();
			}
		});
		
		eye_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// While checked, the text is shown in plain form, and while unchecked it is
					// masked.
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Keeps the cursor at the end of the text after the transformation changes.
				password.setSelection(password.getText().toString().length());
			}
		});
		
		eye_num_true.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					password_true.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					password_true.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				password_true.setSelection(password_true.getText().toString().length());
			}
		});
	}
	
	
	private void startProgressDialog(){
	    // Without window focus no dialog is shown, and stopProgressDialog then does nothing
	    // because the field stays null.
	    if(this.hasWindowFocus()){
			if (progressDialog == null){
	            progressDialog = CustomProgressDialog.createDialog(this);
	            progressDialog.setMessage("正在登录中...");
			}
			progressDialog.show();	
        }
    }
	
	private void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            // Cleared so the next startProgressDialog builds a fresh dialog.
            progressDialog = null;
        }
    }
}
