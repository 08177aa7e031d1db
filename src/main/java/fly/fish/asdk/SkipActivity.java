/*
 * Screen that keeps in static fields the state a channel SDK flow needs: the starting intent,
 * publisher, user, session, callback data and a Handler. onCreate fills the activity, intent,
 * publisher and handler fields and shows a hidden layout with two hidden buttons. GetOrder posts
 * every intent extra to the getorder endpoint, stores the returned order id in the intent and
 * sends the handler a message with sdkkey 16. onCreate must run before GetOrder, which reads
 * myintent, activity and handler.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import fly.fish.tools.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK的悬浮菜单界面，渠道的结果经SkipActivityHandler设置到这里
 */
public class SkipActivity extends Activity
{
	public static Activity activity;
	public static Intent myintent;
	public static String Publisher;
	public static String username;
	public static String sessionid;
	public static String callBackData;
	public static Button btn0;
	public static Button btn1;
	public static LinearLayout rootLayout;
	public static Handler handler;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity = this;
		myintent = getIntent();
		Publisher = myintent.getStringExtra("publisher");

		rootLayout = new LinearLayout(this);
		btn0 = new Button(this);
		btn1 = new Button(this);
		btn0.setVisibility(View.GONE);
		btn1.setVisibility(View.GONE);
		rootLayout.setVisibility(View.GONE);
		rootLayout.addView(btn0);
		rootLayout.addView(btn1);
		setContentView(rootLayout);

		// The handler is replaced each time this screen is created, and GetOrder sends to the
		// latest one.
		handler = new SkipActivityHandler();
	}

	// 下单：把myintent中的支付信息发给服务器，订单号存入myintent的"oreder"，再交给渠道支付(16)
	public static void GetOrder()
	{
		ThreadUtils.execute(new Runnable()
		{
			public void run()
			{
				try
				{
					JSONObject params = new JSONObject();
					Bundle extras = myintent.getExtras();
					// Each extra is turned into a string with String.valueOf, so an int 6 is sent
					// as "6" and a null extra as "null".
					for (String key : extras.keySet())
					{
						params.put(key, String.valueOf(extras.get(key)));
					}
					// A failure text such as "exception IO" is not JSON, so the next line throws
					// JSONException. The catch prints it, with no toast and no message.
					String result = HttpUtils.postMethod(Appconstants.getUrL() + "gameparam=getorder", params.toString(), "utf-8");
					JSONObject json = new JSONObject(result);
					final String msg = json.optString("msg");
					// Any code other than "0", a missing one included, shows msg and stops before
					// any order id is stored.
					if (!json.optString("code").equals("0"))
					{
						activity.runOnUiThread(new Runnable()
						{
							public void run()
							{
								Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
							}
						});
						return;
					}
					// The key "oreder" is spelled this way, and readers of the intent must use the
					// same spelling.
					myintent.putExtra("oreder", json.getJSONObject("data").optString("orderid"));

					Message message = new Message();
					Bundle data = new Bundle();
					data.putInt("sdkkey", 16);
					data.putString("username", username);
					data.putString("sessionid", sessionid);
					data.putString("callBackData", callBackData);
					message.setData(data);
					handler.sendMessage(message);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});
	}
}
