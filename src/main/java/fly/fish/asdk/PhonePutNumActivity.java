/*
 * Collects a phone number, checks its format locally, then posts it to the server's
 * "sendphonecode" endpoint on a background thread and routes the user by the reply code. A "0"
 * reply carries a verify code and leads to PhonePutMsgActivity. A "1" reply either hands the
 * number back to the caller as the activity result or opens ChangePhoneLoginActivity. Any other
 * code shows the server message. Two text links open TextActivity with the service and privacy
 * texts the launcher passed in, and network results go into fields so UI-thread runnables can read
 * them afterwards.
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

public class PhonePutNumActivity extends Activity {

	private ImageButton btn_back;
	private EditText phone_num;
	private ImageButton del_num;
	private long lastClickTime;
	private TextView tv_fuwu;
	private TextView tv_yinsi;
	private String code;
	private String msg;
	private String fuwu;
	private String yinsi;
	private String verifycode;
	/**
	 * Copied from the integer extra "bundle" in onCreate and stays 0 when absent; only the value 1
	 * selects the return-result branch in Next.
	 */
	private int value;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set by the worker thread before a toast runnable is posted; it is a field because the
	 * anonymous Runnable reads it after the worker has moved on.
	 */
	private String err=null;

	// 验证手机号码是否正确
	public static boolean checkPhoneNumber(String mobileNums) {
		boolean isValid = false;
		CharSequence inputStr = mobileNums;
		// 验证手机号的规则：手机号11位全部为数字，以13至19开头
		String expression = "^(1[3-9][0-9])\\d{8}$";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(mobileNums);
		if (matcher.matches())
			isValid = true;
		return isValid;
	}
	// 清除电话框的最后一位号码
	private void delNum(){
		String num=phone_num.getText().toString();
		// An empty field is left untouched.
		if(num!=null && !num.equals("")){
			String filteredNum=new String();
			if(num.length()>1){
				filteredNum=num.substring(0, num.length()-1);
			}else{
				// A single character clears the field; the length check below then skips
				// setSelection, which would otherwise call length() on null.
				filteredNum=null;
			}
			phone_num.setText(filteredNum);
			int length=phone_num.getText().toString().length();
			if(length>0){
				// Puts the cursor after the remaining digits, e.g. "13800" becomes "1380" with the
				// cursor at 4.
				phone_num.setSelection(filteredNum.length());
			}
		}
	}
	private void setListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhonePutNumActivity.this.finish();

			}
		});
		del_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delNum();
				
			}
		});
		tv_fuwu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhonePutNumActivity.this, TextActivity.class);
				// The integer "text" extra picks which document TextActivity shows: 1 here and 2
				// for the privacy link, and both strings are passed each time.
				intent.putExtra("text", 1);
				intent.putExtra("fuwu", fuwu);
				intent.putExtra("yinsi", yinsi);
				startActivity(intent);
				
			}
		});
		tv_yinsi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhonePutNumActivity.this, TextActivity.class);
				intent.putExtra("text", 2);
				intent.putExtra("fuwu", fuwu);
				intent.putExtra("yinsi", yinsi);
				startActivity(intent);
				
			}
		});
	}

	private void startProgressDialog() {
		// The dialog only appears while the window has focus; otherwise nothing is shown and
		// stopProgressDialog has nothing to dismiss.
		if(hasWindowFocus()){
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
			// Cleared so the next start creates a fresh dialog.
			progressDialog = null;
		}
	}

	public void Next(View v) {
		// Read on the UI thread and made final so the background Runnable can capture it; an
		// invalid number only gets the toast at the end and sends no request.
		final String text = phone_num.getText().toString();
		if (checkPhoneNumber(text)) {
			ThreadUtils.execute(new Runnable() {

				@Override
				public void run() {


					String url = Appconstants.getUrL() + "gameparam=sendphonecode";
					try {
						JSONObject requestJsonObject = new JSONObject();
						requestJsonObject.put("phone", text);
						requestJsonObject.put("action", "validaccount");
						
						String string = requestJsonObject.toString();

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								startProgressDialog();

							}
						});

						// Blocking POST of the JSON body, bracketed by showing and dismissing the
						// dialog on the UI thread.
						String json = HttpUtils.postMethod(url, string, "utf-8");

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								stopProgressDialog();

							}
						});
						// A reply equal to one of these fixed "exception ..." strings is treated
						// as a transport error and toasted as-is.
						err = null;
						if (json.equals("exception ConnectTimeout")) {
							err = "exception ConnectTimeout";
						} else if (json.equals("exception SocketTimeout")) {
							err = "exception SocketTimeout";
						} else if (json.equals("exception MalformedURL")) {
							err = "exception MalformedURL";
						} else if (json.equals("exception IO")) {
							err = "exception IO";
						} else if (json.equals("exception")) {
							err = "exception";
						}
						if (err != null) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(PhonePutNumActivity.this, err, Toast.LENGTH_LONG).show();

								}
							});
						}
						// 封装到JSONObject的对象里面
						JSONObject jsonObject = new JSONObject(json);
						code = jsonObject.optString("code");
						msg = jsonObject.optString("msg");
						if (code.equals("0")) {
							// getJSONObject throws when "data" is absent, which aborts the whole
							// handler through the catch.
							JSONObject data=jsonObject.getJSONObject("data");
							verifycode = data.optString("verifycode");
						}
						if(code.equals("0")){
							Intent intent = new Intent(PhonePutNumActivity.this, PhonePutMsgActivity.class);
							intent.putExtra("phonenum", text);
							intent.putExtra("verifycode", verifycode);
							startActivity(intent);
							// This screen finishes as the next one starts, so Back does not return
							// to number entry.
							PhonePutNumActivity.this.finish();
						}else if(code.equals("1")){
							// With value 1 the number goes back to the launcher through setResult
							// under the key "back" instead of opening a new screen.
							if (value == 1) {
								Intent intent = new Intent();
								intent.putExtra("back", text);
								PhonePutNumActivity.this.setResult(RESULT_OK, intent);
								PhonePutNumActivity.this.finish();
							} else {
								Intent intent = new Intent(PhonePutNumActivity.this, ChangePhoneLoginActivity.class);
								intent.putExtra("phonenum", text);
								startActivity(intent);
								PhonePutNumActivity.this.finish();
							}
						}else{
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(PhonePutNumActivity.this, msg, Toast.LENGTH_LONG).show();

								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			Toast.makeText(PhonePutNumActivity.this, "您输入有误，请您重新输入", Toast.LENGTH_LONG).show();
		}

	}

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the same application object whose exit() is called after a successful
		// phone login.
		MyApplication.getAppContext().addActivity(this);
		// The layout and view ids are resolved by name at runtime through getIdentifier rather
		// than through R constants.
		int phone_putnum = getResources().getIdentifier("activity_phone_putnum", "layout", getPackageName());
		int back = getResources().getIdentifier("btn_back", "id", getPackageName());
		int phonenum = getResources().getIdentifier("phone_num", "id", getPackageName());
		int delnum = getResources().getIdentifier("del_num", "id", getPackageName());
		int tvfuwu= getResources().getIdentifier("tv_fuwu", "id", getPackageName()); 
		int tvyinsi= getResources().getIdentifier("tv_yinsi", "id", getPackageName());
		setContentView(phone_putnum);
		btn_back = (ImageButton) findViewById(back);
		phone_num = (EditText) findViewById(phonenum);
		del_num=(ImageButton) findViewById(delnum);
		tv_fuwu=(TextView)findViewById(tvfuwu);
		tv_yinsi=(TextView)findViewById(tvyinsi);
		
		try {
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				// getExtras() can be null when no extras were sent; the resulting exception is
				// caught, leaving value at 0 and both texts null.
				value = bundle.getInt("bundle");
				fuwu=bundle.getString("fuwu");
				yinsi=bundle.getString("yinsi");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setListener();
	};
}
