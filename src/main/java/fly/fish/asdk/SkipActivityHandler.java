/*
 * Applies a message from a worker thread to SkipActivity's shared static state. It first copies
 * username, sessionid and callBackData from the message's Bundle into SkipActivity's static
 * fields. It then switches on the integer "sdkkey" to decide which of btn0 and btn1 to label and
 * show and whether to reveal rootLayout, or it hands off to the order or payment calls. Because it
 * changes views, the handler's Looper has to be the UI thread's.
 */
package fly.fish.asdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import fly.fish.othersdk.KUGOUSDK;
import fly.fish.othersdk.MobileSDK;

class SkipActivityHandler extends Handler
{
  public void handleMessage(Message message)
  {
    Bundle data = message.getData();
    // A Bundle without "sdkkey" yields 0 from getInt, which selects case 0 below.
    int sdkKey = data.getInt("sdkkey");
    // These three fields are overwritten on every message before the key is examined, so even an
    // unlisted key replaces them; missing entries become null.
    SkipActivity.username = data.getString("username");
    SkipActivity.sessionid = data.getString("sessionid");
    SkipActivity.callBackData = data.getString("callBackData");
    switch (sdkKey)
    {
    // Unlisted keys leave every view unchanged.
    default:
      return;
    case 15:
      SkipActivity.btn0.setText("用户中心");
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.btn1.setText("切换账号");
      SkipActivity.btn1.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      // When the message carried neither sessionid nor callBackData, the username string is shown
      // in a long toast.
      if ((SkipActivity.sessionid == null) && (SkipActivity.callBackData == null))
        Toast.makeText(SkipActivity.activity, SkipActivity.username, Toast.LENGTH_LONG).show();
      return;
    case 0:
      // Key 0 depends on SkipActivity.Publisher, which must be non-null here or startsWith throws.
      if (SkipActivity.Publisher.startsWith("kugousdk"))
      {
        SkipActivity.btn0.setText("用户中心");
        SkipActivity.btn0.setVisibility(View.VISIBLE);
        SkipActivity.rootLayout.setVisibility(View.VISIBLE);
        KUGOUSDK.showWelcomMessage();
        new Thread(new Runnable()
        {
          public void run()
          {
          }
        }).start();
        return;
      }
      if (SkipActivity.Publisher.startsWith("niuxsdk"))
        return;
      return;
    case 6:
      // Key 6 touches no views and only starts SkipActivity's order request.
      SkipActivity.GetOrder();
      return;
    case 16:
      // Key 16 reads the order under the key "oreder" and two extra strings from
      // SkipActivity.myintent; getExtras() is dereferenced directly, so that intent must carry
      // extras.
      MobileSDK.paySDK(SkipActivity.activity, SkipActivity.myintent, SkipActivity.myintent.getExtras().getString("oreder"), SkipActivity.myintent.getExtras().getString("extdata1"), SkipActivity.myintent.getExtras().getString("extdata2"));
      return;
    case 1:
      SkipActivity.btn0.setText("切换帐号");
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    case 2:
      SkipActivity.btn0.setText("用户中心");
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    case 3:
      SkipActivity.btn0.setText("完善帐号");
      SkipActivity.btn1.setText("注销帐号");
      SkipActivity.btn1.setVisibility(View.VISIBLE);
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    case 4:
      SkipActivity.btn0.setText("用户中心");
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    case 5:
      SkipActivity.btn0.setText("切换账号");
      SkipActivity.btn1.setText("游戏中心");
      SkipActivity.btn1.setVisibility(View.VISIBLE);
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    case 9:
      SkipActivity.btn0.setText("用户中心");
      SkipActivity.btn1.setText("切换账号");
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.btn1.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    case 8:
      SkipActivity.btn0.setText("用户中心");
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    case 7:
      SkipActivity.btn0.setText("切换账号");
      SkipActivity.btn1.setText("绑定手机");
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.btn1.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    case 17:
      // Key 17 only labels and shows btn1 and leaves btn0 as it was.
      SkipActivity.btn1.setText("绑定手机");
      SkipActivity.btn1.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    case 10:
      SkipActivity.btn0.setText("切换账号");
      SkipActivity.btn0.setVisibility(View.VISIBLE);
      SkipActivity.rootLayout.setVisibility(View.VISIBLE);
      return;
    }
  }
}
