/*
 * Activity where a guest chooses account login or phone login, and each choice signs a guest
 * account in against the server. onCreate loads the stored string from visitor.txt. Account and
 * Phone then pick one of two paths on a worker task. With no stored string, they fetch the guest
 * account list for a device key, register an account if the list is empty, and log in. With a
 * stored string, they log in directly. Results are shared through the fields mAccount, accountId
 * and err, and the UI steps are posted back with runOnUiThread.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import fly.fish.tools.AESSecurity;
import fly.fish.tools.HttpUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorSelectActivity extends Activity {
	/**
	 * Encrypted guest record read in onCreate. When it is null, Account and Phone take the
	 * list/register path; otherwise they decrypt it and use its second ';'-separated field as the
	 * username.
	 */
	private String visitorInfo;
	private String imei;
	/**
	 * imeiUuid is the device id joined with '#' and a suffix, and it is sent as "imei" in the
	 * guest list request. accountId and the mAccount field below are written by the worker tasks.
	 */
	private String imeiUuid, account, accountId;
	/**
	 * Created lazily by startProgressDialog and reset to null by stopProgressDialog, so each
	 * request after a stop builds a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;

	/**
	 * Set on the worker task and read later inside a UI runnable, so the toast shows whatever
	 * value err holds when that runnable runs.
	 */
	private String err = null;
	private ImageButton btn_back;
	/**
	 * Both texts come from Appconstants.getShowText in onCreate and are passed on only to the
	 * phone-number screen.
	 */
	private String text_fuwu;
	private String text_yinsi;

	/**
	 * If the window has no focus, nothing is created or shown; the matching stopProgressDialog
	 * then finds null and does nothing.
	 */
	private void startProgressDialog() {
		if (this.hasWindowFocus()) {
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(this);
				progressDialog.setMessage("正在请求中...");
			}
			progressDialog.show();
		}
	}

	/**
	 * Dropping the reference after dismiss lets the next startProgressDialog build a new dialog
	 * instead of reusing a dismissed one.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 账号登录
	public void Account(View v) {
		// A null visitorInfo means no usable stored record, so the server is asked for this
		// device's guest account list.
		if (visitorInfo == null) {
			try {

				// Any exception here is caught and imeiUuid keeps its earlier value, which is null
				// on the first call. If getDeviceId returns null, the concatenation below produces
				// text starting with "null#".
				TelephonyManager tm = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
				long stamp = System.currentTimeMillis();
				Random random = new Random();
				int rand = random.nextInt(10000);
				// The millisecond stamp and the random number are joined with no separator. For
				// example, id "A", stamp 1700000000000 and rand 42 give "A#170000000000042". The
				// random part is 0 to 9999 and is not padded.
				imeiUuid = imei + "#" + stamp + rand;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Repeats the outer check; the network work below runs inside the ThreadUtils.execute
			// task.
			if (visitorInfo == null) {
				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						String url = Appconstants.getUrL()
								+ "gameparam=getguestaccountlist"; // 得到访客账号列表
						JSONObject jsons = new JSONObject();
						try {
							jsons.put("imei", imeiUuid);
							String loginResult = HttpUtils.postMethod(url,
									jsons.toString(), "utf-8");
							JSONObject json;
							String account = "";
							json = new JSONObject(loginResult);
							String code = json.optString("code");
							json.optString("msg");
							// Only code "0" continues. Any other code, or a response missing a
							// code, ends the task without a toast.
							if (code.equals("0")) {
								account = json.getJSONObject("data").optString(
										"accountlist");
								// An empty accountlist means the device has no guest account, so
								// one is registered. A non-empty value is used as the username as
								// it stands.
								if (account.equals("")) {
									String url1 = Appconstants.getUrL()
											+ "gameparam=accautoregnew"; // 自动注册一个访客账号
									// The registration request is posted with an empty body.
									loginResult = HttpUtils.postMethod(url1,
											"", "utf-8");
									try {
										json = new JSONObject(loginResult);
										code = json.optString("code");
										String msg = json.optString("msg");
										// On success, data.accountid and data.account become the
										// login identity. On failure, the server message is
										// toasted and the return below skips the login.
										if (code.equals("0")) {
											accountId = json.getJSONObject(
													"data").optString(
													"accountid");
											mAccount = json.getJSONObject(
													"data").optString("account");
											json.getJSONObject("data").optString(
													"password");

										} else {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(
															VisitorSelectActivity.this,
															msg, Toast.LENGTH_LONG).show();
												}
											});
											return;
										}
									} catch (JSONException e) {
										// A registration reply that is not valid JSON ends the
										// task with only a stack trace.
										e.printStackTrace();
										return;
									}

								} else {
									mAccount = account;
								}

								String url2 = Appconstants.getUrL()
										+ "gameparam=acclogin"; // 访客登录
								try {
									// jsons still holds the "imei" entry from the list request, so
									// this login body carries imei, username and an empty
									// userpassword.
									jsons.put("username", mAccount);
									jsons.put("userpassword", "");
									String jsonParams = jsons.toString();
									// 请求中提示
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											startProgressDialog();
										}
									});

									String loginResult1 = HttpUtils.postMethod(
											url2, jsonParams, "utf-8");
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											stopProgressDialog();
										}
									});

									// err is cleared before each attempt. The reply is then
									// compared with fixed marker strings, and a match is copied
									// into err and toasted.
									err = null;
									if (loginResult1
											.equals("exception ConnectTimeout")) {
										err = "exception ConnectTimeout";
									} else if (loginResult1
											.equals("exception SocketTimeout")) {
										err = "exception SocketTimeout";
									} else if (loginResult1
											.equals("exception MalformedURL")) {
										err = "exception MalformedURL";
									} else if (loginResult1
											.equals("exception IO")) {
										err = "exception IO";
									} else if (loginResult1
											.equals("exception")) {
										err = "exception";
									}
									if (err != null) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(
														VisitorSelectActivity.this,
														err, Toast.LENGTH_LONG).show();
											}
										});
									}
									// A marker reply such as "exception IO" is not JSON. Parsing
									// it throws JSONException, which is caught below, so no login
									// result follows the error toast.
									json = new JSONObject(loginResult1);
									String code1 = json.optString("code");
									String msg1 = json.optString("msg");
									// On code "0", the account id is read from
									// data.account.accountid and replaces any id stored during
									// registration.
									if (code1.equals("0")) {
										accountId = json.getJSONObject("data")
												.getJSONObject("account")
												.optString("accountid");
										String sessionid = json.getJSONObject(
												"data")
												.getJSONObject("account")
												.optString("sessionid");
										// The next screen gets the username and account id. This
										// activity then finishes, so Back does not return here.
										Intent intent = new Intent(
												VisitorSelectActivity.this,
												AccountPutNameActivity.class);
										intent.putExtra("account", mAccount);
										intent.putExtra("accountId", accountId);
										startActivity(intent);
										finish();
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(
														VisitorSelectActivity.this,
														msg1, Toast.LENGTH_LONG).show();
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else {
			// The decrypted record must have at least two ';'-separated fields. For example,
			// "x;guest01" gives username "guest01", while a record with no ';' makes info[1]
			// throw.
			String[] info = AESSecurity.decryptResult(visitorInfo).split(";");
			if (info != null) {
				mAccount = info[1];

				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						// Unlike the list path, this login body holds only username and an empty
						// userpassword, with no imei entry.
						String url = Appconstants.getUrL()
								+ "gameparam=acclogin";

						JSONObject jsons = new JSONObject();
						try {
							jsons.put("username", mAccount);
							jsons.put("userpassword", "");
							String jsonParams = jsons.toString();
							// 请求中提示
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									startProgressDialog();
								}
							});
							String loginResult = HttpUtils.postMethod(url,
									jsonParams, "utf-8");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									stopProgressDialog();
								}
							});

							err = null;
							// The same marker check as the list path; a marker reply is toasted
							// and then fails JSON parsing below.
							if (loginResult.equals("exception ConnectTimeout")) {
								err = "exception ConnectTimeout";
							} else if (loginResult
									.equals("exception SocketTimeout")) {
								err = "exception SocketTimeout";
							} else if (loginResult
									.equals("exception MalformedURL")) {
								err = "exception MalformedURL";
							} else if (loginResult.equals("exception IO")) {
								err = "exception IO";
							} else if (loginResult.equals("exception")) {
								err = "exception";
							}

							if (err != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(
												VisitorSelectActivity.this,
												err, Toast.LENGTH_LONG).show();
									}
								});
							}
							JSONObject json;
							json = new JSONObject(loginResult);
							String code = json.optString("code");
							String msg = json.optString("msg");
							// Success reads accountid from data.account and opens the name-entry
							// screen with the stored username.
							if (code.equals("0")) {
								accountId = json.getJSONObject("data")
										.getJSONObject("account")
										.optString("accountid");
								String sessionid = json.getJSONObject("data")
										.getJSONObject("account")
										.optString("sessionid");
								Intent intent = new Intent(
										VisitorSelectActivity.this,
										AccountPutNameActivity.class);
								intent.putExtra("account", mAccount);
								intent.putExtra("accountId", accountId);
								startActivity(intent);
								finish();
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(
												VisitorSelectActivity.this,
												msg, Toast.LENGTH_LONG).show();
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

	/**
	 * Username used for acclogin. It is set from the decrypted record, the server's account list
	 * or a new registration, depending on the path.
	 */
	private String mAccount;

	// 手机号登录
	public void Phone(View v) {
		// Same two paths as Account; only the device key and the destination screen differ.
		if (visitorInfo == null) {
			try {

				TelephonyManager tm = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
				// The device key uses the Appconstants.UUID value after '#' rather than the
				// timestamp and random suffix that Account builds.
				imeiUuid = imei + "#" + Appconstants.UUID;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (visitorInfo == null) {
				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						String url = Appconstants.getUrL()
								+ "gameparam=getguestaccountlist"; // 得到访客账号列表
						JSONObject jsons = new JSONObject();
						try {
							jsons.put("imei", imeiUuid);
							String loginResult = HttpUtils.postMethod(url,
									jsons.toString(), "utf-8");
							JSONObject json;
							String account = "";
							json = new JSONObject(loginResult);
							String code = json.optString("code");
							json.optString("msg");
							// As in Account, a non-"0" list code ends the task with no message.
							if (code.equals("0")) {
								account = json.getJSONObject("data").optString(
										"accountlist");
								if (account.equals("")) {
									String url1 = Appconstants.getUrL()
											+ "gameparam=accautoregnew"; // 自动注册一个访客账号
									loginResult = HttpUtils.postMethod(url1,
											"", "utf-8");
									try {
										json = new JSONObject(loginResult);
										code = json.optString("code");
										String msg = json.optString("msg");
										if (code.equals("0")) {
											accountId = json.getJSONObject(
													"data").optString(
													"accountid");
											mAccount = json.getJSONObject(
													"data").optString("account");
											json.getJSONObject("data").optString(
													"password");

										} else {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													Toast.makeText(
															VisitorSelectActivity.this,
															msg, Toast.LENGTH_LONG).show();
												}
											});
											return;
										}
									} catch (JSONException e) {
										e.printStackTrace();
										return;
									}

								} else {
									mAccount = account;
								}

								String url2 = Appconstants.getUrL()
										+ "gameparam=acclogin"; // 访客登录
								try {
									// The login body again includes the leftover "imei" entry
									// alongside username and an empty password.
									jsons.put("username", mAccount);
									jsons.put("userpassword", "");
									String jsonParams = jsons.toString();
									// 请求中提示
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											startProgressDialog();
										}
									});

									String loginResult1 = HttpUtils.postMethod(
											url2, jsonParams, "utf-8");
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											stopProgressDialog();
										}
									});

									// Marker replies are toasted, and the JSON parse below then
									// throws and is caught.
									err = null;
									if (loginResult1
											.equals("exception ConnectTimeout")) {
										err = "exception ConnectTimeout";
									} else if (loginResult1
											.equals("exception SocketTimeout")) {
										err = "exception SocketTimeout";
									} else if (loginResult1
											.equals("exception MalformedURL")) {
										err = "exception MalformedURL";
									} else if (loginResult1
											.equals("exception IO")) {
										err = "exception IO";
									} else if (loginResult1
											.equals("exception")) {
										err = "exception";
									}
									if (err != null) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(
														VisitorSelectActivity.this,
														err, Toast.LENGTH_LONG).show();
											}
										});
									}
									json = new JSONObject(loginResult1);
									String code1 = json.optString("code");
									String msg1 = json.optString("msg");
									if (code1.equals("0")) {
										accountId = json.getJSONObject("data")
												.getJSONObject("account")
												.optString("accountid");
										String sessionid = json.getJSONObject(
												"data")
												.getJSONObject("account")
												.optString("sessionid");
										// Success opens the phone-number screen and passes the
										// fuwu and yinsi texts along with the account identity.
										Intent intent = new Intent(
												VisitorSelectActivity.this,
												VisitorPhonePutNumActivity.class);
										intent.putExtra("account", mAccount);
										intent.putExtra("accountId", accountId);
										intent.putExtra("fuwu", text_fuwu);
										intent.putExtra("yinsi", text_yinsi);
										startActivity(intent);
										finish();
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(
														VisitorSelectActivity.this,
														msg1, Toast.LENGTH_LONG).show();
											}
										});
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		} else {
			// The stored record is decrypted and split as in Account, with the username taken from
			// field index 1.
			String[] info = AESSecurity.decryptResult(visitorInfo).split(";");
			if (info != null) {
				mAccount = info[1];

				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						String url = Appconstants.getUrL()
								+ "gameparam=acclogin";

						// Direct login with no imei entry, followed by the same marker and code
						// handling as the other login blocks.
						JSONObject jsons = new JSONObject();
						try {
							jsons.put("username", mAccount);
							jsons.put("userpassword", "");
							String jsonParams = jsons.toString();
							// 请求中提示
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									startProgressDialog();
								}
							});
							String loginResult = HttpUtils.postMethod(url,
									jsonParams, "utf-8");
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									stopProgressDialog();
								}
							});

							err = null;
							if (loginResult.equals("exception ConnectTimeout")) {
								err = "exception ConnectTimeout";
							} else if (loginResult
									.equals("exception SocketTimeout")) {
								err = "exception SocketTimeout";
							} else if (loginResult
									.equals("exception MalformedURL")) {
								err = "exception MalformedURL";
							} else if (loginResult.equals("exception IO")) {
								err = "exception IO";
							} else if (loginResult.equals("exception")) {
								err = "exception";
							}

							if (err != null) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(
												VisitorSelectActivity.this,
												err, Toast.LENGTH_LONG).show();
									}
								});
							}
							JSONObject json;
							json = new JSONObject(loginResult);
							String code = json.optString("code");
							String msg = json.optString("msg");
							if (code.equals("0")) {
								accountId = json.getJSONObject("data")
										.getJSONObject("account")
										.optString("accountid");
								String sessionid = json.getJSONObject("data")
										.getJSONObject("account")
										.optString("sessionid");
								// Same destination and extras as the list path of Phone.
								Intent intent = new Intent(
										VisitorSelectActivity.this,
										VisitorPhonePutNumActivity.class);
								intent.putExtra("account", mAccount);
								intent.putExtra("accountId", accountId);
								intent.putExtra("fuwu", text_fuwu);
								intent.putExtra("yinsi", text_yinsi);
								startActivity(intent);
								finish();
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(
												VisitorSelectActivity.this,
												msg, Toast.LENGTH_LONG).show();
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

	// 返回上一界面
	private View.OnClickListener back = new View.OnClickListener() {
		// Closes this screen without touching the stored record or any login in progress.
		@Override
		public void onClick(View v) {
			finish();
		};
	};

	/**
	 * Registers the activity with the application's list and resolves the layout and back-button
	 * ids by name through getIdentifier. setContentView must run before findViewById can find
	 * btn_back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getAppContext().addActivity(this); // 添加到Activity数组
		int layoutID = getResources().getIdentifier("activity_visitor_select",
				"layout", getPackageName());
		int id_back = getResources()
				.getIdentifier("btn_back", "id", getPackageName());
		setContentView(layoutID);
		btn_back = (ImageButton) findViewById(id_back);
		btn_back.setOnClickListener(back);

		// Read once here so the later login tasks can forward them without looking them up again.
		text_fuwu = Appconstants.getShowText("fuwu");
		text_yinsi = Appconstants.getShowText("yinsi");

		try {
			// If reading fails, the exception is only printed and visitorInfo stays null, so both
			// buttons take the list/register path.
			visitorInfo = FileService.getStringFromSdcard("visitor.txt");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
