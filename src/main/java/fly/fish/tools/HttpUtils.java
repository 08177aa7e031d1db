/*
 * Blocking HTTP helper built on HttpURLConnection, with 10-second connect and read timeouts. Every
 * public method goes through request, which sends a GET when data is null and a POST otherwise.
 * Exceptions are turned by error into an "exception ..." string, which is returned instead of
 * thrown, so callers check startsWith("exception"). The retrying methods return the first success
 * or the last error string, and null when tries is 0 or less.
 */
package fly.fish.tools;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 网络请求。失败时不抛异常，返回以下字符串之一：
 * "exception ConnectTimeout"、"exception SocketTimeout"、"exception MalformedURL"、"exception IO"、"exception"
 */
public class HttpUtils {
	private static final int TIMEOUT = 10000;

	public static String postMethod(String url, String data, String charset) {
		try {
			// An unknown charset throws an IOException subclass here, which error reports as
			// "exception IO".
			return new String(request(url, data.getBytes(charset)), charset);
		} catch (Exception e) {
			return error(e);
		}
	}

	// GET，最多请求tries次
	public static String getWebMethod(String url, int tries) {
		// Example: with tries 3, two failures and then a body, the body is returned. Three
		// failures return the third error string.
		String result = null;
		for (int i = 0; i < tries; i++) {
			try {
				return new String(request(url, null), "utf-8");
			} catch (Exception e) {
				result = error(e);
			}
		}
		return result;
	}

	// 把url中?后的参数POST到?前的地址，无?时POST空内容到url
	public static String postWebMethod(String url, int tries) {
		if (!url.contains("?")) {
			url += "?";
		}
		int n = url.indexOf("?");
		String result = null;
		for (int i = 0; i < tries; i++) {
			result = postMethod(url.substring(0, n), url.substring(n + 1), "utf-8");
			if (!result.startsWith("exception")) {
				break;
			}
		}
		return result;
	}

	// 下载到SD卡agame目录，返回文件路径
	public static String getDownLoad(String url, int tries) {
		String result = null;
		for (int i = 0; i < tries; i++) {
			try {
				byte[] body = request(url, null);
				File dir = new File(Environment.getExternalStorageDirectory(), "agame");
				dir.mkdirs();
				// The file name is the text after the last '/', so ".../pkg/x.apk" is written to
				// agame/x.apk, replacing any file of that name.
				File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
				FileOutputStream output = new FileOutputStream(file);
				output.write(body);
				output.close();
				return file.getAbsolutePath();
			} catch (Exception e) {
				result = error(e);
			}
		}
		return result;
	}

	// data为null时GET，否则POST
	private static byte[] request(String url, byte[] data) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// setDoOutput must be set before connect for the body to be written after it. A GET leaves
		// both settings at their defaults.
		if (data != null) {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
		}
		try {
			conn.connect();
		} catch (SocketTimeoutException e) {
			// A timeout while connecting is rethrown as ConnectTimeoutException, so error can tell
			// it from a read timeout, which stays a SocketTimeoutException.
			throw new ConnectTimeoutException();
		}
		if (data != null) {
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
		}
		// For an HTTP error status, getInputStream throws an IOException, which becomes "exception
		// IO".
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		return body.toByteArray();
	}

	private static String error(Exception e) {
		e.printStackTrace();
		// The order matters: ConnectTimeoutException, SocketTimeoutException and
		// MalformedURLException are all IOExceptions, so testing IOException first would hide
		// them.
		if (e instanceof ConnectTimeoutException) {
			return "exception ConnectTimeout";
		} else if (e instanceof SocketTimeoutException) {
			return "exception SocketTimeout";
		} else if (e instanceof MalformedURLException) {
			return "exception MalformedURL";
		} else if (e instanceof IOException) {
			return "exception IO";
		}
		return "exception";
	}

	private static class ConnectTimeoutException extends IOException {
	}
}
