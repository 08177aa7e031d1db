package fly.fish.asdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.MyRemoteService;
import fly.fish.tools.HttpUtils;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AccountServer;

/**
 * Runs the SDK as its host does: the stand-in account server up, the SD card mounted, screens
 * started from the intents the SDK sends, and MyRemoteService handing logins to the game.
 */
public abstract class SdkTestSupport {
	protected Bundle gameGot;

	@Before
	public void startHost() throws Exception {
		AccountServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		gameGot = null;
		MyRemoteService.setCallBackListener(new CallBackListener() {
			public void callback(int code, Bundle bundle) {
				gameGot = bundle;
			}
		});
	}

	/** Idles the main looper until the condition holds (worker threads post to it). */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen the SDK asked for last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(cls.getName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return launch(cls, intent);
	}

	/** Waits for the screen's login to end (MyApplication.exit) and hands what MyRemoteService got on to the game. */
	protected Bundle gameLogin(Activity screen) throws InterruptedException {
		waitFor(() -> screen.isFinishing() && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(MyRemoteService.class, intent).create().startCommand(0, 1);
		return gameGot;
	}

	/** Waits for the toast that the action leads to, on the UI thread or after a worker's reply. */
	protected static void assertToast(String text, Runnable action) throws InterruptedException {
		ShadowToast.reset();
		action.run();
		waitFor(() -> ShadowToast.showedToast(text));
	}

	protected static void type(Activity activity, String id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	protected static View view(Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	/** Registers a phone user on the account server the way PhonePutNum and PhoneSetPassword do. */
	protected static void registerPhone(String phone, String password) throws Exception {
		String url = Appconstants.getUrL() + "gameparam=";
		String sent = HttpUtils.postMethod(url + "sendphonecode", new JSONObject().put("phone", phone).toString(), "utf-8");
		String code = new JSONObject(sent).getJSONObject("data").getString("verifycode");
		HttpUtils.postMethod(url + "regbyphone", new JSONObject().put("phone", phone).put("verifycode", code).put("userpassword", password).toString(), "utf-8");
	}
}
