/*
 * Hosts a Lua-built screen: onCreate sets an empty LinearLayout as content, and each onResume
 * calls initLua, which pushes that layout to Lua as the global "rootview".
 */
package fly.fish.asdk;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class ChargeMessage extends MyActivity
{
	private LinearLayout myLay;

	public void init()
	{
		super.init();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.myLay = new LinearLayout(this);
		setContentView(this.myLay);

		init();
	}

	public void initLua()
	{
		super.initLua();

		this.mLuaState.pushJavaObject(this.myLay);
		this.mLuaState.setGlobal("rootview");
	}

	protected void onResume()
	{
		super.onResume();

		initLua();
	}

	// Swallows all key presses, including back
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return true;
	}
}
