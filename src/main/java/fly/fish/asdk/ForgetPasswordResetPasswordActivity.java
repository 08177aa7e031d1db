/*
 * Lets a user who already has a verification code set a new password and then logs them straight
 * in with it. StartGame checks the two password fields, then posts the code, phone number and new
 * password to the setpwdbyphone endpoint on a worker thread. It stores the reply's code and msg in
 * fields and calls loginMethod on that same thread. When the reset succeeds, loginMethod posts the
 * phone number and password to acclogin on another worker thread, and hands the account and
 * session ids to MyRemoteService. Fields such as code, msg, err and loginMsg are written on worker
 * threads and read by the Runnables posted to the UI thread.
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

public class ForgetPasswordResetPasswordActivity extends Activity {
	private ImageButton btn_back;
	private EditText password, password_true;
	private CheckBox eye_num, eye_num_true;
	private CustomProgressDialog progressDialog = null;
	private String loginAccountid,loginSessionid,loginCode,loginMsg;
	private String err = null;
	private String code,msg;
	private String phone_num;
	private String verifycode;
	
	/**
	 * Dialog加载动画
	 */
	private void startProgressDialog() {
		// The dialog is only shown while the window has focus; otherwise the call does nothing. An
		// existing dialog is reused rather than created again.
		if (ForgetPasswordResetPasswordActivity.this.hasWindowFocus()) {
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.setMessage("正在登录中...");
			}
			progressDialog.show();
		}
	}
	/**
	 * 关闭Dialog加载动画
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes the next startProgressDialog build a new dialog instead
			// of re-showing a dismissed one.
			progressDialog = null;
		}
	}

	/**
	 * Takes a View so it can act as a click handler. The network work runs off the UI thread, and
	 * a failed check only shows the mismatch toast here.
	 */
	public void StartGame(View view) {
		if (passwordIsTrue(password, password_true)) {
			ThreadUtils.execute(new Runnable() {

				@Override
				public void run() {
					String methodname = "gameparam=setpwdbyphone";
					// The endpoint is chosen by appending the method name to the base URL from
					// Appconstants.
					String url = Appconstants.getUrL() + methodname;
					JSONObject param = new JSONObject();
					try {
						param.put("verifycode", verifycode);// 验证码
						param.put("accountid", phone_num);// 手机号
						// The new password is sent under the key "sessionid", taken from the
						// confirmation field.
						param.put("sessionid", password_true.getText().toString()); // 密码
						String par = param.toString();
						String firstconnect = HttpUtils.postMethod(url, par, "utf-8");
						JSONObject result = new JSONObject(firstconnect);
						code = result.optString("code");
						msg = result.optString("msg");
						// Runs on this worker thread, which is why loginMethod's failure branch
						// has to post its toast to the UI thread.
						loginMethod();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			Toast.makeText(this, "密码输入错误，请重新输入！", Toast.LENGTH_LONG).show();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);

		// Layout and view ids are resolved by name at runtime; getIdentifier returns 0 when a name
		// is missing.
		int resid = getResources().getIdentifier("activity_forgetpassword_resetpassword", "layout", getPackageName());
		int idbtn_back = getResources().getIdentifier("btn_back", "id", getPackageName());
		int id_reset_password = getResources().getIdentifier("reset_password", "id", getPackageName());
		int id_reset_password_true = getResources().getIdentifier("reset_password_true", "id", getPackageName());
		int id_eye_num = getResources().getIdentifier("reset_password_eye", "id", getPackageName());
		int id_eye_num_true = getResources().getIdentifier("reset_password_eye_true", "id", getPackageName());
		setContentView(resid);
		btn_back = (ImageButton) findViewById(idbtn_back);
		password = (EditText) findViewById(id_reset_password);
		password_true = (EditText) findViewById(id_reset_password_true);
		eye_num = (CheckBox) findViewById(id_eye_num);
		eye_num_true = (CheckBox) findViewById(id_eye_num_true);
		Intent intent = this.getIntent();
		// Both extras come from the starting Intent and are used unchanged in the reset and login
		// requests.
		phone_num = intent.getStringExtra("phonenum"); // 得到用户注册时的电话号码
		verifycode = intent.getStringExtra("verifycode");
		setListener();
	}

	/**
	 * Returns true only when the first field is 6 to 20 characters and both fields match exactly.
	 * For example, "abc123" and "abc123" passes, while "abc12" fails here with the length toast.
	 */
	private boolean passwordIsTrue(EditText pass, EditText pass_true) {
		boolean flag = true;
		if (passwordNum(pass)) {
			if (pass.getText().toString().equals(pass_true.getText().toString())) {
				flag = true;
			} else {
				flag = false;
			}
		} else {
			flag = false;
			Toast.makeText(this, "密码长度不符合，请重新输入", Toast.LENGTH_LONG).show();
		}

		return flag;
	}

	private boolean passwordNum(EditText pass) {
		boolean flag = true;
		// Both bounds are inclusive: length 6 or 20 passes, 5 or 21 fails. Only the first field is
		// measured, and the second only has to equal it.
		if (pass.getText().toString().length() < 6 || pass.getText().toString().length() > 20) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		eye_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
				if (ischeck) {
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Changing the transformation moves the cursor, so it is put back at the end of
				// the text.
				password.setSelection(password.getText().toString().length());
			}
		});
		eye_num_true.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
				if (ischeck) {
					password_true.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					password_true.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				password_true.setSelection(password_true.getText().toString().length());
			}
		});
	}
	
	private void loginMethod(){
		// A reset code of "0" means success. optString gives "" for a missing key, so code is
		// never null here.
		if (code.equals("0")) {
			ThreadUtils.execute(new Runnable() {
				@Override
				public void run() {
					String methodname = "gameparam=acclogin";
					String url = Appconstants.getUrL() + methodname;
					JSONObject param_login = new JSONObject();
					try {
						param_login.put("username", phone_num);
						param_login.put("userpassword", password_true.getText().toString());
						String par = param_login.toString();
						// The progress dialog can only be touched on the UI thread, so show and
						// dismiss are posted there around the blocking POST.
						ForgetPasswordResetPasswordActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								startProgressDialog();
							}
						});
						String logincallback = HttpUtils.postMethod(url, par, "utf-8");
						ForgetPasswordResetPasswordActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								stopProgressDialog();
							}
						});
						// err is a shared field, so it is cleared on each attempt before the
						// sentinel checks.
						err = null;
						// HttpUtils reports failures as these fixed strings, not JSON. After the
						// toast, parsing one of them throws JSONException at the next parse, so
						// the toast is the only feedback.
						if (logincallback.equals("exception ConnectTimeout")) {
							err = "exception ConnectTimeout";
						} else if (logincallback.equals("exception SocketTimeout")) {
							err = "exception SocketTimeout";
						} else if (logincallback.equals("exception MalformedURL")) {
							err = "exception MalformedURL";
						} else if (logincallback.equals("exception IO")) {
							err = "exception IO";
						} else if (logincallback.equals("exception")) {
							err = "exception";
						}
						if (err != null) {
							ForgetPasswordResetPasswordActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ForgetPasswordResetPasswordActivity.this, err, Toast.LENGTH_LONG).show();
								}
							});
						}
						JSONObject resultOBJ = new JSONObject(logincallback);
						loginCode = resultOBJ.optString("code");
						loginMsg = resultOBJ.optString("msg");
						if (loginCode.equals("0")) {
							// Stores "phone;password", AES-encrypted, in phoneuser.txt once the
							// server accepts the login.
							FileService.saveInfoToSDcard("phoneuser.txt", AESSecurity.encryptionResult(new StringBuffer().append(phone_num).append(";").append(password_true.getText().toString()).toString()));
							// Unlike optString, getJSONObject and getString throw if data.account
							// or its ids are missing, so the service is then never started.
							loginAccountid = resultOBJ.getJSONObject("data").getJSONObject("account").getString("accountid");
							loginSessionid = resultOBJ.getJSONObject("data").getJSONObject("account").getString("sessionid");
							Intent intent_to_server = new Intent(ForgetPasswordResetPasswordActivity.this, MyRemoteService.class);
							Bundle bundle = new Bundle();
							// The "login" flag together with the session, account, status and
							// custominfo values makes up the payload MyRemoteService receives.
							bundle.putString("flag", "login");
							bundle.putString("sessionid", loginSessionid);
							bundle.putString("accountid", loginAccountid);
							bundle.putString("status", loginCode);
							bundle.putString("custominfo", Appconstants.getShowText("custominfo"));
							intent_to_server.putExtras(bundle);
							startService(intent_to_server);
							// The application's exit is called after the service is started, and
							// the success toast is posted after that.
							MyApplication.getAppContext().exit();
							ForgetPasswordResetPasswordActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ForgetPasswordResetPasswordActivity.this, loginMsg, Toast.LENGTH_LONG).show();
								}
							});
						} else {
							ForgetPasswordResetPasswordActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(ForgetPasswordResetPasswordActivity.this, loginMsg, Toast.LENGTH_LONG).show();
								}
							});
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			});
		} else {
			// 由后台线程调用，需切回主线程提示
			ForgetPasswordResetPasswordActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ForgetPasswordResetPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
