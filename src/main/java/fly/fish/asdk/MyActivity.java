/*
 * Base class for Lua-driven screens that share the application's single Lua state. init must run
 * before initLua, because initLua pushes into the mLuaState that init fetches.
 */
package fly.fish.asdk;

import android.app.Activity;

import org.keplerproject.luajava.LuaState;

/**
 * 由Lua驱动的界面的基类
 */
public class MyActivity extends Activity {
	public LuaState mLuaState;

	public void init() {
		MyApplication.getAppContext().addActivity(this);
		mLuaState = MyApplication.getAppContext().getmLuaState();
	}

	// 把当前界面交给Lua，全局变量名为activity
	public void initLua() {
		mLuaState.pushJavaObject(this);
		mLuaState.setGlobal("activity");
	}
}
