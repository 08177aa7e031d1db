/*
 * Declares static entry points for init, login, role data submission, pay, quit, a user centre and
 * a float view, each taking an Activity, an Intent or a String. The constructor and every method
 * throw java.lang.Error as their first statement, so nothing runs and no field changes. The six
 * static fields therefore keep their defaults: isLogin false, cpid and GameId 0, the Strings null.
 * The five package-private ones can still be read or written by other classes in
 * fly.fish.othersdk. Error is not an Exception, so only a catch of Error or Throwable stops these
 * calls.
 */
package fly.fish.othersdk;

import android.app.Activity;
import android.content.Intent;

import fly.fish.aidl.CallBackListener;

// The SDK classes could not be resolved at build time, so every entry point fails with an Error.
public class UCSDK {
	
	/**
	 * Starts false, and no method here sets it, since each one throws before reaching any
	 * assignment.
	 */
	private static boolean isLogin=false;
	/**
	 * Package-private, like the four fields below it, so other classes in fly.fish.othersdk can
	 * read or write it directly. This class leaves it at null.
	 */
	static String uid;
	/**
	 * As an int it reads 0 until some code assigns it; GameId behaves the same way.
	 */
	static int cpid;
	static int GameId;
	/**
	 * Both role fields are Strings and read null until assigned; submitData does not fill them,
	 * because it throws first.
	 */
	static String rolename;
	static String rolelevel;

	/**
	 * Throws on construction, so no instance exists; every other member is static and is reached
	 * through the class name.
	 */
	public UCSDK() {
		throw new Error("Unresolved compilation problems: \n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tGameParamInfo cannot be resolved to a type\n\tGameParamInfo cannot be resolved to a type\n\tFeatureSwitch cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCOrientation cannot be resolved to a variable\n\tUCOrientation cannot be resolved to a variable\n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDK cannot be resolved\n\tUCLoginFaceType cannot be resolved to a variable\n\tUCGameSDK cannot be resolved\n\tUCLogLevel cannot be resolved to a variable\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDK cannot be resolved\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tPaymentInfo cannot be resolved to a type\n\tPaymentInfo cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tOrderInfo cannot be resolved to a type\n\tOrderInfo cannot be resolved to a type\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCFloatButtonCreateException cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDK cannot be resolved\n");
	}
	
	/**
	 * Throws before using activity, isLandscape or callback, so callback never receives any
	 * result, and a null argument makes no difference.
	 */
	public static void initSDK(Activity activity,boolean isLandscape,CallBackListener callback)
	{
		throw new Error("Unresolved compilation problems: \n\tGameParamInfo cannot be resolved to a type\n\tGameParamInfo cannot be resolved to a type\n\tFeatureSwitch cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCOrientation cannot be resolved to a variable\n\tUCOrientation cannot be resolved to a variable\n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDK cannot be resolved\n\tUCLoginFaceType cannot be resolved to a variable\n\tUCGameSDK cannot be resolved\n\tUCLogLevel cannot be resolved to a variable\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCCallbackListenerNullException cannot be resolved to a type\n");
	}

	/**
	 * Gives no login outcome and never returns normally; isLogin stays false after the call.
	 */
	public static void loginSDK(Activity activity,Intent data) {
		throw new Error("Unresolved compilation problems: \n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDK cannot be resolved\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCCallbackListenerNullException cannot be resolved to a type\n");
	}
	
	/**
	 * Throws before reading roleInfo, so its content and format, or a null value, make no
	 * difference to the outcome.
	 */
	public static void submitData(String roleInfo){
		throw new Error("Unresolved compilation problem: \n\tUCGameSDK cannot be resolved\n");
	}
	
	/**
	 * Throws before reading data or payInfo, so no payment or order step starts, and no callback
	 * follows.
	 */
	public static void paySDK(Activity activity,Intent data,String payInfo)
	{
		throw new Error("Unresolved compilation problems: \n\tPaymentInfo cannot be resolved to a type\n\tPaymentInfo cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tOrderInfo cannot be resolved to a type\n\tOrderInfo cannot be resolved to a type\n\tUCCallbackListenerNullException cannot be resolved to a type\n");
	}

	/**
	 * Throws without acting on activity, so the Activity stays open unless the caller closes it
	 * after catching the Error.
	 */
	public static void quit(Activity activity){
		throw new Error("Unresolved compilation problems: \n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDK cannot be resolved\n");
	}

	/**
	 * Throws before doing anything with activity, so no screen is shown.
	 */
	public static void userCenter(Activity activity){
		throw new Error("Unresolved compilation problems: \n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n\tUCGameSDKStatusCode cannot be resolved to a variable\n");
	}

	/**
	 * Throws before doing anything with activity, so no view is added to it.
	 */
	public static void showMy(Activity activity){
		throw new Error("Unresolved compilation problems: \n\tUCGameSDK cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCFloatButtonCreateException cannot be resolved to a type\n\tUCGameSDK cannot be resolved\n\tUCCallbackListenerNullException cannot be resolved to a type\n");
	}
}
