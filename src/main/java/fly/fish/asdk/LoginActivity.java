/*
 * Account-and-password login screen. onCreate finds its layout and fields by name, registers the
 * screen with MyApplication and fills the fields from the encrypted "account;password" file. Login
 * posts the pair as JSON to the acclogin endpoint. On code "0" it starts MyRemoteService with the
 * session, saves the pair and then finishes every registered screen through exit.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import fly.fish.aidl.MyRemoteService;
import fly.fish.tools.AESSecurity;
import fly.fish.tools.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帐号登录界面
 */
public class LoginActivity extends Activity
{
	private EditText account;
	private EditText password;

	private String loginAccountid;
	private String loginCode;
	private String loginMsg;
	private String loginSessionid;

	public void Login(View view)
	{
		final String name = this.account.getText().toString();
		final String pwd = this.password.getText().toString();
		if (name.equals("") || pwd.equals(""))
		{
			Toast.makeText(this, "您好，请输入帐号和密码！", Toast.LENGTH_LONG).show();
			return;
		}
		ThreadUtils.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					String url = Appconstants.getUrL() + "gameparam=acclogin";
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("username", name);
					jsonObject.put("userpassword", pwd);
					final String result = HttpUtils.postMethod(url, jsonObject.toString(), "utf-8");
					// HttpUtils reports a failure as text that starts with "exception", for
					// example "exception SocketTimeout". That text is toasted as it is and is not
					// parsed.
					if (result.startsWith("exception"))
					{
						runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast.makeText(LoginActivity.this, result, Toast.LENGTH_LONG).show();
							}
						});
						return;
					}

					// A body that is not JSON, or a code-0 answer without data.account, throws
					// JSONException. The catch only prints it, so no toast appears.
					JSONObject jsonObject2 = new JSONObject(result);
					loginCode = jsonObject2.optString("code");
					loginMsg = jsonObject2.optString("msg");
					// Any other code, including a missing one read as "", skips the login and only
					// shows the server's msg below.
					if (loginCode.equals("0"))
					{
						loginAccountid = jsonObject2.getJSONObject("data").getJSONObject("account").optString("accountid");
						loginSessionid = jsonObject2.getJSONObject("data").getJSONObject("account").optString("sessionid");

						Intent intent = new Intent(LoginActivity.this, MyRemoteService.class);
						Bundle bundle = new Bundle();
						bundle.putString("flag", "login");
						bundle.putString("sessionid", loginSessionid);
						bundle.putString("accountid", loginAccountid);
						bundle.putString("status", loginCode);
						// custominfo is the value stored under Appconstants.CUSTOMINFO, not
						// anything in this screen's intent.
						bundle.putString("custominfo", Appconstants.getShowText(Appconstants.CUSTOMINFO));
						intent.putExtras(bundle);
						startService(intent);

						// 保存帐号密码，下次进入时填好
						FileService.saveInfoToSDcard(Appconstants.ACCOUNTFILENAME, AESSecurity.encryptionResult(name + ";" + pwd));
						// exit runs after startService and the save. It finishes this screen as
						// well, because onCreate registered it.
						MyApplication.getAppContext().exit();
					}
					// This also runs after a successful login, so the server's msg is shown
					// whatever the code.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							Toast.makeText(LoginActivity.this, loginMsg, Toast.LENGTH_LONG).show();
						}
					});
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this);
		// Ids are looked up by name in the running package, and getIdentifier gives 0 for a name
		// it does not find.
		int layout_id = getResources().getIdentifier("activity_login", "layout", getPackageName());
		int account_id = getResources().getIdentifier("account", "id", getPackageName());
		int password_id = getResources().getIdentifier("password", "id", getPackageName());
		setContentView(layout_id);
		this.account = ((EditText)findViewById(account_id));
		this.password = ((EditText)findViewById(password_id));

		// account.txt中保存的是加密后的"帐号;密码"
		String info = FileService.getStringFromSdcard(Appconstants.ACCOUNTFILENAME);
		if (info != null)
		{
			// Splitting on ';' gives the account and then the password, the format that Login
			// saves.
			String[] infos = AESSecurity.decryptResult(info).split(";");
			this.account.setText(infos[0]);
			this.password.setText(infos[1]);
		}
	}
}
