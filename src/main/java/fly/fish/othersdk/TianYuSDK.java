/*
 * Declares static entry points for start-up, init, login, pay, quit and the stop and resume steps
 * of an Activity, but the constructor and every static method throw java.lang.Error as their first
 * and only statement. So any call fails at once on the caller's thread with no side effect, and
 * the three static fields keep their default value of null. Error is not a subclass of Exception,
 * so a catch (Exception e) around these calls does not stop it; only a catch of Error or Throwable
 * does.
 */
package fly.fish.othersdk;

import android.app.Activity;
import android.content.Intent;

import fly.fish.aidl.CallBackListener;

import unnamed.TYSDKManager;

// The SDK classes could not be resolved at build time, so every entry point fails with an Error.
public class TianYuSDK {

	/**
	 * Within this class it stays null, because each method throws before reaching any code that
	 * could set it.
	 */
	private static TYSDKManager TyyManager;
	private static String user_token;
	private static String mem_id;

	/**
	 * The constructor throws, so no instance can be created; all other members are static and need
	 * no instance.
	 */
	public TianYuSDK() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.sdk cannot be resolved\n\tThe import com.sdk cannot be resolved\n\tThe import com.sdk cannot be resolved\n\tThe import com.sdk cannot be resolved\n\tThe import com.sdk cannot be resolved\n\tThe import com.sdk cannot be resolved\n\tThe import com.sdk cannot be resolved\n\tThe import com.sdk cannot be resolved\n\tThe import com.sdk cannot be resolved\n\tTYSDKManager cannot be resolved to a type\n\tTYSDKManager cannot be resolved to a type\n\tTYSDKManager cannot be resolved\n\tTYSDKManager cannot be resolved to a type\n\tOnLoginListener cannot be resolved to a type\n\tLogincallBack cannot be resolved to a type\n\tErrorMsg cannot be resolved to a type\n\tTYSDKManager cannot be resolved to a type\n\tOnPaymentListener cannot be resolved to a type\n\tPaymentCallbackInfo cannot be resolved to a type\n\tPaymentErrorMsg cannot be resolved to a type\n\tTYSDKManager cannot be resolved to a type\n\tTYSDKManager cannot be resolved to a type\n\tTYSDKManager cannot be resolved to a type\n\tTYSDKManager cannot be resolved to a type\n\tTYSDKManager cannot be resolved to a type\n\tUserLoginOutCallBack cannot be resolved to a type\n\tThe method LoginOut() of type new UserLoginOutCallBack(){} must override or implement a supertype method\n");
	}

	/**
	 * Throws before looking at context, isLandScape or Listener, so a null argument gives the same
	 * Error as any other value, and Listener is never called back.
	 */
	public static void InitLaunch(Activity context, boolean isLandScape, CallBackListener Listener){
		throw new Error("Unresolved compilation problem: \n");
	}

	public static void initSDK(Activity activity){
		throw new Error("Unresolved compilation problems: \n\tTYSDKManager cannot be resolved to a type\n\tTYSDKManager cannot be resolved\n");
	}

	/**
	 * Never returns normally; the caller gets no login result through any channel, only the thrown
	 * Error.
	 */
	public static void loginSDK(Activity activity,Intent data){
		throw new Error("Unresolved compilation problems: \n\tTYSDKManager cannot be resolved to a type\n\tOnLoginListener cannot be resolved to a type\n\tLogincallBack cannot be resolved to a type\n\tErrorMsg cannot be resolved to a type\n");
	}

	/**
	 * Throws before reading data or microInfo, so no payment step starts, whatever the format or
	 * nullness of those arguments.
	 */
	public static void paySDK(Activity activity,Intent data,String microInfo){
		throw new Error("Unresolved compilation problems: \n\tTYSDKManager cannot be resolved to a type\n\tOnPaymentListener cannot be resolved to a type\n\tPaymentCallbackInfo cannot be resolved to a type\n\tPaymentErrorMsg cannot be resolved to a type\n");
	}

	/**
	 * Throws before doing anything with activity, so the Activity is not finished or changed by
	 * this call.
	 */
	public static void quit(Activity activity){
		throw new Error("Unresolved compilation problems: \n\tTYSDKManager cannot be resolved to a type\n\tUserLoginOutCallBack cannot be resolved to a type\n\tThe method LoginOut() of type new UserLoginOutCallBack(){} must override or implement a supertype method\n");
	}

	/**
	 * When called from an Activity lifecycle method, the Error leaves that lifecycle method as
	 * well; onResume below behaves the same way.
	 */
	public static void onStop(){
		throw new Error("Unresolved compilation problems: \n\tTYSDKManager cannot be resolved to a type\n\tTYSDKManager cannot be resolved to a type\n");
	}

	public static void onResume(){
		throw new Error("Unresolved compilation problems: \n\tTYSDKManager cannot be resolved to a type\n\tTYSDKManager cannot be resolved to a type\n");
	}
}
