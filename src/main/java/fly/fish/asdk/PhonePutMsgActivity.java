/*
 * Runs the screen where the user types the verification code sent to a phone number passed in
 * through the Intent. Next sends the phone number and the typed code to the server on a worker
 * thread. If the server accepts them, it opens PhoneSetPasswordActivity with both values and
 * closes this screen. A 60-second TimeCount started in onCreate keeps the resend area unclickable
 * until it ends. Tapping the area afterwards posts a new send-code request and restarts the
 * countdown. The fields code, msg and err are written on worker threads and read inside
 * runOnUiThread callbacks.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fly.fish.tools.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PhonePutMsgActivity extends Activity {

	private ImageButton btn_back, del_num;
	private TextView tv_phonenum, tv_time;
	private EditText phone_num;
	private String num;
	/**
	 * Starts as the Intent extra and is overwritten in Next with whatever the user has typed.
	 */
	private String verifycode;// 验证码
	private String newVerifycode;// 新验证码
	private String code, msg;
	/**
	 * Error text for the latest check request, read later by a UI-thread toast.
	 */
	private String err = null;
	/**
	 * Created in onCreate, restarted on each resend and cancelled in onDestroy.
	 */
	private TimeCount time;
	private LinearLayout layout;
	
	private CustomProgressDialog progressDialog = null;
	/**
	 * Removes the last typed character and puts the cursor at the end, so "123" becomes "12" with
	 * the cursor at 2; a single character clears the field.
	 */
	private void delNum() {
		String str = phone_num.getText().toString();
		if (str == null || str.equals("")) {
		} else {
			String sb = new String();
			if (str.length() > 1) {
				sb = str.substring(0, str.length() - 1);
			} else {
				sb = null;
			}
			phone_num.setText(sb);

			if (phone_num.getText().toString().length() > 0) {
				phone_num.setSelection(sb.length());
			}

		}
	}

	/**
	 * Posts {phone, action "validaccount"} to the sendphonecode endpoint on a worker thread. When
	 * the reply code is "0" it stores data.verifycode; any failure is only printed.
	 */
	private void reSendMsg(final String  text) {
		ThreadUtils.execute(new Runnable() {
			public void run() {
				final String urString = Appconstants.getUrL() + "gameparam=sendphonecode";
				String info = null;
				try {
					JSONObject params=new JSONObject();
					params.put("phone", text);
					params.put("action", "validaccount");
					info = HttpUtils.postMethod(urString, params.toString(), "utf-8");
					JSONObject jsonObject = new JSONObject(info);
					code = jsonObject.optString("code");
					if ((code.equals("0"))) {
						newVerifycode=(jsonObject.getJSONObject("data")).optString("verifycode");
					}
					Log.d("print", "重新发送验证码555555555555555555555");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setListener() {
		//标题栏 后退按钮
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PhonePutMsgActivity.this.finish();
			}
		});
		// 清除输入框的按钮
		del_num.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				delNum();
			}
		});
		// The area is unclickable while the countdown runs, because every tick sets it unclickable
		// and only onFinish re-enables it.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reSendMsg(num);
				// Restarting the timer disables the area again from its next tick, which prevents
				// repeated sends.
				time.start();//开始计时
				Toast.makeText(PhonePutMsgActivity.this, "您好！验证码已重新发送！请注意查收！",Toast.LENGTH_LONG).show();
			}
		});
	}
	
    private void startProgressDialog() {
        // Without window focus nothing is shown, so a request started then runs with no dialog.
        if (this.hasWindowFocus()) {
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
            // Clearing the reference makes the next startProgressDialog build a fresh dialog.
            progressDialog = null;
        }
    }

	/** 下一步 */
	public void Next(View view) {
		// 点击下一步，由服务器判断输入框的验证码是否跟它发送的验证码相同
		verifycode = phone_num.getText().toString();
		// The input is read on the UI thread before the worker starts, because views may only be
		// touched from that thread.
		ThreadUtils.execute(new Runnable() {
			public void run() {
				final String urString = Appconstants.getUrL() + "gameparam=checkphonecode";
				// 服务器返回的数据
				String info = null;
				JSONObject params=new JSONObject();// 参数
				try {
					params.put("phone", num);
					params.put("verifycode", verifycode);
					// The worker cannot touch views, so the dialog is started and stopped through
					// runOnUiThread around the blocking post.
					runOnUiThread(new Runnable() {
						public void run() {
							startProgressDialog();
						}
					});
					info = HttpUtils.postMethod(urString, params.toString(), "utf-8");
					runOnUiThread(new Runnable() {
						public void run() {
							stopProgressDialog();
						}
					});
					// Reset on each request, then set when the reply matches one of the failure
					// strings from HttpUtils.postMethod; any other reply is parsed as JSON.
					err = null;
					if (info.equals("exception ConnectTimeout")) {
						err = "exception ConnectTimeout";
					} else if (info.equals("exception SocketTimeout")) {
						err = "exception SocketTimeout";
					} else if (info.equals("exception MalformedURL")) {
						err = "exception MalformedURL";
					} else if (info.equals("exception IO")) {
						err = "exception IO";
					} else if (info.equals("exception")) {
						err = "exception";
					}
					if (err != null) {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(PhonePutMsgActivity.this, err,Toast.LENGTH_LONG).show();
							}
						});
					}
					JSONObject obj = new JSONObject(info);
					code = obj.optString("code");
					msg = obj.optString("msg");
					// Code "0" means the server accepted the code; the next screen then receives
					// the phone number and the typed code.
					if (code.equals("0")) {
						Intent intent = new Intent(PhonePutMsgActivity.this,PhoneSetPasswordActivity.class);
						intent.putExtra("phonenum", num);
						intent.putExtra("verifycode", verifycode);
						startActivity(intent);
					     PhonePutMsgActivity.this.finish();
					} else {
						// For any other code, the server's msg text is shown to the user.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(PhonePutMsgActivity.this, msg,Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);
		int layout_id = getResources().getIdentifier("activity_phone_putmsg",
				"layout", getPackageName());
		int btn_back_id = getResources().getIdentifier("btn_back", "id",
				getPackageName());
		int tv_phonenum_id = getResources().getIdentifier("tv_phonenum", "id",
				getPackageName());
		int phone_num_id = getResources().getIdentifier("phone_num", "id",
				getPackageName());
		int del_num_id = getResources().getIdentifier("del_num", "id",
				getPackageName());
		int tv_time_id = getResources().getIdentifier("tv_time", "id",
				getPackageName());
		int id = getResources().getIdentifier("bottom_time_text", "id",
				getPackageName());
		// The layout and view ids are resolved by name through getIdentifier. The layout must be
		// set before findViewById can find the views.
		setContentView(layout_id);
		btn_back = (ImageButton) findViewById(btn_back_id);
		tv_phonenum = (TextView) findViewById(tv_phonenum_id);
		phone_num = (EditText) findViewById(phone_num_id);
		del_num = (ImageButton) findViewById(del_num_id);
		tv_time = (TextView) findViewById(tv_time_id);
		layout = (LinearLayout) findViewById(id);

		// 接收Intent传递过来的值
		Intent intent = getIntent();
		num = intent.getStringExtra("phonenum");
		verifycode = intent.getStringExtra("verifycode");
		// 设置手机号码
		tv_phonenum.setText(num);
		setListener();
		// 倒计时60秒 每秒执行一次onTick方法，60秒后执行onFinish方法
		time = new TimeCount(60000, 1000);
		time.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating views after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	// 计时器 CountDownTimer是个抽象类，所以我们要继承它，实现它的抽象方法
	class TimeCount extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            表示以毫秒为单位 倒计时的总数
		 * 
		 *            例如 millisInFuture=1000 表示1秒
		 * 
		 * @param countDownInterval
		 *            表示 间隔 多少毫秒 调用一次 onTick 方法
		 * 
		 *            例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
		 * 
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		// 倒计时结束时调用
		@Override
		public void onFinish() {
			layout.setClickable(true); // 倒计时结束后设置为可以点击按钮
		}

		// 计时过程显示
		@Override
		public void onTick(long millisUntilFinished) {
			// millisUntilFinished is shown in whole seconds, so 59400 ms displays "(59)".
			layout.setClickable(false);// 设置为不可点击
			tv_time.setTextColor(Color.parseColor("#967338"));
			tv_time.setText("重新获取验证码" + "(" + millisUntilFinished / 1000 + ")");
			// When the display reaches 1, a worker waits one second and then replaces the label
			// with the red prompt to request a new code.
			if (millisUntilFinished / 1000 == 1) {
				ThreadUtils.execute(new Runnable() {
					public void run() {
						try {
							Thread.sleep(1000);
							runOnUiThread(new Runnable() {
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

}
