/*
 * Declares the same static entry points as UCSDK, plus onDestory, with the same parameter lists
 * for init, login, submitData, pay, quit and showMy. The constructor and every method throw
 * java.lang.Error as their first statement, so a call has no side effect and the fields keep their
 * defaults: isLogin false, cpid and GameId 0, the Strings null. Error is not an Exception, so a
 * catch (Exception e) around any of these calls lets it through.
 */
package fly.fish.othersdk;

import android.app.Activity;
import android.content.Intent;

import fly.fish.aidl.CallBackListener;

// The SDK classes could not be resolved at build time, so every entry point fails with an Error.
public class UCSDK5234 {

	/**
	 * Stays false: no method in this class runs far enough to change it.
	 */
	private static boolean isLogin=false;
	/**
	 * This field and the four below it are package-private, so other classes in fly.fish.othersdk
	 * can use them; here the Strings stay null and the ints stay 0.
	 */
	static String uid;
	static int cpid;
	static int GameId;
	static String rolename;
	static String rolelevel;

	/**
	 * The constructor throws, so the class cannot be instantiated; callers use the static methods
	 * directly.
	 */
	public UCSDK5234() {
		throw new Error("Unresolved compilation problems: \n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tThe import cn cannot be resolved\n\tGameParamInfo cannot be resolved to a type\n\tGameParamInfo cannot be resolved to a type\n\tUCOrientation cannot be resolved to a variable\n\tUCOrientation cannot be resolved to a variable\n\tUCGameSdk cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSdk cannot be resolved\n\tUCLogLevel cannot be resolved to a variable\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCMissActivityException cannot be resolved to a type\n\tUCGameSdk cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdk cannot be resolved\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCGameSdk cannot be resolved\n\tUCGameSdk cannot be resolved\n\tPaymentInfo cannot be resolved to a type\n\tPaymentInfo cannot be resolved to a type\n\tUCGameSdk cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tOrderInfo cannot be resolved to a type\n\tOrderInfo cannot be resolved to a type\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCGameSdk cannot be resolved\n\tUCGameSdk cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdk cannot be resolved\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCMissActivityException cannot be resolved to a type\n\tUCGameSdk cannot be resolved\n");
	}

	/**
	 * Throws before reading any argument, so callback is never called back and isLandscape has no
	 * effect.
	 */
	public static void initSDK(Activity activity,boolean isLandscape,CallBackListener callback)
	{
		throw new Error("Unresolved compilation problems: \n\tGameParamInfo cannot be resolved to a type\n\tGameParamInfo cannot be resolved to a type\n\tUCOrientation cannot be resolved to a variable\n\tUCOrientation cannot be resolved to a variable\n\tUCGameSdk cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSdk cannot be resolved\n\tUCLogLevel cannot be resolved to a variable\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCMissActivityException cannot be resolved to a type\n");
	}

	/**
	 * Never returns normally and reports no login result; isLogin stays false.
	 */
	public static void loginSDK(Activity activity,Intent data) {
		throw new Error("Unresolved compilation problems: \n\tUCGameSdk cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdk cannot be resolved\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCCallbackListenerNullException cannot be resolved to a type\n");
	}
	/**
	 * If called from an Activity's onDestroy, the Error leaves that method too, because nothing
	 * here catches it.
	 */
	public static void onDestory(Activity activity)
	{
		throw new Error("Unresolved compilation problem: \n\tUCGameSdk cannot be resolved\n");
	}
	/**
	 * Throws before reading roleInfo, so a null or badly formed value gives the same Error.
	 */
	public static void submitData(String roleInfo){
		throw new Error("Unresolved compilation problem: \n\tUCGameSdk cannot be resolved\n");
	}

	/**
	 * Throws before reading data or payInfo, so no payment starts and nothing is reported back.
	 */
	public static void paySDK(Activity activity,Intent data,String payInfo)
	{
		throw new Error("Unresolved compilation problems: \n\tPaymentInfo cannot be resolved to a type\n\tPaymentInfo cannot be resolved to a type\n\tUCGameSdk cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tOrderInfo cannot be resolved to a type\n\tOrderInfo cannot be resolved to a type\n\tUCCallbackListenerNullException cannot be resolved to a type\n");
	}

	/**
	 * Throws without finishing or changing activity; a caller that expects the Activity to close
	 * must handle that itself.
	 */
	public static void quit(Activity activity){
		throw new Error("Unresolved compilation problems: \n\tUCGameSdk cannot be resolved\n\tUCCallbackListener cannot be resolved to a type\n\tThe method callback(int, String) of type new UCCallbackListener<String>(){} must override or implement a supertype method\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdkStatusCode cannot be resolved to a variable\n\tUCGameSdk cannot be resolved\n\tUCCallbackListenerNullException cannot be resolved to a type\n\tUCMissActivityException cannot be resolved to a type\n");
	}


	/**
	 * Throws before using activity, so nothing is added to or removed from it.
	 */
	public static void showMy(Activity activity){
		throw new Error("Unresolved compilation problems: \n\tUCGameSdk cannot be resolved\n\tUCGameSdk cannot be resolved\n");
	}
}
