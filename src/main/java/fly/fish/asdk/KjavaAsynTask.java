/*
 * Runs one of several HTTP operations off the UI thread, with params[0] as the URL and params[1]
 * as a numeric code. The result is passed with that code to the application's httpbackkjava
 * callback, under the lock on the Lua state object. par is never assigned in this class.
 */
package fly.fish.asdk;

import android.os.AsyncTask;

import fly.fish.tools.HttpUtils;
import fly.fish.tools.MLog;

/**
 * 
 * 扩展的操作 .
 * 开头规定数字 标示 
 * 
 */
public class KjavaAsynTask extends AsyncTask<String, Integer, String> {
	public String flag = null;
	public String par = null;

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		flag =params[1];
		// Codes 1, 2, 3, 6 and 7 call getWebMethod with 1, code 4 calls getDownLoad with 2, and
		// code 5 calls postWebMethod with 1. Any other code sets flag to "error" and returns null
		// without a request.
		if(flag.equals("1")){
			result =HttpUtils.getWebMethod(params[0],1);
		}else if(flag.equals("2")){
			result = HttpUtils.getWebMethod(params[0],1);
		}else if(flag.equals("3")){
			result = HttpUtils.getWebMethod(params[0],1);
		}else if(flag.equals("4")){
			result = HttpUtils.getDownLoad(params[0],2);
		}else if(flag.equals("5")){
			result = HttpUtils.postWebMethod(params[0], 1);
		}else if(flag.equals("6")){
			result = HttpUtils.getWebMethod(params[0],1);
		}else if(flag.equals("7")){
			result = HttpUtils.getWebMethod(params[0],1);
		}else{
			flag="error";
		}
		
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		synchronized (MyApplication.getAppContext().getmLuaState()) {
			// The flag and raw result are logged before the callback so each reply can be traced
			// to its code.
			MLog.s(flag+" ============ "+result);
			MyApplication.getAppContext().httpbackkjava.httpcallback(flag, result, par);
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
