/*
 * Stand-in for the China Mobile billing SDK, which can't be had here. It never pays: every
 * payment is answered unpaid, with a toast naming the order.
 */
package fly.fish.othersdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

public class MobileSDK {
	public static void paySDK(Activity activity, Intent data, String orderId, String extdata1, String extdata2) {
		Toast.makeText(activity, "支付未完成，订单号：" + orderId, Toast.LENGTH_LONG).show();
	}
}
