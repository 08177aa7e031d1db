/*
 * Hosts a Lua-built screen: onCreate sets an empty LinearLayout as content, and each onResume
 * reruns initLua, which publishes that layout as the Lua global "rootview". From Honeycomb on,
 * touching outside the window does not close it.
 */
package fly.fish.asdk;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

public class ChargeForZS extends MyActivity{

	private LinearLayout myLay;
	@Override
	public void init() {
		super.init();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myLay = new LinearLayout(this);
		setContentView(myLay);
		this.init();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			this.setFinishOnTouchOutside(false);
		}
	}


	@Override
	public void initLua() {
		super.initLua();
		mLuaState.pushJavaObject(myLay);
		mLuaState.setGlobal("rootview");

	}

	@Override
	protected void onResume() {
		super.onResume();
		this.initLua();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
	}

}
