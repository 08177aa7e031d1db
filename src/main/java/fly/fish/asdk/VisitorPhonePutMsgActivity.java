/*
 * Second step of a phone-binding flow. The phone number received from the previous screen is
 * shown, the user types the SMS code, and Next posts the phone and the typed code to the
 * checkphonecode endpoint. On code "0" it forwards the phone, code, account and accountId to
 * VistorPhoneSetPasswordActivity and finishes. A 60-second TimeCount, started in onCreate, keeps
 * the resend area unclickable. Once the timer finishes, tapping that area posts sendphonecode
 * again and restarts the timer. Network calls run on ThreadUtils workers and hand dialogs and
 * toasts back through runOnUiThread.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fly.fish.tools.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorPhonePutMsgActivity extends Activity {

	private ImageButton btn_back;

	private TextView tv_phonenum;

	private EditText phone_num;

	private ImageButton del_num;

	private String msg;

	private String verifycode;

	private String newVerifycode;

	private String num;

	private String code;

	private TextView tv_time;

	private LinearLayout layout;

	private String account;

	private String accountId;

	private CustomProgressDialog progressDialog = null;

	private String err = null;
	/**
	 * Built and started in onCreate, restarted by the resend click and cancelled in onDestroy.
	 */
	private TimeCount time;

	// 退格操作
	private void delNum() {
		// Drops the last character, so "1234" becomes "123" with the cursor at 3. An empty field
		// is left as it is.
		String num = phone_num.getText().toString();

		if (num == null || num.equals("")) {
			return;
		}

		String temp = new String();
		if (num.length() > 1) {
			temp = num.substring(0, num.length() - 1);
		} else {
			// A one-character entry is cleared by passing null. The length check below then skips
			// setSelection, so temp.length() is never called on null.
			temp = null;
		}
		phone_num.setText(temp);
		if (phone_num.getText().toString().length() > 0) {
			phone_num.setSelection(temp.length());
		}
	}

	/**
	 * Posts the phone with action "validaccount" to sendphonecode on a worker thread. On code "0"
	 * it keeps data.verifycode in newVerifycode. Any failure, including a reply that is not JSON,
	 * is only printed. It also overwrites the shared code field.
	 */
	private void reSendMsg(final String text) {

		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {

				String url = Appconstants.getUrL() + "gameparam=sendphonecode";
				JSONObject object = new JSONObject();

				try{
					object.put("phone", text);
					object.put("action", "validaccount");
					String json = object.toString();

					// 获取回传信息
					String result = HttpUtils.postMethod(url, json, "utf-8");
					JSONObject object1 = new JSONObject(result);
					code = object1.optString("code");

					if (code.equals("0")) {
						JSONObject data = object1.getJSONObject("data");
						newVerifycode = data.optString("verifycode");
					}

				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	private void setListener() {
		// 退回主界面
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 退格
		del_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				delNum();
			}
		});

		// The area becomes clickable only after TimeCount.onFinish. Restarting the timer makes the
		// first tick disable it again. The resend toast is shown at once, whatever the server
		// later answers.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reSendMsg(num);
				time.start();

				Toast.makeText(VisitorPhonePutMsgActivity.this, "您好！验证码已重新发送！请注意查收！", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Countdown for the resend area: each tick disables it and shows the whole seconds left, and
	 * onFinish enables it again.
	 */
	class TimeCount extends CountDownTimer {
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
			tv_time.setText("重新获取验证码(" + millisUntilFinished / 1000 + ")");
			// Integer division makes this true for any remaining time from 1000 to 1999 ms. A
			// worker then waits a second and switches the label to the red "tap to resend" text,
			// about when onFinish fires.
			if (millisUntilFinished / 1000 == 1) {
				ThreadUtils.execute(new Runnable() {

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									tv_time.setText("点击重新获取验证码");
									tv_time.setTextColor(Color.RED);
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	private void startProgressDialog() {
		// The dialog is shown only while this window has focus, so a request started without focus
		// shows no dialog.
		if (hasWindowFocus()) {
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.setMessage("正在请求中...");
			}

			progressDialog.show();
		}
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so that the next request creates a new dialog.
			progressDialog = null;
		}
	}

	public void Next(View v) {
		
		// 由服务器核对输入的验证码
		verifycode = phone_num.getText().toString();

		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {

				String url = Appconstants.getUrL() + "gameparam=checkphonecode";

				JSONObject object = new JSONObject();
				try {
					object.put("phone", num);
					object.put("verifycode", verifycode);
					String json = object.toString();

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							startProgressDialog();
						}
					});

					// 获取回传信息
					String result = HttpUtils.postMethod(url, json, "utf-8");

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							stopProgressDialog();
						}
					});

					// Reset for each request. HttpUtils failure strings are turned into a toast,
					// and parsing still runs afterwards. Text that is not JSON raises
					// JSONException, which the catch below only prints.
					err = null;
					if (result.equals("exception ConnectTimeout")) {
						err = "exception ConnectTimeout";
					} else if (result.equals("exception SocketTimeout")){
						err = "exception SocketTimeout";
					} else if (result.equals("exception MalformedURL")){
						err = "exception MalformedURL";
					} else if (result.equals("exception IO")){
						err = "exception IO";
					} else if (result.equals("exception")){
						err = "exception";
					}

					if (err != null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Toast.makeText(VisitorPhonePutMsgActivity.this, err, Toast.LENGTH_LONG).show();
							}
						});
					}
					JSONObject object2 = new JSONObject(result);
					code = object2.optString("code");
					msg = object2.optString("msg");

					// Only code "0" moves on, carrying the four values to the password screen.
					// Every other code shows the wrong-code toast.
					if (code.equals("0")) {
						Intent intent = new Intent(VisitorPhonePutMsgActivity.this, VistorPhoneSetPasswordActivity.class);
						intent.putExtra("phonenum", num);
						intent.putExtra("verifycode", verifycode);
						intent.putExtra("account", account);
						intent.putExtra("accountId", accountId);
						startActivity(intent);
						finish();
					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Toast.makeText(VisitorPhonePutMsgActivity.this, "验证码输入有误，请重新输入！", Toast.LENGTH_LONG).show();
							}
						});
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);
		// Layout and view ids are looked up by name in the running package's resources. A name
		// that is not found yields 0.
		int activity_phone_putmsg = getResources().getIdentifier("activity_phone_putmsg", "layout", getPackageName());
		int btn_back_id = getResources().getIdentifier("btn_back", "id", getPackageName());
		int tv_phonenum_id = getResources().getIdentifier("tv_phonenum", "id", getPackageName());
		int phone_num_id = getResources().getIdentifier("phone_num", "id", getPackageName());
		int del_num_id = getResources().getIdentifier("del_num", "id", getPackageName());
		int tv_time_id = getResources().getIdentifier("tv_time", "id", getPackageName());
		int bottom_time_text = getResources().getIdentifier("bottom_time_text", "id", getPackageName());
		setContentView(activity_phone_putmsg);
		btn_back = (ImageButton) findViewById(btn_back_id);

		tv_phonenum = (TextView) findViewById(tv_phonenum_id);

		phone_num = (EditText) findViewById(phone_num_id);

		del_num = (ImageButton) findViewById(del_num_id);

		tv_time = (TextView) findViewById(tv_time_id);

		layout = (LinearLayout) findViewById(bottom_time_text);

		Intent intent = this.getIntent();

		// The extras phonenum, account, accountId and verifycode match those that
		// VisitorPhonePutNumActivity puts.
		num = intent.getStringExtra("phonenum");

		tv_phonenum.setText(num);

		account = intent.getStringExtra("account");

		accountId = intent.getStringExtra("accountId");
		
		verifycode = intent.getStringExtra("verifycode");

		setListener();// 设置监听器
		// Runs 60000 ms and ticks every 1000 ms, so the label counts down about one second per
		// tick.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		time.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelled so that no tick touches views after the activity is destroyed.
		time.cancel();
		super.onDestroy();
	}
}
