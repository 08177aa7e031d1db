/*
 * Callback taking three strings for a finished request: flag, result and par.
 */
package fly.fish.asdk;

/**
 * 网络请求结果回调，由Lua或游戏设置到MyApplication
 */
public interface HttpCallBack {
	void httpcallback(String flag, String result, String par);
}
