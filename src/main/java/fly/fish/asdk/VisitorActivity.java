/*
 * Guest sign-in screen. It restores a saved guest identity from an AES-encrypted "visitor.txt"
 * file, or builds one from the device id plus Appconstants.UUID, and lets the user log in as a
 * guest or first fetch the agreement texts. Login work runs on ThreadUtils' pool: the login button
 * reuses the saved account name, asks the server for the account tied to the device identity, or
 * auto-registers a new account, and each route ends in loginMethod. A successful login hands the
 * session to MyRemoteService, saves the identity and calls MyApplication's exit. Server results
 * are held in instance fields that the worker code and the toast runnables posted to the UI thread
 * both read.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import fly.fish.aidl.MyRemoteService;
import fly.fish.tools.AESSecurity;
import fly.fish.tools.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorActivity extends Activity
{
  private ImageButton btn_back;
  /**
   * Transport error text matched from an HttpUtils response, read by the toast runnable; it is
   * reset to null before each check.
   */
  private String err = null;
  private String fileInfo;
  private String fuwu;
  private String getAccountlist;
  private String getCode;
  private String getMsg;
  private String imei;
  /**
   * Device identity sent to the server and saved before the account name in visitor.txt, in the
   * form "id;account".
   */
  private String imeiUuid;
  /**
   * Encrypted content of visitor.txt, or null when it could not be read.
   */
  private String info;
  private String loginAccountid;
  private String loginCode;
  private String loginMsg;
  private String loginSessionid;
  /**
   * Account name restored from visitor.txt; when it and imeiUuid are both non-null, the login
   * button skips the server lookup.
   */
  private String name;
  /**
   * Account name from the last auto-registration; loginMethod compares against it to stop retrying
   * after that account fails.
   */
  private String newAccount;
  private String newAccountid;
  private String newCode;
  private String newMsg;
  private String newPassword;
  private CustomProgressDialog progressDialog = null;
  private Button visitor_login;
  private Button visitor_turn;
  private String yinsi;

  /**
   * Posts username and password as JSON to the "acclogin" endpoint on a pool thread. On code "0"
   * it starts MyRemoteService with the session, saves the identity and exits. Otherwise it
   * auto-registers a fresh account and calls itself with those credentials. If the account just
   * registered also fails, it only toasts loginMsg and stops.
   */
  private void loginMethod(final String userName, final String password)
  {
    ThreadUtils.execute(new Runnable()
    {
      public void run()
      {
        String loginUrl = Appconstants.getUrL() + "gameparam=acclogin";
        Log.d("print", "进行登录11111111url" + loginUrl);
        JSONObject request = new JSONObject();
        try
        {
          request.put("username", userName);
          request.put("userpassword", password);
          String body = request.toString();
          // The progress dialog is started and stopped through runOnUiThread because only the UI
          // thread may touch it; the HTTP call between these two posts blocks this worker.
          VisitorActivity.this.runOnUiThread(new Runnable()
          {
            public void run()
            {
              VisitorActivity.this.startProgressDialog();
            }
          });
          String response = HttpUtils.postMethod(loginUrl, body, "utf-8");
          VisitorActivity.this.runOnUiThread(new Runnable()
          {
            public void run()
            {
              try
              {
                VisitorActivity.this.stopProgressDialog();
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
            }
          });
          VisitorActivity.this.err = null;
          // HttpUtils reports failures as these fixed strings instead of throwing; a match sets
          // err for the toast below.
          if (response.equals("exception ConnectTimeout"))
            VisitorActivity.this.err = "exception ConnectTimeout";
          else if (response.equals("exception SocketTimeout"))
            VisitorActivity.this.err = "exception SocketTimeout";
          else if (response.equals("exception MalformedURL"))
            VisitorActivity.this.err = "exception MalformedURL";
          else if (response.equals("exception IO"))
            VisitorActivity.this.err = "exception IO";
          else if (response.equals("exception"))
            VisitorActivity.this.err = "exception";
          if (VisitorActivity.this.err != null)
          {
            VisitorActivity.this.runOnUiThread(new Runnable()
            {
              public void run()
              {
                Toast.makeText(VisitorActivity.this, VisitorActivity.this.err, Toast.LENGTH_LONG).show();
              }
            });
          }
          // An error string is not JSON, so after such a toast this constructor throws
          // JSONException and the catch ends the task.
          JSONObject loginResult = new JSONObject(response);
          VisitorActivity.this.loginCode = loginResult.optString("code");
          VisitorActivity.this.loginMsg = loginResult.optString("msg");
          if (VisitorActivity.this.loginCode.equals("0"))
          {
            // accountid and sessionid sit under data.account; getJSONObject throws if either
            // object is absent, which also lands in the catch.
            VisitorActivity.this.loginAccountid = loginResult.getJSONObject("data").getJSONObject("account").optString("accountid");
            VisitorActivity.this.loginSessionid = loginResult.getJSONObject("data").getJSONObject("account").optString("sessionid");
            Intent intent = new Intent(VisitorActivity.this, MyRemoteService.class);
            Bundle bundle = new Bundle();
            bundle.putString("flag", "login");
            bundle.putString("sessionid", VisitorActivity.this.loginSessionid);
            bundle.putString("accountid", VisitorActivity.this.loginAccountid);
            bundle.putString("status", VisitorActivity.this.loginCode);
            bundle.putString("custominfo", Appconstants.getShowText("custominfo"));
            intent.putExtras(bundle);
            VisitorActivity.this.startService(intent);
            // Stored as "imeiUuid;userName" and encrypted, the same form onCreate splits on ";" to
            // restore this guest next time.
            String encrypted = AESSecurity.encryptionResult(new StringBuffer().append(VisitorActivity.this.imeiUuid).append(";").append(userName).toString());
            FileService.saveInfoToSDcard("visitor.txt", encrypted);
            VisitorActivity.this.runOnUiThread(new Runnable()
            {
              public void run()
              {
                Toast.makeText(VisitorActivity.this, VisitorActivity.this.loginMsg, Toast.LENGTH_LONG).show();
              }
            });
            MyApplication.getAppContext().exit();
            return;

          }
          // Login failed: register a new guest account and log in with it, unless it was the one just registered
          if (userName.equals(VisitorActivity.this.newAccount))
          {
            VisitorActivity.this.runOnUiThread(new Runnable()
            {
              public void run()
              {
                Toast.makeText(VisitorActivity.this, VisitorActivity.this.loginMsg, Toast.LENGTH_LONG).show();
              }
            });
            return;
          }
          // Auto-registration posts an empty body. Its credentials are kept in newAccount and
          // newPassword so the guard above recognizes them. For example, saved name A fails,
          // registration returns B, and loginMethod(B, pw) runs; if B fails too, B equals
          // newAccount and only loginMsg is shown.
          String registerResponse = HttpUtils.postMethod(Appconstants.getUrL() + "gameparam=accautoregnew", "", "utf-8");
          JSONObject registerResult = new JSONObject(registerResponse);
          VisitorActivity.this.newCode = registerResult.optString("code");
          VisitorActivity.this.newMsg = registerResult.optString("msg");
          if (VisitorActivity.this.newCode.equals("0"))
          {
            VisitorActivity.this.newAccountid = registerResult.getJSONObject("data").optString("accountid");
            VisitorActivity.this.newAccount = registerResult.getJSONObject("data").optString("account");
            VisitorActivity.this.newPassword = registerResult.getJSONObject("data").optString("password");
            VisitorActivity.this.loginMethod(VisitorActivity.this.newAccount, VisitorActivity.this.newPassword);
            return;

          }
          // Registration returned a non-"0" code, so its message is shown and no login follows.
          VisitorActivity.this.runOnUiThread(new Runnable()
          {
            public void run()
            {
              Toast.makeText(VisitorActivity.this, VisitorActivity.this.newMsg, Toast.LENGTH_LONG).show();
            }
          });
        }
        catch (JSONException e)
        {
          e.printStackTrace();
          return;

        }

      }

    });

  }

  private void setListener()
  {
    this.btn_back.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        VisitorActivity.this.finish();
      }

    });

    // The agreement button uses the cached texts when present; otherwise it downloads them before
    // opening VisitorSelectActivity.
    this.visitor_turn.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        VisitorActivity.this.fuwu = Appconstants.getShowText("fuwu");
        VisitorActivity.this.yinsi = Appconstants.getShowText("yinsi");
        // The download runs only when both cached texts are null; if either is cached, the
        // selection screen opens right away.
        if ((VisitorActivity.this.fuwu == null) && (VisitorActivity.this.yinsi == null))
          ThreadUtils.execute(new Runnable()
          {
            public void run()
            {
              try
              {
                String agreementUrl = Appconstants.getUrL() + "gameparam=sendagreement";
                VisitorActivity.this.runOnUiThread(new Runnable()
                {
                  public void run()
                  {
                    VisitorActivity.this.startProgressDialog();
                  }

                });
                String response = HttpUtils.postMethod(agreementUrl, "", "utf-8");
                VisitorActivity.this.runOnUiThread(new Runnable()
                {
                  public void run()
                  {
                    VisitorActivity.this.stopProgressDialog();
                  }

                });
                VisitorActivity.this.err = null;
                if (response.equals("exception ConnectTimeout"))
                  VisitorActivity.this.err = "exception ConnectTimeout";
                else if (response.equals("exception SocketTimeout"))
                  VisitorActivity.this.err = "exception SocketTimeout";
                else if (response.equals("exception MalformedURL"))
                  VisitorActivity.this.err = "exception MalformedURL";
                else if (response.equals("exception IO"))
                  VisitorActivity.this.err = "exception IO";
                else if (response.equals("exception"))
                  VisitorActivity.this.err = "exception";
                if (VisitorActivity.this.err != null)
                {
                  VisitorActivity.this.runOnUiThread(new Runnable()
                  {
                    public void run()
                    {
                      Toast.makeText(VisitorActivity.this, VisitorActivity.this.err, Toast.LENGTH_LONG).show();
                    }
                  });
                }
                JSONObject result = new JSONObject(response);
                String code = result.optString("code");
                final String msg = result.optString("msg");
                if (code.equals("0"))
                {
                  String agreement = result.getJSONObject("data").optString("agreestr");
                  String privacy = result.getJSONObject("data").optString("privacy");
                  // agreestr and privacy arrive Base64-encoded. They are decoded with the platform
                  // default charset and cached under "fuwu" and "yinsi", the keys TextActivity
                  // falls back to.
                  byte[] agreementBytes = Base64.decode(agreement, Base64.DEFAULT);
                  byte[] privacyBytes = Base64.decode(privacy, Base64.DEFAULT);
                  Appconstants.saveShowText("fuwu", new String(agreementBytes));
                  Appconstants.saveShowText("yinsi", new String(privacyBytes));
                  VisitorActivity.this.startActivity(new Intent(VisitorActivity.this, VisitorSelectActivity.class));
                }
                else
                {
                  // A non-"0" code shows the server's msg and does not open the selection screen.
                  VisitorActivity.this.runOnUiThread(new Runnable()
                  {
                    public void run()
                    {
                      Toast.makeText(VisitorActivity.this, msg, Toast.LENGTH_LONG).show();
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
        else
          VisitorActivity.this.startActivity(new Intent(VisitorActivity.this, VisitorSelectActivity.class));
      }
    });
    // Login button with three routes. A returning guest logs in with the saved name and an empty
    // password. Otherwise the server is asked for the account list tied to imeiUuid, and a
    // non-empty value is used as the account name. An empty list triggers auto-registration, whose
    // credentials go to loginMethod.
    this.visitor_login.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        if ((VisitorActivity.this.name != null) && (VisitorActivity.this.imeiUuid != null))
        {
          VisitorActivity.this.loginMethod(VisitorActivity.this.name, "");
          return;
        }
        ThreadUtils.execute(new Runnable()
        {
          public void run()
          {
            String listUrl = Appconstants.getUrL() + "gameparam=getguestaccountlist";
            JSONObject request = new JSONObject();
            try
            {
              request.put("imei", VisitorActivity.this.imeiUuid);
              String response = HttpUtils.postMethod(listUrl, request.toString(), "utf-8");
              JSONObject listResult = new JSONObject(response);
              VisitorActivity.this.getCode = listResult.optString("code");
              VisitorActivity.this.getMsg = listResult.optString("msg");
              if (VisitorActivity.this.getCode.equals("0"))
              {
                // getString throws when accountlist is absent, ending in the catch; the whole
                // value is passed unchanged as the user name.
                VisitorActivity.this.getAccountlist = listResult.getJSONObject("data").getString("accountlist");
                if (!VisitorActivity.this.getAccountlist.equals(""))
                {
                  VisitorActivity.this.loginMethod(VisitorActivity.this.getAccountlist, "");
                  return;
                }
                String registerResponse = HttpUtils.postMethod(Appconstants.getUrL() + "gameparam=accautoregnew", "", "utf-8");
                JSONObject registerResult = new JSONObject(registerResponse);
                VisitorActivity.this.newCode = registerResult.optString("code");
                VisitorActivity.this.newMsg = registerResult.optString("msg");
                if (VisitorActivity.this.newCode.equals("0"))
                {
                  VisitorActivity.this.newAccountid = registerResult.getJSONObject("data").optString("accountid");
                  VisitorActivity.this.newAccount = registerResult.getJSONObject("data").optString("account");
                  VisitorActivity.this.newPassword = registerResult.getJSONObject("data").optString("password");
                  VisitorActivity.this.loginMethod(VisitorActivity.this.newAccount, VisitorActivity.this.newPassword);
                  return;
                }
                VisitorActivity.this.runOnUiThread(new Runnable()
                {
                  public void run()
                  {
                    Toast.makeText(VisitorActivity.this, VisitorActivity.this.newMsg, Toast.LENGTH_LONG).show();
                  }
                });
                return;
              }
              // A non-"0" code from the list request shows getMsg, and no login or registration is
              // attempted.
              VisitorActivity.this.runOnUiThread(new Runnable()
              {
                public void run()
                {
                  Toast.makeText(VisitorActivity.this, VisitorActivity.this.getMsg, Toast.LENGTH_LONG).show();
                }
              });
              return;
            }
            catch (JSONException e)
            {
              e.printStackTrace();
            }
          }
        });
      }

    });
  }

  /**
   * Shows the dialog only while this window has focus, creating it with a fixed message on first
   * use; later calls reuse that instance until it is stopped.
   */
  private void startProgressDialog()
  {
    if (hasWindowFocus())
    {
      if (this.progressDialog == null)
      {
        this.progressDialog = CustomProgressDialog.createDialog(this);
        this.progressDialog.setMessage("正在登录中...");
      }
      this.progressDialog.show();
    }
  }

  /**
   * Dismisses the dialog and drops it so the next start builds a new one; does nothing if none
   * exists.
   */
  private void stopProgressDialog()
  {
    if (this.progressDialog != null)
    {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registers this activity with MyApplication, whose exit() a successful login calls.
    MyApplication.getAppContext().addActivity(this);
    int layoutId = getResources().getIdentifier("activity_visitor", "layout", getPackageName());
    int backId = getResources().getIdentifier("btn_back", "id", getPackageName());
    int turnId = getResources().getIdentifier("visitor_turn", "id", getPackageName());
    int loginId = getResources().getIdentifier("visitor_login", "id", getPackageName());

    setContentView(layoutId);
    this.btn_back = ((ImageButton)findViewById(backId));
    this.visitor_turn = ((Button)findViewById(turnId));
    this.visitor_login = ((Button)findViewById(loginId));
    // visitor_turn is shown only when the intent's "type" extra is 1; a missing extra reads as -1
    // and hides it.
    if (getIntent().getIntExtra("type", -1) == 1)
      this.visitor_turn.setVisibility(View.VISIBLE);
    else
      this.visitor_turn.setVisibility(View.GONE);
    try{
      // A read failure leaves info null, so the identity is built from the device instead.
      this.info = FileService.getStringFromSdcard("visitor.txt");
    }catch (Exception e) {
      e.printStackTrace();
    }

    // Saved visitor data is "imeiUuid;account", otherwise build the id from the device
    try {
      if (this.info != null) {
        // The decrypted text is split on ";". If it has one part, imeiUuid is set, but parts[1]
        // throws into the outer catch and leaves name null, so the login button takes the
        // account-list route.
        String[] parts = AESSecurity.decryptResult(this.info).split(";");
        this.imeiUuid = parts[0];
        this.name = parts[1];
      }else{
      try
      {
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // If the device id can't be read, imei stays null and the id becomes "null#" followed by
        // the UUID, since string concatenation prints null as "null".
        this.imei = telephonyManager.getDeviceId();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.imeiUuid = (this.imei + "#" + Appconstants.UUID);
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
    // Listeners are attached only after name and imeiUuid are settled, because the login handlers
    // read both.
    setListener();
  }
}
