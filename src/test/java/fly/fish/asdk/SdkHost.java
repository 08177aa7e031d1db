/*
 * Walks the guest login a game sees and prints each step rather than asserting. The test replaces
 * the base class's listener with one that prints each callback's code and bundle fields. It
 * launches LoginPagerActivity with a callBackData extra, clicks "visitor", and lets next() start
 * the VisitorActivity that was asked for. It then clicks "visitor_login" and lets gameLogin pass
 * the started service intent to MyRemoteService.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.MyRemoteService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the SDK in its host, as a game runs it. Prints what the login screens show
 * and what the game receives when the player taps 游客试玩 and then the guest login.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkHost extends SdkTestSupport {

	/**
	 * Prints the screen's class name, then the shown text under its content root.
	 */
	private static void show(Activity screen) {
		System.out.println("== " + screen.getClass().getSimpleName());
		show(screen.findViewById(android.R.id.content));
	}

	private static void show(View view) {
		// Only shown TextViews are printed, with " / hint" added when a hint is set; buttons are
		// TextView subclasses, so they print too, and groups are walked child by child.
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			System.out.println("  [" + text.getText() + (text.getHint() == null ? "" : " / " + text.getHint()) + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	@Test
	public void run() throws Exception {
		MyRemoteService.setCallBackListener(new CallBackListener() {
			public void callback(int code, Bundle bundle) {
				System.out.println("game receives: code=" + code + " status=" + bundle.getString("status") + " accountid=" + bundle.getString("accountid")
						+ " sessionid=" + bundle.getString("sessionid") + " custominfo=" + bundle.getString("custominfo"));
			}
		});
		LoginPagerActivity pager = launch(LoginPagerActivity.class, new Intent().putExtra("callBackData", "from-the-game"));
		show(pager);
		view(pager, "visitor").performClick();
		VisitorActivity visitor = next(VisitorActivity.class);
		show(visitor);
		view(visitor, "visitor_login").performClick();
		gameLogin(visitor);
		// gameLogin has already waited for visitor to finish, so the first value reports the
		// pager's state as found.
		System.out.println("login screens finishing: " + pager.isFinishing() + ", " + visitor.isFinishing());
	}
}
