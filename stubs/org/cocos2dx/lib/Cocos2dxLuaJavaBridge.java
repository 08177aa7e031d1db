/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (the engine is not part of this project).
 * No Lua VM runs behind it: each call logs, under the tag "Cocos2dxLuaJavaBridge", what the Lua
 * side would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	private static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int retainLuaFunction(int luaFunctionId) {
		Log.d(TAG, "retain " + luaFunctionId);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.d(TAG, "release " + luaFunctionId);
		return 0;
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "call " + luaFunctionId + " " + value);
		return 0;
	}
}
