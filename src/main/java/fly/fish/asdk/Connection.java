/*
 * Integer codes 1 to 3 for the mobile carriers named inline.
 */
package fly.fish.asdk;

/**
 * 网络运营商类型
 */
public class Connection {
	public static final int NETWORK_TYPE_CMNET = 1;// 移动
	public static final int NETWORK_TYPE_UNI = 2;// 联通
	public static final int NETWORK_TYPE_TELE = 3;// 电信
}
