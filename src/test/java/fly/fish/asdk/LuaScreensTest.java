/*
 * Checks that the Lua-driven ChargeForZS and ChargeMessage screens are filled by Lua. Running FILL
 * in the shared Lua state must add a TextView to the screen's root. After another screen is
 * created, pausing and resuming must hand this screen back to Lua, so a second FILL adds to it
 * again.
 */
package fly.fish.asdk;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LuaScreensTest {
	/**
	 * The Lua code uses the globals activity and rootview, which the screen must have set.
	 */
	private static final String FILL = "local tv = luajava.newInstance('android.widget.TextView', activity)\n"
			+ "tv:setText('pay 6 yuan')\n"
			+ "rootview:addView(tv)";

	private void luaFillsScreenOnEachResume(ActivityController<? extends MyActivity> controller) {
		MyActivity screen = controller.setup().get();
		// LdoString returns 0 when the chunk runs without error.
		assertEquals(0, MyApplication.getAppContext().getmLuaState().LdoString(FILL));
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("pay 6 yuan", ((TextView) root.getChildAt(0)).getText().toString());

		// After another screen took the Lua globals, a resume hands them back.
		Robolectric.buildActivity(ChargeMessage.class).setup();
		// The ChargeMessage built just before has taken the globals, and resuming must hand them
		// back to this screen.
		controller.pause().resume();
		assertEquals(0, MyApplication.getAppContext().getmLuaState().LdoString(FILL));
		// Each FILL run adds one TextView, so two runs leave two children.
		assertEquals(2, root.getChildCount());
	}

	@Test
	public void chargeForZSIsFilledByLua() {
		luaFillsScreenOnEachResume(Robolectric.buildActivity(ChargeForZS.class));
	}

	@Test
	public void chargeMessageIsFilledByLua() {
		luaFillsScreenOnEachResume(Robolectric.buildActivity(ChargeMessage.class));
	}
}
