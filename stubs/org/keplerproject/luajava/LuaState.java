/*
 * Stand-in for LuaJava's LuaState (LuaJava is not served as a package). It keeps the calls that
 * the SDK makes and hands them on to the LuaJ virtual machine.
 */
package org.keplerproject.luajava;

import java.util.LinkedList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;
import org.luaj.vm2.lib.jse.LuajavaLib;

public class LuaState {
	private final Globals globals;
	private final LinkedList<Object> stack = new LinkedList<Object>();

	LuaState() {
		globals = JsePlatform.standardGlobals();
		globals.load(new ClassLoaderLuajavaLib());
	}

	public void pushJavaObject(Object obj) {
		stack.push(obj);
	}

	// Pops the top of the stack into the global of that name.
	public void setGlobal(String name) {
		globals.set(name, CoerceJavaToLua.coerce(stack.pop()));
	}

	// 0 when the chunk ran, 1 when it failed to compile or run.
	public int LdoString(String str) {
		try {
			globals.load(str).call();
			return 0;
		} catch (LuaError e) {
			e.printStackTrace();
			return 1;
		}
	}

	// LuaJ's luajava library loads classes with the system class loader; this one uses its own,
	// so Lua reaches the same Android classes as the SDK.
	public static class ClassLoaderLuajavaLib extends LuajavaLib {
		@Override
		protected Class classForName(String name) throws ClassNotFoundException {
			return Class.forName(name, true, getClass().getClassLoader());
		}
	}
}
