/*
 * Process-wide Application holding one Lua state created in onCreate, two HttpCallBack slots and a
 * list of screens that exit finishes together. getAppContext returns null until onCreate has run.
 */
package fly.fish.asdk;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * SDK的Application：保存Lua状态机、Lua的网络回调，以及要一起关闭的界面
 */
public class MyApplication extends Application {
	private static MyApplication appContext;
	private LuaState mLuaState;
	private List<Activity> activityList = new ArrayList<Activity>();
	// HttpAsynTask的结果回调
	public HttpCallBack httpback;
	// KjavaAsynTask的结果回调
	public HttpCallBack httpbackkjava;

	public static MyApplication getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is published first, so screens and helpers can reach it through
		// getAppContext.
		appContext = this;
		mLuaState = LuaStateFactory.newLuaState();
	}

	public LuaState getmLuaState() {
		return mLuaState;
	}

	// 添加界面，登录完成后由exit统一关闭
	public synchronized void addActivity(Activity activity) {
		// Both methods lock this instance, so a screen added while exit runs waits until the list
		// has been cleared.
		activityList.add(activity);
	}

	// 关闭所有添加过的界面
	public synchronized void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing the list stops finished screens from being held, or finished again by a later
		// exit.
		activityList.clear();
	}
}
