/*
 * Runs a POST off the UI thread, taking the URL, body and charset as params[0..2]. The reply is
 * then passed to the application's httpback callback together with a flag taken from the URL and
 * the original body.
 */
package fly.fish.asdk;

import android.os.AsyncTask;

import fly.fish.tools.HttpUtils;

public class HttpAsynTask extends AsyncTask<String, Integer, String> {
	public String flag = null;
	public String par= null;

	@Override
	protected String doInBackground(String... params) {
		// For a URL ending in "gameparam=acclogin" the flag is "acclogin"; a URL with no "=" gets
		// "httptest".
		if (params[0].contains("=")) {
			int n = params[0].lastIndexOf("=");
			flag = params[0].substring(n + 1, params[0].length());
		} else {
			flag = "httptest";
		}
		String result = HttpUtils.postMethod(params[0], params[1],params[2]);
		this.par=params[1];
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// The callback runs on the UI thread while holding the lock on the application's Lua state
		// object.
		synchronized(MyApplication.getAppContext().getmLuaState()){
			MyApplication.getAppContext().httpback.httpcallback(flag,result,par);
		}
		
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
}
