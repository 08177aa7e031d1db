/*
 * Drives SkipActivity's float menu by posting messages to its static handler, as a channel SDK
 * would. Before each test the activity is launched with publisher, money and two extdata extras.
 * report() builds a Message whose data holds sdkkey, username and sessionid. The tests then wait
 * for the static views and fields the handler updates, or for a toast.
 */
package fly.fish.asdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SkipActivityTest extends SdkTestSupport {

	@Before
	public void openMenu() {
		// The instance isn't kept, because the tests read SkipActivity's static fields and
		// handler.
		launch(SkipActivity.class, new Intent().putExtra("publisher", "kugousdk_1").putExtra("money", "6")
				.putExtra("extdata1", "role-1").putExtra("extdata2", "server-2"));
	}

	// what a channel SDK sends when it reports to the float menu
	private static Runnable report(int sdkkey, String username, String sessionid) {
		// Returned as a Runnable so that assertToast can reset toasts before the message is sent;
		// the handler acts on it only while the looper is idled, which is why each check goes
		// through waitFor.
		return () -> {
			Bundle data = new Bundle();
			data.putInt("sdkkey", sdkkey);
			data.putString("username", username);
			data.putString("sessionid", sessionid);
			Message message = Message.obtain();
			message.setData(data);
			SkipActivity.handler.sendMessage(message);
		};
	}

	@Test
	public void channelKeysSetTheFloatMenu() throws Exception {
		report(3, "wang", "s-1").run();
		waitFor(() -> SkipActivity.rootLayout.getVisibility() == View.VISIBLE);
		assertEquals("完善帐号", SkipActivity.btn0.getText().toString());
		assertEquals("注销帐号", SkipActivity.btn1.getText().toString());
		assertEquals(View.VISIBLE, SkipActivity.btn1.getVisibility());

		// Key 99 changes username but leaves btn0 with the text set by key 3.
		report(99, "li", "s-2").run();
		waitFor(() -> "li".equals(SkipActivity.username));
		assertEquals("完善帐号", SkipActivity.btn0.getText().toString());

		// With key 15 and no session, a toast of just the user name is expected, and btn1 becomes
		// "切换账号".
		assertToast("zhao", report(15, "zhao", null));
		assertEquals("切换账号", SkipActivity.btn1.getText().toString());
	}

	@Test
	public void kugouLoginShowsUserCenterAndWelcome() throws Exception {
		// The expected toast is the one KUGOUSDK.showWelcomMessage builds from
		// SkipActivity.username; after it, btn0 reads "用户中心".
		assertToast("欢迎回来，wang", report(0, "wang", "s-1"));
		assertEquals("用户中心", SkipActivity.btn0.getText().toString());
		assertEquals(View.VISIBLE, SkipActivity.rootLayout.getVisibility());
	}

	@Test
	public void orderIsFetchedAndPaymentAnsweredUnpaid() throws Exception {
		report(6, "wang", "s-1").run();
		// Key 6 fetches an order; the test waits until myintent carries its id under the extra
		// "oreder".
		waitFor(() -> SkipActivity.myintent.hasExtra("oreder"));
		String order = SkipActivity.myintent.getStringExtra("oreder");
		assertTrue(order.startsWith("order"));
		// The expected unpaid toast quotes that same order id, and the session from the report
		// must be stored.
		waitFor(() -> ShadowToast.showedToast("支付未完成，订单号：" + order));
		assertEquals("s-1", SkipActivity.sessionid);
	}
}
