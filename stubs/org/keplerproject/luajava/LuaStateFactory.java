/*
 * Stand-in for LuaJava's LuaStateFactory (LuaJava is not served as a package): each state runs
 * on LuaJ.
 */
package org.keplerproject.luajava;

public class LuaStateFactory {
	public static LuaState newLuaState() {
		return new LuaState();
	}
}
