/*
 * Logs at info level under tag MLog; a null message is logged as "null".
 */
package fly.fish.tools;

import android.util.Log;

public class MLog {
	public static void s(String msg) {
		Log.i("MLog", "" + msg);
	}
}
