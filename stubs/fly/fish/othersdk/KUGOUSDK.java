/*
 * Stand-in for the Kugou channel SDK (a sign-in service that can't be had here): the welcome that
 * the channel shows after its login is a toast to the user name SkipActivity received.
 */
package fly.fish.othersdk;

import android.widget.Toast;

import fly.fish.asdk.SkipActivity;

public class KUGOUSDK {
	public static void showWelcomMessage() {
		Toast.makeText(SkipActivity.activity, "欢迎回来，" + SkipActivity.username, Toast.LENGTH_LONG).show();
	}
}
