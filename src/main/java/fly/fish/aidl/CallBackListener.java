/*
 * Game-side callback that receives a result code and its Bundle from the SDK.
 */
package fly.fish.aidl;

import android.os.Bundle;

/**
 * 游戏实现的回调，SDK把登录等结果交给它
 */
public interface CallBackListener {
	void callback(int code, Bundle bundle);
}
