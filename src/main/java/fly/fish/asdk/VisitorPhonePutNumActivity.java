/*
 * First step of the phone-binding flow. It checks the typed number locally with checkPhoneNumber,
 * then posts it with action "validaccount" to the sendphonecode endpoint on a ThreadUtils worker.
 * On code "0" it passes the phone, account, accountId and the returned verifycode to
 * VisitorPhonePutMsgActivity and finishes. Other codes show the server's msg. The terms and
 * privacy labels open TextActivity with the fuwu and yinsi strings this screen received. account
 * and accountId are only read from the intent and passed on.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import fly.fish.tools.HttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class VisitorPhonePutNumActivity extends Activity {

	private ImageButton btn_back;

	private EditText phone_num;

	private ImageButton del_num;

	private TextView tv_fuwu;

	private String fuwu;

	private TextView tv_yinsi;

	private String yinsi;

	private String account;

	private String accountId;

	private String verifycode;

	private CustomProgressDialog progressDialog = null;

	private String err = null;

	/**
	 * 验证手机号码格式
	 * 
	 * @param number
	 *            输入的手机号
	 * @return 手机号是否合法
	 */
	public static boolean checkPhoneNumber(String number) {
		// Whole-string match of 11 digits: 1, then 3 to 9, then nine more digits. "13800000000"
		// passes. "12800000000" fails on its second digit, and the 10-digit "1380000000" fails on
		// length.
		String regex = "^(1[3-9][0-9])\\d{8}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(number);
		return matcher.matches();
	}

	// 退格操作
	private void delNum() {
		String num = phone_num.getText().toString();

		if (num == null || num.equals("")) {
			return;
		}

		// Same trimming as the other screen: "1234" becomes "123", and a single character clears
		// the field through null, so setSelection is skipped.
		String temp = new String();
		if (num.length() > 1) {
			temp = num.substring(0, num.length() - 1);
		} else {
			temp = null;
		}
		phone_num.setText(temp);
		if (phone_num.getText().toString().length() > 0) {
			phone_num.setSelection(temp.length());
		}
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
		tv_fuwu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VisitorPhonePutNumActivity.this, TextActivity.class);
				// 1 selects the terms text and 2, below, the privacy text. Both strings go along
				// each time.
				intent.putExtra("text", 1);
				intent.putExtra("fuwu", fuwu);
				intent.putExtra("yinsi", yinsi);
				startActivity(intent);

			}
		});

		tv_yinsi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VisitorPhonePutNumActivity.this, TextActivity.class);
				intent.putExtra("text", 2);

				intent.putExtra("fuwu", fuwu);
				intent.putExtra("yinsi", yinsi);
				startActivity(intent);

			}
		});

	}

	private void startProgressDialog() {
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
			progressDialog = null;
		}
	}

	public void Next(View v) {
		// String.valueOf turns the field's contents into a String, and the final copy lets the
		// worker use it.
		final String text = String.valueOf(phone_num.getText());

		if (checkPhoneNumber(text)) {

			ThreadUtils.execute(new Runnable() {

				@Override
				public void run() {
					
					String url = Appconstants.getUrL() + "gameparam=sendphonecode";

					try{
						JSONObject object = new JSONObject();
						object.put("phone", text);
						object.put("action", "validaccount");
						String json = object.toString();

						// Dialog calls are posted to the UI thread because this code runs on a
						// worker.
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

						// HttpUtils failure strings become a toast. The JSON parse below then
						// throws on such text, and the catch only prints it.
						err = null;
						if (result.equals("exception ConnectTimeout")){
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

									Toast.makeText(VisitorPhonePutNumActivity.this, err, Toast.LENGTH_LONG).show();
								}
							});
						}

						JSONObject object1 = new JSONObject(result);
						final String code = object1.optString("code");
						final String msg = object1.optString("msg");
						// Code "0" moves on to the code-entry screen. Codes "1" and any other
						// value both toast the server's msg and stay here.
						if (code.equals("0")) {
							// A reply without a data object throws here, so nothing is opened and
							// the error is only printed.
							JSONObject data = object1.getJSONObject("data");
							verifycode = data.optString("verifycode");
							// 成功响应
							Intent intent = new Intent(VisitorPhonePutNumActivity.this, VisitorPhonePutMsgActivity.class);
							intent.putExtra("phonenum", text);
							intent.putExtra("account", account);
							intent.putExtra("accountId", accountId);
							intent.putExtra("verifycode", verifycode);
							startActivity(intent);
							finish();
						} else if (code.equals("1")) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									Toast.makeText(VisitorPhonePutNumActivity.this, msg, Toast.LENGTH_LONG).show();
								}
							});
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									Toast.makeText(VisitorPhonePutNumActivity.this, msg, Toast.LENGTH_LONG).show();
								}
							});
						}

					} catch (Exception e){
						e.printStackTrace();
					}
				}
			});
		} else {
			// A number that fails the pattern never reaches the server.
			Toast.makeText(this, "您输入有误，请您重新输入", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);
		// Resources are looked up by name at runtime. A name that is not found yields 0.
		int activity_phone_putnum = getResources().getIdentifier("activity_phone_putnum", "layout", getPackageName());
		int btn_back_id = getResources().getIdentifier("btn_back", "id", getPackageName());
		int phone_num_id = getResources().getIdentifier("phone_num", "id", getPackageName());
		int del_num_id = getResources().getIdentifier("del_num", "id", getPackageName());
		int tv_fuwu_id = getResources().getIdentifier("tv_fuwu", "id", getPackageName());
		int tv_yinsi_id = getResources().getIdentifier("tv_yinsi", "id", getPackageName());
		setContentView(activity_phone_putnum);
		btn_back = (ImageButton) findViewById(btn_back_id);

		phone_num = (EditText) findViewById(phone_num_id);

		del_num = (ImageButton) findViewById(del_num_id);

		tv_fuwu = (TextView) findViewById(tv_fuwu_id);
		tv_yinsi = (TextView) findViewById(tv_yinsi_id);
		Intent intent = this.getIntent();

		// account and accountId are only passed on in the next intent. fuwu and yinsi are handed
		// to TextActivity.
		account = intent.getStringExtra("account");
		accountId = intent.getStringExtra("accountId");

		fuwu = intent.getStringExtra("fuwu");

		yinsi = intent.getStringExtra("yinsi");

		setListener();// 设置监听器
	}
}
