/*
 * Holds the string keys, file names and intent extra names shared by the SDK's activities, plus a
 * process-wide map for display values and the base API address. saveShowText and getShowText use
 * one static HashMap, so a value saved by any caller is visible to every later caller in the same
 * process. A key that was never saved returns null.
 */
package fly.fish.asdk;

import android.content.Context;

import java.util.HashMap;

public class Appconstants {
    
	public static final String UUID=null;
	
	public static final int BUNDLE_VALUE = 1; 
	
	public static final String BUNDLE_KEY = "bundle";
	public static final String INTENT_BACK_KEY = "back";
	public static final String INTENT_TO_TEXTACTIVITY = "text";
	public static final String TEXT_YINSI = "yinsi";
	public static final String TEXT_FUWU = "fuwu";
	public static final String FUWU = "fuwu";
	public static final String YINSI = "yinsi";
	public static final String ACCOUNTFILENAME = "account.txt";
	public static final String PHONEFILENAME = "phoneuser.txt";
	public static final String VISITORFILENAME = "visitor.txt";
	public static final String CUSTOMINFO = "custominfo";
	
	public static final String INTENT_PHONENUM = "phonenum";
	public static final String INTENT_VERIFYCODE = "verifycode";
	public static final String INTENT_NAME = "name";
	/**
	 * ACCOUNT, ACCOUNTID and INTENT_NAME match the extra names that the registration activities
	 * pass as literals.
	 */
	public static final String ACCOUNT = "account";
	public static final String ACCOUNTID = "accountId";

	//游客登录信息
	public static final String VISITOR_TYPE = "type";
	public static final String VISITOR_NAME = "visitor_name";
	
	private static HashMap<String,String> hashMap=new HashMap<String,String>();
	
//	保存参数，存
	public static void saveShowText(String key,String value){
		hashMap.put(key,value);
	}
//	取出保存的参数
	public static String getShowText(String key){
		return hashMap.get(key);
	}
	
	/**
	 * 获取默认APN类型
	 * @param context
	 * @return
	 */
	public static int getAPNType(Context context){
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String type = tm.getNetworkOperator();
		// Operator code prefixes select a Connection network type; any other value falls back to
		// NETWORK_TYPE_CMNET.
		if(type.startsWith("46000")||type.startsWith("46002")){
			return Connection.NETWORK_TYPE_CMNET;
		}else if(type.startsWith("46001")){
			return Connection.NETWORK_TYPE_UNI;
		}else if(type.startsWith("46003")){
			return Connection.NETWORK_TYPE_TELE;
		}else{
			return Connection.NETWORK_TYPE_CMNET;// 默认为CMNET
		}
	}
	
	/**
	 * 获取接口地址
	 */
	public static String getUrL(){
		// Callers append a query such as gameparam=acclogin to this base.
		return "http://app0.sdk.example/api/index.php/";
	}

}
