/*
 * Start-only service that links the login screen to the game. onBind returns null, and
 * onStartCommand passes the extras of a start with flag "login" to the static listener, with code
 * 0.
 */
package fly.fish.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * SDK与游戏之间的服务：登录界面以flag=login启动它，它把结果交给游戏设置的回调
 */
public class MyRemoteService extends Service {
	private static CallBackListener callBackListener;

	public static void setCallBackListener(CallBackListener listener) {
		callBackListener = listener;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle bundle = intent.getExtras();
		// A start with any other flag, or one made before a listener is set, is dropped.
		if ("login".equals(bundle.getString("flag")) && callBackListener != null) {
			// bundle中有sessionid、accountid、status、custominfo
			callBackListener.callback(0, bundle);
		}
		return START_NOT_STICKY;
	}
}
