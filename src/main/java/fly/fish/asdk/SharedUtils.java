/*
 * Static helpers over the private SharedPreferences file "login": a first-run flag that reads true
 * until saveFirstRun stores false, plus string values stored under a key the caller supplies.
 */
package fly.fish.asdk;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtils {
	public static final String SHARED_NAME = "login";
	public static final String FIRST_RUN = "firstrun";
	public static final String PHONE_NUM = "num";
	public static final String PHONE_PASSWORD = "password";

	public static boolean isFirstRun(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		boolean isFirstRun = preferences.getBoolean(FIRST_RUN, true);
		return isFirstRun;

	}

	public static void saveFirstRun(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();
		// commit() writes synchronously on the calling thread.
		editor.putBoolean(FIRST_RUN, false).commit();

	}

	public static void savePhoneNUm(Context context, String phone_num, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE).edit();
		// The key is the phone_num argument itself, such as the PHONE_NUM or PHONE_PASSWORD
		// constants.
		editor.putString(phone_num, value).commit();
	}

	public static String getPhoneNUm(Context context, String phone_num) {
		SharedPreferences preferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
		// Returns null when nothing is stored under the key.
		String PhoneNum = preferences.getString(phone_num, null);
		return PhoneNum;

	}
}
