/*
 * Final step of phone registration: the user enters a password twice, and after a local length and
 * match check the activity registers an account with the phone number and verify code from the
 * starting intent. On a "0" registration reply it logs in with the same credentials and hands the
 * returned session and account ids to MyRemoteService. It then stores the encrypted
 * "phone;password" pair in a file and calls the application's exit(). Both requests run in
 * sequence on one background thread, with results toasted on the UI thread. Two checkboxes toggle
 * whether each password field shows plain text.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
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

public class PhoneSetPasswordActivity extends Activity {
	private ImageButton btn_back;
	private CheckBox eye_num;
	private CheckBox eye_num_true;
	private EditText password;
	private EditText password_true;
	/**
	 * Set in onCreate from the intent extra "phonenum"; sent as account and phone at registration
	 * and as username at login.
	 */
	private String phone_Num;
	private String code;
	private String msg;
	/**
	 * From the intent extra "verifycode"; sent unchanged in the registration request.
	 */
	private String verifycode;
	private String loginCode;
	private String loginMsg;
	private String loginSessionid;
	private String loginaAccountid;
	private CustomProgressDialog progressDialog = null;
	/**
	 * A field so UI-thread runnables can read it after the worker sets it.
	 */
	private String err=null;


	// 判断密码输入是否一致
	private boolean passwordIsTrue(EditText password, EditText p_true) {
		// True only when the first field passes the 6–20 length rule and both fields hold
		// identical text; a length failure toasts here, and StartGame then shows its own second
		// toast.
		boolean flag = false;
		if (passwordNum(password)) {
			String string = password.getText().toString();
			if (string.equals(p_true.getText().toString())) {
				flag = true;
			} else {
				flag = false;
			}
		} else {
			Toast.makeText(PhoneSetPasswordActivity.this, "密码长度不符合，请重新输入", Toast.LENGTH_LONG).show();
		}

		return flag;

	}

	// 判断密码长度是否符合规范
	private boolean passwordNum(EditText password) {
		boolean flag = false;
		String psd = password.getText().toString();
		int length = psd.length();
		// Bounds are inclusive: 6 and 20 characters pass, while 5 or 21 fail; the count is in
		// UTF-16 chars.
		if (length >= 6 && length <= 20) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhoneSetPasswordActivity.this.finish();

			}
		});
		eye_num.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Checked shows the text plainly; unchecked masks it again.
					password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

				} else {
					password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Puts the cursor back at the end of the text after the display mode changes.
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

	private void startProgressDialog() {
		// Shows only while the window has focus, reusing an existing dialog.
		if(hasWindowFocus()){
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在登录中...");
		}

		progressDialog.show();
		}
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void StartGame(View v) {
		// Nothing is sent unless both fields pass passwordIsTrue.
		if (passwordIsTrue(password, password_true)){
			ThreadUtils.execute(new Runnable() {

				@Override
				public void run() {

					// Registration request: account and phone both carry the number, alongside the
					// entered password and the verify code.
					String url1 = Appconstants.getUrL() + "gameparam=regbyphone";
					JSONObject requestJsonObject = new JSONObject();
					try {
						requestJsonObject.put("account", phone_Num);
						requestJsonObject.put("userpassword", password.getText().toString());
						requestJsonObject.put("verifycode", verifycode);
						requestJsonObject.put("phone", phone_Num);

						String requestJsonString1 = requestJsonObject.toString();

						// No progress dialog covers this first call, and its reply is parsed
						// directly; a non-JSON reply throws JSONException and ends the handler in
						// the outer catch.
						String json1 = HttpUtils.postMethod(url1, requestJsonString1, "utf-8");
						JSONObject jsonObject1 = new JSONObject(json1);
						code = jsonObject1.optString("code");
						msg = jsonObject1.optString("msg");

						// Only code "0" goes on to login; any other code toasts the server's msg.
						if (code.equals("0")) {
							String url2 = Appconstants.getUrL() + "gameparam=acclogin";
							Log.d("print", "登录loginUrl===》" + url2);
							JSONObject logRequestJsonObject = new JSONObject();
							try {
								// The login body is built on the registration object, so besides
								// username and userpassword it still carries account, verifycode
								// and phone.
								requestJsonObject.put("username", phone_Num);
								requestJsonObject.put("userpassword", password.getText().toString());

								String loginRequestJsonString = requestJsonObject.toString();
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										startProgressDialog();

									}
								});

								String loginjson = HttpUtils.postMethod(url2, loginRequestJsonString, "utf-8");

								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										stopProgressDialog();

									}
								});
								// A reply equal to one of these fixed strings is toasted as a
								// transport error; parsing below still runs and throws on it.
								err = null;
								if (loginjson.equals("exception ConnectTimeout")) {
									err = "exception ConnectTimeout";
								} else if (loginjson.equals("exception SocketTimeout")) {
									err = "exception SocketTimeout";
								} else if (loginjson.equals("exception MalformedURL")) {
									err = "exception MalformedURL";
								} else if (loginjson.equals("exception IO")) {
									err = "exception IO";
								} else if (loginjson.equals("exception")) {
									err = "exception";
								}
								if (err != null) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(PhoneSetPasswordActivity.this, err, Toast.LENGTH_LONG).show();

										}
									});
								}

								JSONObject logjsonObject = new JSONObject(loginjson);
								loginCode = logjsonObject.optString("code");
								loginMsg = logjsonObject.optString("msg");
								if (loginCode.equals("0")) {
									// Both ids sit under data.account; getJSONObject throws if
									// either level is missing, which skips the service start and
									// the file save.
									loginaAccountid = logjsonObject.getJSONObject("data").getJSONObject("account").optString("accountid");
									loginSessionid = logjsonObject.getJSONObject("data").getJSONObject("account").optString("sessionid");
									// Passes the login result to MyRemoteService as string extras,
									// with flag "login" and status set to the reply code.
									Intent intent1 = new Intent(PhoneSetPasswordActivity.this, MyRemoteService.class);
									Bundle bundle = new Bundle();
									bundle.putString("flag", "login");
									bundle.putString("sessionid", loginSessionid);
									bundle.putString("accountid", loginaAccountid);
									bundle.putString("status", loginCode);
									String custominfo=Appconstants.getShowText("custominfo");
									bundle.putString("custominfo",custominfo);
									intent1.putExtras(bundle);
									startService(intent1);
									// 将用户名密码加密后存储
									FileService
											.saveInfoToSDcard("phoneuser.txt",
													AESSecurity.encryptionResult(new StringBuffer()
															.append(phone_Num).append(";")
															.append(password_true.getText().toString()).toString()));
									// Reached only on login code "0", after the ids are handed to
									// the service and the credentials are saved; the success toast
									// is posted after it.
									MyApplication.getAppContext().exit();
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(PhoneSetPasswordActivity.this, loginMsg, Toast.LENGTH_LONG).show();

										}
									});

								} else {
									// Any other login code shows the server's msg and leaves the
									// user on this screen.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(PhoneSetPasswordActivity.this, loginMsg, Toast.LENGTH_LONG).show();

										}
									});
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(PhoneSetPasswordActivity.this, msg, Toast.LENGTH_LONG).show();

								}
							});
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			Toast.makeText(PhoneSetPasswordActivity.this, "密码输入错误，请重新输入！", Toast.LENGTH_LONG).show();
		}
	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);
		int activity_phone_setpassword = getResources().getIdentifier("activity_phone_setpassword", "layout", getPackageName());
		int back = getResources().getIdentifier("btn_back", "id", getPackageName());
		int p_word = getResources().getIdentifier("password", "id", getPackageName());
		int eyenum = getResources().getIdentifier("eye_num", "id", getPackageName());
		int p_true = getResources().getIdentifier("password_true", "id", getPackageName());
		int eyenum_true = getResources().getIdentifier("eye_num_true", "id", getPackageName());
		setContentView(activity_phone_setpassword);
		btn_back = (ImageButton) findViewById(back);

		password = (EditText) findViewById(p_word);
		password_true = (EditText) findViewById(p_true);
		eye_num = (CheckBox) findViewById(eyenum);
		eye_num_true = (CheckBox) findViewById(eyenum_true);
		Intent intent = getIntent();
		// Missing extras leave these fields null, and those nulls then flow into the registration
		// request.
		phone_Num = intent.getStringExtra("phonenum");
		verifycode = intent.getStringExtra("verifycode");

		setListener();
	};
}
