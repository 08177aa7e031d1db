/*
 * Android login screen that offers phone login, a switch into account login, phone switching,
 * guest play and a terms-of-service view, each bound to a view found by resource name. onCreate
 * loads saved phone credentials from an encrypted file, checks for a stored guest record (asking
 * the server when none exists, which sets type), wires the click handlers and shows a dialog when
 * there is no network. Each network request runs on a ThreadUtils worker and posts progress-dialog
 * and toast updates back with runOnUiThread. The fields err, type, phoneNUm and phonepassword are
 * written by worker threads or onCreate and read later by click handlers.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import fly.fish.aidl.MyRemoteService;
import fly.fish.tools.AESSecurity;
import fly.fish.tools.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginPagerActivity extends Activity {

    private LinearLayout phone;
    private LinearLayout account;
    private TextView qh_phone;
    private TextView visitor;
    private LinearLayout fuwu;
    private AlertDialog dialog;
    private String visitorInfo;
    /**
     * Device id joined to Appconstants.UUID with '#', sent as the imei parameter of the guest-list
     * request.
     */
    private String imeiUuid;
    private String imei;
    private String info;
    private Intent mIntent;
    /**
     * Launch extra "callBackData", stored as "custominfo" so a successful login can forward it to
     * MyRemoteService.
     */
    private String callBackData;
    /**
     * Both credential fields stay null unless onCreate reads them from phoneuser.txt; the phone
     * button only logs in directly when both are set.
     */
    private String phoneNUm;
    private String phonepassword;
    private String loginCode;
    private String loginMsg;
    private String loginAccountid;
    private String loginSessionid;

    /**
     * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
     * request gets a fresh dialog.
     */
    private CustomProgressDialog progressDialog = null;
    /**
     * Shared by all three request paths; the toast runnables read this field when they run, not
     * when they are posted.
     */
    private String err = null;
    /**
     * Guest state passed to VisitorActivity: 1 when a guest record or guest account exists, -1
     * when the server reports none or fails with a nonzero code, and the default 0 if the lookup
     * has not finished or threw.
     */
    private int type;
    private String text_fuwu;
    private String text_yinsi;

    /**
     * 手机登录 点击事件操作
     */
    private void loginMethod() {
        // Runs the credential check off the UI thread; every UI change inside goes through
        // runOnUiThread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Request body is a JSON object with username and userpassword taken from the
                // values loaded in onCreate.
                String url = Appconstants.getUrL() + "gameparam=acclogin";
                JSONObject params = new JSONObject();
                try {
                    params.put("username", phoneNUm);//用户名
                    params.put("userpassword", phonepassword);//用户密码
                    String json = params.toString();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startProgressDialog();
                        }
                    });
                    // Blocking call, so the progress dialog is started before it and stopped right
                    // after, on the UI thread.
                    String result = HttpUtils.postMethod(url, json,"utf-8");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            stopProgressDialog();
                        }
                    });
                    // The result is compared against these marker strings; any match is shown as a
                    // long toast.
                    err = null;
                    if (result.equals("exception ConnectTimeout")) {
                        err = "exception ConnectTimeout";
                    } else if (result.equals("exception SocketTimeout")) {
                        err = "exception SocketTimeout";
                    } else if (result.equals("exception MalformedURL")) {
                        err = "exception MalformedURL";
                    } else if (result.equals("exception IO")) {
                        err = "exception IO";
                    } else if (result.equals("exception")) {
                        err = "exception";
                    }

                    if (err != null) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(LoginPagerActivity.this, err, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    // Parsing continues even after an error toast; a marker string such as
                    // "exception IO" is not a JSON object, so this throws JSONException and the
                    // catch below ends the attempt.
                    JSONObject jsonResult = new JSONObject(result);
                    loginCode = jsonResult.optString("code");// code值
                    loginMsg = jsonResult.optString("msg");// msg内容
                    // Code "0" is success; any other code only shows the server's msg.
                    if (loginCode.equals("0")) {
                        // getJSONObject throws JSONException when data or account is missing,
                        // which skips the service start and toast.
                        loginAccountid = jsonResult.getJSONObject("data").getJSONObject("account").optString("accountid");
                        loginSessionid = jsonResult.getJSONObject("data").getJSONObject("account").optString("sessionid");
                        // Hands the session to MyRemoteService with flag "login", the server code
                        // as status and the saved custominfo.
                        Intent intent = new Intent(LoginPagerActivity.this, MyRemoteService.class);
                        Bundle b = new Bundle();
                        b.putString("flag", "login");
                        b.putString("sessionid", loginSessionid);
                        b.putString("accountid", loginAccountid);
                        b.putString("status", loginCode);
                        b.putString("custominfo", Appconstants.getShowText("custominfo"));
                        intent.putExtras(b);
                        startService(intent);// 调用service
                        // Called after the service is started and before the success toast is
                        // posted.
                        MyApplication.getAppContext().exit();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(LoginPagerActivity.this, loginMsg, Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(LoginPagerActivity.this, loginMsg, Toast.LENGTH_LONG).show();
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
     * 页面上监听事件
     */
    private void setListener() {

        // Phone button: logs in straight away with saved credentials, otherwise opens
        // PhonePutNumActivity with the terms and privacy texts.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example a decrypted file of "num;pwd" sets both values, while a file without
                // ';' sets only phoneNUm and this branch is not taken.
                if (phoneNUm != null && phonepassword != null) {
                    loginMethod();// 调用登录方法
                } else {
                    // Uses the texts cached by an earlier sendagreement response; both must be
                    // present to skip the request.
                    text_fuwu = Appconstants.getShowText("fuwu");
                    text_yinsi = Appconstants.getShowText("yinsi");
                    if (text_fuwu != null && text_yinsi != null) {
                        Intent intent = new Intent(LoginPagerActivity.this, PhonePutNumActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("fuwu", text_fuwu);
                        bundle.putString("yinsi", text_yinsi);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Fetches the agreement texts with an empty body, with the same error
                        // handling as loginMethod.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String url = Appconstants.getUrL() + "gameparam=sendagreement";
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startProgressDialog();
                                        }
                                    });
                                    String result = HttpUtils.postMethod(url, "","utf-8");
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            stopProgressDialog();
                                        }
                                    });
                                    err = null;
                                    if (result.equals("exception ConnectTimeout")) {
                                        err = "exception ConnectTimeout";
                                    } else if (result.equals("exception SocketTimeout")) {
                                        err = "exception SocketTimeout";
                                    } else if (result.equals("exception MalformedURL")) {
                                        err = "exception MalformedURL";
                                    } else if (result.equals("exception IO")) {
                                        err = "exception IO";
                                    } else if (result.equals("exception")) {
                                        err = "exception";
                                    }
                                    if (err != null) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(LoginPagerActivity.this, err, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                    JSONObject jsonResult = new JSONObject(result);
                                    String code = jsonResult.optString("code");// code值
                                    final String msg = jsonResult.optString("msg");// msg内容
                                    // 判断code是否为0，为0的话表示接口正常，否则就不正常；

                                    if (code.equals("0")) {
                                        // Both fields arrive Base64-encoded and are decoded into
                                        // strings with the platform default charset.
                                        String agreestr = jsonResult.getJSONObject("data").optString("agreestr");
                                        String privacy = jsonResult.getJSONObject("data").optString("privacy");
                                        byte[] bytes = Base64.decode(agreestr, Base64.NO_PADDING);// agreestr
                                        byte[] byte2 = Base64.decode(privacy, Base64.NO_PADDING);// privacy

                                        // Caches the decoded texts so the next click on this
                                        // button or on fuwu skips the request.
                                        Appconstants.saveShowText("fuwu", new String(bytes));
                                        Appconstants.saveShowText("yinsi", new String(byte2));

                                        // Started from the worker thread once the texts are
                                        // decoded.
                                        Intent intent = new Intent(LoginPagerActivity.this, PhonePutNumActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("fuwu", new String(bytes));
                                        bundle.putString("yinsi", new String(byte2));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(LoginPagerActivity.this, msg, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

        // The account button is bound to the view named "visitor_login" in onCreate.
        account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launching intent, so its extras such as callBackData reach
                // LoginActivity; this screen then finishes.
                mIntent.setClass(LoginPagerActivity.this, LoginActivity.class);
                startActivity(mIntent);
                finish();
            }
        });

        qh_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginPagerActivity.this, ChangePhoneLoginActivity.class));
            }
        });

        visitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 游客登录
                Intent intent = new Intent(LoginPagerActivity.this, VisitorActivity.class);
                // The lookup started in onCreate may still be running, in which case the default 0
                // is sent.
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });

        // Terms button: shows the cached terms text, or fetches and caches both texts first, the
        // same way the phone button does.
        fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fuwu = Appconstants.getShowText("fuwu");
                if (fuwu != null) {
                    Intent fuwuintent = new Intent(LoginPagerActivity.this, TextActivity.class);
                    // Only the terms text is passed here; the privacy text is cached but not sent.
                    fuwuintent.putExtra("text", 1);
                    fuwuintent.putExtra("fuwu", fuwu);
                    startActivity(fuwuintent);
                } else {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String url = Appconstants.getUrL() + "gameparam=sendagreement";
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startProgressDialog();
                                    }
                                });
                                String result = HttpUtils.postMethod(url, "","utf-8");
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        stopProgressDialog();
                                    }
                                });
                                err = null;
                                if (result.equals("exception ConnectTimeout")) {
                                    err = "exception ConnectTimeout";
                                } else if (result.equals("exception SocketTimeout")) {
                                    err = "exception SocketTimeout";
                                } else if (result.equals("exception MalformedURL")) {
                                    err = "exception MalformedURL";
                                } else if (result.equals("exception IO")) {
                                    err = "exception IO";
                                } else if (result.equals("exception")) {
                                    err = "exception";
                                }
                                if (err != null) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(LoginPagerActivity.this, err, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                                JSONObject jsonResult = new JSONObject(result);
                                String code = jsonResult.optString("code");// code值
                                final String msg = jsonResult.optString("msg");// msg内容
                                // 判断code是否为0，为0的话表示接口正常，否则就不正常；

                                if (code.equals("0")) {
                                    String agreestr = jsonResult.getJSONObject("data").optString("agreestr");
                                    String privacy = jsonResult.getJSONObject("data").optString("privacy");
                                    // Decoded with Base64.DEFAULT, whereas the phone-button path
                                    // decodes with NO_PADDING.
                                    byte[] bytes = Base64.decode(agreestr, Base64.DEFAULT);// agreestr
                                    byte[] byte2 = Base64.decode(privacy, Base64.DEFAULT);// privacy
                                    Appconstants.saveShowText("fuwu", new String(bytes));
                                    Appconstants.saveShowText("yinsi", new String(byte2));
                                    Intent fuwuintent = new Intent(LoginPagerActivity.this, TextActivity.class);
                                    fuwuintent.putExtra("text", 1);
                                    fuwuintent.putExtra("fuwu", new String(bytes));
                                    startActivity(fuwuintent);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(LoginPagerActivity.this, msg, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 正在加载提示
     */
    private void startProgressDialog() {
        // Skipped when the window lacks focus, e.g. during onCreate or behind another screen;
        // stopProgressDialog then finds nothing to dismiss.
        if (hasWindowFocus()) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage("正在请求中...");
            }
            progressDialog.show();
        }
    }

    /**
     * 停止加载
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared so the next startProgressDialog builds a new dialog.
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the application object, which the successful login path calls
        // exit() on.
        MyApplication.getAppContext().addActivity(this);
        // activity_login_pager
        int layout_id = getResources().getIdentifier("activity_login_pager", "layout", getPackageName());
        // 手机登录
        int phone_id = getResources().getIdentifier("phone", "id", getPackageName());
        // 账号登录
        int account_id = getResources().getIdentifier("visitor_login", "id", getPackageName());
        // 切换手机账号
        int qh_phone_id = getResources().getIdentifier("qh_phone", "id", getPackageName());
        // 游客试玩
        int visitor_id = getResources().getIdentifier("visitor", "id", getPackageName());
        // 服务条款
        int fuwu_id = getResources().getIdentifier("fuwu", "id", getPackageName());
        setContentView(layout_id);

        phone = (LinearLayout) findViewById(phone_id);
        account = (LinearLayout) findViewById(account_id);
        qh_phone = (TextView) findViewById(qh_phone_id);
        visitor = (TextView) findViewById(visitor_id);
        fuwu = (LinearLayout) findViewById(fuwu_id);
        // Kept as a field because the account button forwards this same intent.
        mIntent = this.getIntent();
        callBackData = mIntent.getStringExtra("callBackData");
        // Stored even when the extra is absent, in which case null is saved.
        Appconstants.saveShowText("custominfo", callBackData);

        try {
            // Any failure in reading, decrypting or splitting is caught below and leaves the
            // credentials unset or half set.
            info = FileService.getStringFromSdcard("phoneuser.txt");
            if (info != null) {
                String sdcardInfo = AESSecurity.decryptResult(info);// 解密
                // Decrypted form is number;password; a string without ';' makes infos[1] throw
                // after phoneNUm has already been assigned.
                String[] infos = sdcardInfo.split(";");
                if (infos != null) {
                    phoneNUm = infos[0];
                    phonepassword = infos[1];
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // 判断游客是否是第一次登录
        try {
            // An empty string means no guest record; a null result would make equals throw into
            // the outer catch, leaving type at 0.
            visitorInfo = FileService.getStringFromSdcard("visitor.txt");//记录游客登录的
            if (visitorInfo.equals("")) {
                try {
                    // getDeviceId can throw without phone-state permission; the catch leaves imei
                    // null, so imeiUuid becomes "null#" followed by the UUID.
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                imeiUuid = imei + "#" + Appconstants.UUID;
                // 游客列表
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Asks the server whether this device already has guest accounts; the
                        // answer only sets type and shows nothing.
                        String url = Appconstants.getUrL() + "gameparam=getguestaccountlist";
                        JSONObject params = new JSONObject();
                        try {
                            params.put("imei", imeiUuid);//设备id 和 uuid拼接值
                            String json = params.toString();
                            // No progress dialog or error toast here; a marker string makes the
                            // JSON parse throw, leaving type unchanged.
                            String result = HttpUtils.postMethod(url, json,"utf-8");
                            JSONObject jsonResult = new JSONObject(result);
                            String code = jsonResult.optString("code");// code值
                            String msg = jsonResult.optString("msg");// msg内容
                            if (code.equals("0")) {
                                String accountlist = jsonResult.getJSONObject("data").optString("accountlist");
                                // An empty or absent accountlist counts as no guest account,
                                // giving -1.
                                if (accountlist.equals("")) {
                                    type = -1;
                                } else {
                                    type = 1;
                                }
                            } else {
                                type = -1;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // A stored guest record counts as an existing guest without asking the server.
                type = 1;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Listeners are attached only after the credential and guest-state reads so the handlers
        // see those values.
        setListener();

        // A return of -1 keeps the network-problem dialog visible; any other value hides it.
        int apnType = Appconstants.getAPNType(this);
        if (dialog == null) {
            // Calling show() on the builder displays the dialog at once; the branch below then
            // keeps or hides it, and its only button finishes this screen.
            dialog = new AlertDialog.Builder(this).setTitle("提示信息").setMessage("好像网络出问题了，请检查网络状态").setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }

        if (apnType == -1) {
            dialog.show();
        } else {
            dialog.hide();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is always built in onCreate, so it is dismissed here to release its window
        // together with the activity.
        dialog.dismiss();
    }
}
