/*
 * Stand-in for the game's login server (api.game.example), which can't be had here: an HTTPS
 * server on 127.0.0.1:443 that signs a WeChat or Weibo user in to the game. Its key is the store
 * that javax.net.ssl.trustStore names (made at build time), the same one the client trusts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
	private static HttpsServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(new FileInputStream(System.getProperty("javax.net.ssl.trustStore")), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		HttpHandler handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] reply = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery()).getBytes("utf-8");
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		};
		// any other path is answered 404
		server.createContext("/wechat_app_reg", handler);
		server.createContext("/weibo_app_reg", handler);
		server.start();
	}

	// The user is made from the request: the WeChat code or the Weibo uid names him.
	static String answer(String path, String query) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int n = pair.indexOf('=');
			params.put(pair.substring(0, n), URLDecoder.decode(pair.substring(n + 1)));
		}
		JSONObject reply = new JSONObject();
		try {
			String code = params.get("code");
			String token = params.get("access_token");
			if (path.equals("/wechat_app_reg") && code != null && !code.isEmpty() && !code.equals("null")) {
				reply.put("openID", "wx_" + code).put("nickname", "微信用户" + code);
			} else if (path.equals("/weibo_app_reg") && token != null && !token.isEmpty() && params.get("userid") != null) {
				reply.put("openID", "wb_" + params.get("userid")).put("nickname", "微博用户" + params.get("userid"));
			} else {
				return reply.put("errCode", 40029).toString();
			}
			return reply.put("errCode", 0).put("headImgURL", "https://api.game.example/head/" + reply.getString("openID") + ".png").put("sex", 0).toString();
		} catch (JSONException e) {
			return "{\"errCode\":-1}";
		}
	}
}
