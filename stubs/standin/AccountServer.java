/*
 * Stand-in for the SDK's account server (app0.sdk.example), which can't be had here: an in-memory
 * sign-in service on 127.0.0.1:80. It answers what the screens post to Appconstants.getUrL() +
 * "gameparam=NAME" with {"code":"0","msg":...,"data":{...}}, or code "1" and the reason.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountServer {
	public static final String TERMS = "服务条款：请遵守游戏规则。";
	public static final String PRIVACY = "隐私政策：我们只保存登录所需的信息。";

	private static HttpServer server;
	// user name -> {password, accountid}
	private static final Map<String, String[]> users = new HashMap<String, String[]>();
	private static final Set<String> guests = new HashSet<String>();
	private static final Map<String, String> guestsByImei = new HashMap<String, String>();
	// phone -> the verify code last sent to it
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();
	private static int nextId = 10001;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/api/index.php/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String body = new String(exchange.getRequestBody().readAllBytes(), "utf-8");
				byte[] reply = answer(path.substring(path.indexOf("gameparam=") + 10), body).getBytes("utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}

	static synchronized String answer(String name, String body) {
		try {
			JSONObject in = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
			JSONObject data = new JSONObject();
			String phone = in.optString("phone");
			if (name.equals("acclogin")) {
				String username = in.optString("username");
				String[] user = users.get(username);
				if (user == null) {
					return reply("1", "用户名错误", data);
				}
				if (!user[0].equals(in.optString("userpassword"))) {
					return reply("1", "密码错误", data);
				}
				if (guests.contains(username) && in.has("imei")) {
					guestsByImei.put(in.getString("imei"), username);
				}
				data.put("account", new JSONObject().put("accountid", user[1]).put("sessionid", UUID.randomUUID().toString()));
				return reply("0", "登录成功", data);
			} else if (name.equals("sendagreement")) {
				data.put("agreestr", Base64.getEncoder().encodeToString(TERMS.getBytes("utf-8")));
				data.put("privacy", Base64.getEncoder().encodeToString(PRIVACY.getBytes("utf-8")));
			} else if (name.equals("getguestaccountlist")) {
				String guest = guestsByImei.get(in.optString("imei"));
				data.put("accountlist", guest == null ? "" : guest);
			} else if (name.equals("accautoregnew")) {
				String accountid = String.valueOf(nextId++);
				users.put("guest" + accountid, new String[] {"", accountid});
				guests.add("guest" + accountid);
				data.put("accountid", accountid).put("account", "guest" + accountid).put("password", "");
			} else if (name.equals("sendphonecode")) {
				if (users.containsKey(phone)) {
					return reply("1", "该手机号已注册", data);
				}
				data.put("verifycode", newCode(phone));
			} else if (name.equals("checkphonecode")) {
				if (!in.optString("verifycode").equals(codes.get(phone))) {
					return reply("1", "验证码错误", data);
				}
			} else if (name.equals("regbyphone")) {
				if (!in.optString("verifycode").equals(codes.get(phone)) || users.containsKey(phone)) {
					return reply("1", "验证码错误", data);
				}
				codes.remove(phone);
				users.put(phone, new String[] {in.optString("userpassword"), String.valueOf(nextId++)});
			} else if (name.equals("getverifycode")) {
				if (!users.containsKey(phone)) {
					return reply("1", "用户名错误", data);
				}
				data.put("accountid", users.get(phone)[1]).put("verifycode", newCode(phone));
			} else if (name.equals("setpwdbyphone")) {
				// accountid carries the phone, sessionid the new password
				String account = in.optString("accountid");
				if (!users.containsKey(account) || !in.optString("verifycode").equals(codes.get(account))) {
					return reply("1", "验证码错误", data);
				}
				codes.remove(account);
				users.get(account)[0] = in.optString("sessionid");
			} else if (name.equals("guesttosafeaccount")) {
				String guest = in.optString("guestusername");
				String username = in.optString("username");
				if (!guests.contains(guest) || !users.get(guest)[1].equals(in.optString("accountid"))) {
					return reply("1", "用户名错误", data);
				}
				if (users.containsKey(username)) {
					return reply("1", "该用户名已存在", data);
				}
				guests.remove(guest);
				guestsByImei.values().remove(guest);
				users.put(username, new String[] {in.optString("userpassword"), users.remove(guest)[1]});
			} else if (name.equals("getorder")) {
				data.put("orderid", "order" + (nextId++));
			} else {
				return reply("1", "未知接口", data);
			}
			return reply("0", "成功", data);
		} catch (Exception e) {
			return "{\"code\":\"1\",\"msg\":\"请求有误\"}";
		}
	}

	private static String newCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(phone, code);
		return code;
	}

	private static String reply(String code, String msg, JSONObject data) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
	}
}
