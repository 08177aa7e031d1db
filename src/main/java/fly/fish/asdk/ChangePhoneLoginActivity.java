/*
 * Phone-number and password sign-in screen, with links to registration and password recovery.
 * onCreate finds the views by resource name, fills the phone field from the launching intent's
 * "phonenum" extra, and wires the click handlers in setListener. StartGame checks the input on the
 * UI thread, then posts the credentials from a ThreadUtils worker; the progress dialog and toasts
 * are driven back on the UI thread through runOnUiThread. On a "0" code the account and session
 * ids go to MyRemoteService and the application exits. A number entered during registration comes
 * back through onActivityResult into the phone field.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import fly.fish.aidl.MyRemoteService;
import fly.fish.tools.HttpUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneLoginActivity extends Activity
{
	private ImageButton btn_ph_del;

	private EditText ed_phone_num;
	private EditText et_password;

	private LinearLayout forget;
	
	/**
	 * The four login fields are written on the worker thread in StartGame and read by runnables
	 * posted to the UI thread, so they hold only the latest response.
	 */
	private String loginaAccountid;
	private String loginCode;
	private String loginMsg;
	private String loginSessionid;

	private LinearLayout new_user;
	private CheckBox password_eye;
	private String phonenum;
	
	/**
	 * Shared by both network tasks: reset to null before each response check and read later by the
	 * posted toast runnable, so an overlapping request can change it before the toast shows.
	 */
	private String err = null;
	
	/**
	 * Created lazily and set back to null on dismiss, so each startProgressDialog after a stop
	 * builds a new dialog.
	 */
	private CustomProgressDialog progressDialog = null;
	/**
	 * Agreement texts for registration, read from the Appconstants cache or filled after the
	 * sendagreement request.
	 */
	private String text_fuwu;
	private String text_yinsi;

	/**
	 * Accepts only 11 digits starting 13 to 19, so "14712345678" matches and "12712345678" does
	 * not; also used by StartGame to reject input before any request.
	 */
	public static boolean checkPhoneNumber(String phoneNumber)
	{
		// Accepts only 11 digits starting 13 to 19, so "14712345678" matches and "12712345678"
		// does not. The argument must be non-null, since Pattern.matcher rejects null.
		return Pattern.compile("^(1[3-9][0-9])\\d{8}$").matcher(phoneNumber).matches();
	}

	/**
	 * Drops the last character, for example "138" becomes "13" with the cursor after the "3"; a
	 * single character becomes null, which setText shows as empty, and the length check then skips
	 * setSelection so the null str is never read.
	 */
	private void delNum(EditText editText)
	{
		String text = editText.getText().toString();
		if ((text != null) && (!text.equals("")))
		{
			String str = new String();
			if (text.length() <= 1)
			{
				str = null;
			}
			else
			{
				str = text.substring(0, text.length() - 1);
			}
			editText.setText(str);
			if (editText.getText().toString().length() > 0)
			{
				editText.setSelection(str.length());
			}
		}
	}

	private void setListener()
	{
		this.btn_ph_del.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				ChangePhoneLoginActivity.this.delNum(ChangePhoneLoginActivity.this.ed_phone_num);
			}
		});
		// Checked shows the password as plain text, unchecked masks it; the cursor is then moved
		// to the end of the text so typing continues after the last character.
		this.password_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					ChangePhoneLoginActivity.this.et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					ChangePhoneLoginActivity.this.et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				ChangePhoneLoginActivity.this.et_password.setSelection(ChangePhoneLoginActivity.this.et_password.getText().toString().length());
			}
		});
		// When both agreement texts are already cached, registration opens directly with request
		// code 1; otherwise they are fetched from the server first and then the same screen is
		// opened.
		this.new_user.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				text_fuwu = Appconstants.getShowText("fuwu");
				text_yinsi = Appconstants.getShowText("yinsi");
				if (text_fuwu != null && text_yinsi != null)
				{
					Intent jumpIntent = new Intent(ChangePhoneLoginActivity.this, PhonePutNumActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("bundle", 1);
					bundle.putString("fuwu", text_fuwu);
					bundle.putString("yinsi", text_yinsi);
					
					jumpIntent.putExtras(bundle);

					startActivityForResult(jumpIntent, 1);
				}
				else
				{
					ThreadUtils.execute(new Runnable()
					{
						
						@Override
						public void run()
						{
							try
							{
								String url = Appconstants.getUrL() + "gameparam=sendagreement";
								
								runOnUiThread(new Runnable()
								{	
									@Override
									public void run()
									{
										startProgressDialog();
										
									}
								});
								
								// The result is compared with the marker strings below to tell a
								// failed request from a JSON reply; the dialog is dismissed before
								// that check, so it closes on success and on failure.
								String result = HttpUtils.postMethod(url, "", "utf-8");
								
								runOnUiThread(new Runnable()
								{	
									@Override
									public void run()
									{
										stopProgressDialog();
										
									}
								});
								
								err = null;
								if(result.equals("exception ConnectTimeout"))
								{
									err = "exception ConnectTimeout";
								}
								else if(result.equals("exception SocketTimeout"))
								{
									err = "exception SocketTimeout";
								}
								else if(result.equals("exception MalformedURL"))
								{
									err = "exception MalformedURL";
								}
								else if(result.equals("exception IO"))
								{
									err = "exception IO";
								}
								else if(result.equals("exception"))
								{
									err = "exception";
								}
								
								if(err != null)
								{
									runOnUiThread(new Runnable()
									{	
										@Override
										public void run()
										{
											Toast.makeText(ChangePhoneLoginActivity.this, err, Toast.LENGTH_LONG).show();
										}
									});
								}
								
								// When a marker string was matched it is not valid JSON, so this
								// constructor throws and control jumps to the JSONException
								// handler after the error toast is queued.
								JSONObject jsonObject = new JSONObject(result);
								
								String code = jsonObject.optString("code");
								String msg = jsonObject.optString("msg");
								
								if (code.equals("0"))
	                            {
	                                // data.agreestr and data.privacy arrive Base64-encoded; the
	                                // decoded bytes become strings in the platform default
	                                // charset, are cached so the next tap skips this request, and
	                                // are passed as the "fuwu" and "yinsi" extras with "bundle"
	                                // set to 1.
	                                String fuwu = jsonObject.getJSONObject("data").optString("agreestr");
	                                String yinsi = jsonObject.getJSONObject("data").optString("privacy");
	                                
	                                byte[] text_fuwu = Base64.decode(fuwu, Base64.DEFAULT);
	                                byte[] text_yinsi = Base64.decode(yinsi, Base64.DEFAULT);
	                                
	                                Appconstants.saveShowText("fuwu", new String(text_fuwu));
	                                Appconstants.saveShowText("yinsi", new String(text_yinsi));
	                                
	                                Intent jumpIntent = new Intent(ChangePhoneLoginActivity.this, PhonePutNumActivity.class);
	                                
	                                Bundle bundle = new Bundle();
	    							bundle.putInt("bundle", 1);
	    							bundle.putString("fuwu", new String(text_fuwu));
	    							bundle.putString("yinsi", new String(text_yinsi));
	    							
	    							jumpIntent.putExtras(bundle);

	    							startActivityForResult(jumpIntent, 1);
	                            }
								else
								{
									// Any code other than "0" shows the server's msg text and does
									// not open registration.
									runOnUiThread(new Runnable()
									{
										
										@Override
										public void run()
										{
											Toast.makeText(ChangePhoneLoginActivity.this, msg, Toast.LENGTH_LONG).show();
											
										}
									});
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					});
				}
			}
		});
		this.forget.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				ChangePhoneLoginActivity.this.startActivity(new Intent(ChangePhoneLoginActivity.this, ForgetPasswordPutNumActivity.class));
			}
		});
	}
	
	/**
	 * Shows only while the window has focus; when it has none no dialog is made and the matching
	 * stopProgressDialog finds null and does nothing.
	 */
	private void startProgressDialog()
	{
		if (hasWindowFocus())
		{
			if (progressDialog == null)
			{
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.setMessage("正在请求中...");
			}

			progressDialog.show();
		}
	}

	private void stopProgressDialog()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Checks the phone format first and then a non-empty password, showing a toast and sending
	 * nothing when either fails; only then is the login posted on a worker thread.
	 */
	public void StartGame(View view)
	{
		if (checkPhoneNumber(this.ed_phone_num.getText().toString()))
		{
			if (!this.et_password.getText().toString().equals(""))
			{
				ThreadUtils.execute(new Runnable()
				{
					public void run()
					{
						try
						{
							String url = Appconstants.getUrL() + "gameparam=acclogin";
							// Request body is {"username": phone, "userpassword": password}, read
							// from the views on the worker thread.
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("username", ChangePhoneLoginActivity.this.ed_phone_num.getText().toString());
							jsonObject.put("userpassword", ChangePhoneLoginActivity.this.et_password.getText().toString());
							
							String json = jsonObject.toString();
							
							runOnUiThread(new Runnable()
							{	
								@Override
								public void run()
								{
									startProgressDialog();
									
								}
							});
							
							String result = HttpUtils.postMethod(url, json, "utf-8");
							
							runOnUiThread(new Runnable()
							{
								
								@Override
								public void run()
								{
									stopProgressDialog();
								}
							});
							
							err = null;
							if(result.equals("exception ConnectTimeout"))
							{
								err = "exception ConnectTimeout";
							}
							else if(result.equals("exception SocketTimeout"))
							{
								err = "exception SocketTimeout";
							}
							else if(result.equals("exception MalformedURL"))
							{
								err = "exception MalformedURL";
							}
							else if(result.equals("exception IO"))
							{
								err = "exception IO";
							}
							else if(result.equals("exception"))
							{
								err = "exception";
							}
							
							if(err != null)
							{
								runOnUiThread(new Runnable()
								{	
									@Override
									public void run()
									{
										Toast.makeText(ChangePhoneLoginActivity.this, err, Toast.LENGTH_LONG).show();
									}
								});
							}
							
							JSONObject jsonObject2 = new JSONObject(result);
							
							loginCode = jsonObject2.optString("code");
							loginMsg = jsonObject2.optString("msg");
							
							// Code "0" means success; accountid and sessionid are read from
							// data.account, and a missing data or account object throws
							// JSONException, which is only logged.
							if (loginCode.equals("0"))
							{
								loginaAccountid = jsonObject2.getJSONObject("data").getJSONObject("account").optString("accountid");
								loginSessionid = jsonObject2.getJSONObject("data").getJSONObject("account").optString("sessionid");
								
								// MyRemoteService receives flag "login", the ids, status "0" and
								// the cached "custominfo" text.
								Intent intent = new Intent(ChangePhoneLoginActivity.this, MyRemoteService.class);
								Bundle bundle = new Bundle();
								bundle.putString("flag", "login");
								bundle.putString("sessionid", loginSessionid);
								bundle.putString("accountid", loginaAccountid);
								bundle.putString("status", loginCode);
								bundle.putString("custominfo", Appconstants.getShowText("custominfo"));
								intent.putExtras(bundle);
								startService(intent);
								
								runOnUiThread(new Runnable()
								{
									
									@Override
									public void run()
									{
										Toast.makeText(ChangePhoneLoginActivity.this, loginMsg, Toast.LENGTH_LONG).show();
										
									}
								});
								
								// Exits right after starting the service; the success toast was
								// only queued on the UI thread.
								MyApplication.getAppContext().exit();
							}
							else
							{
								// The server message "用户名错误" is replaced with a toast saying the
								// phone number is not registered; any other message is shown as
								// sent.
								if(loginMsg.equals("用户名错误"))
								{
									runOnUiThread(new Runnable()
									{
										
										@Override
										public void run()
										{
											Toast.makeText(ChangePhoneLoginActivity.this, "您好！该手机号码未注册，请确认后输入！", Toast.LENGTH_LONG).show();
											
										}
									});
									
								}
								else
								{
									runOnUiThread(new Runnable()
									{
										
										@Override
										public void run()
										{
											Toast.makeText(ChangePhoneLoginActivity.this, loginMsg, Toast.LENGTH_LONG).show();
											
										}
									});
									
								}
							}
							
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				});
				
			}
			else
			{
				Toast.makeText(this, "您好，请输入密码！", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(this, "手机号码有误！请重新输入！", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Only RESULT_OK acts, whatever the request code; any other result leaves the phone field
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK acts, whatever the request code; any other result leaves the phone field
		// unchanged.
		switch (resultCode)
		{
			case RESULT_OK:
				// The "back" extra carries the number from the registration screen; when it is
				// absent the field keeps its text.
				String str = data.getStringExtra("back");
				if (str != null)
				{
					this.ed_phone_num.setText(str);
				}
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);
		// Layout and view ids are looked up by name at run time; getIdentifier returns 0 for a
		// name it cannot find.
		int layout_id = getResources().getIdentifier("activity_changephone_login", "layout", getPackageName());
		int ed_phone_num_id = getResources().getIdentifier("ed_phone_num", "id", getPackageName());
		int btn_ph_del_id = getResources().getIdentifier("btn_ph_del", "id", getPackageName());
		int et_password_id = getResources().getIdentifier("et_password", "id", getPackageName());
		int reset_password_eye_id = getResources().getIdentifier("reset_password_eye", "id", getPackageName());
		int new_user_id = getResources().getIdentifier("new_user", "id", getPackageName());
		int forget_id = getResources().getIdentifier("forget", "id", getPackageName());
		setContentView(layout_id);
		this.ed_phone_num = ((EditText)findViewById(ed_phone_num_id));
		this.btn_ph_del = ((ImageButton)findViewById(btn_ph_del_id));
		this.et_password = ((EditText)findViewById(et_password_id));
		this.password_eye = ((CheckBox)findViewById(reset_password_eye_id));
		this.new_user = ((LinearLayout)findViewById(new_user_id));
		this.forget = ((LinearLayout)findViewById(forget_id));

		Intent intent = this.getIntent();
		
		try
		{
			phonenum = intent.getStringExtra("phonenum");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// With no "phonenum" extra the phone field keeps whatever the layout gives it.
		if(phonenum != null)
		{
			ed_phone_num.setText(phonenum);
		}
		
		setListener();
	}
}
