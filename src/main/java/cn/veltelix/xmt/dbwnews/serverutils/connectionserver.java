/*
 * Static helpers for network checks and HTTP calls. isNetworkAvailable reports connectivity and
 * records in the shared isWiFi flag whether the active network is WiFi. sendPostRequest posts a
 * URL-encoded form and returns the reply as text, or "er" on any failure. downFileConnection opens
 * a GET connection that the caller reads and closes.
 */
package cn.veltelix.xmt.dbwnews.serverutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络状态与 HTTP 请求
 */
public class connectionserver {
	/** 上次 isNetworkAvailable 时是否为 WiFi */
	public static boolean isWiFi = false;

	/**
	 * Ten seconds, used as the connect timeout for both requests and as the read timeout for the
	 * POST.
	 */
	private static final int TIMEOUT = 10000;

	// 网络是否可用，同时记下是否为 WiFi
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			isWiFi = false;
			return false;
		}
		// Any other connected type, such as mobile data, leaves isWiFi false.
		isWiFi = info.getType() == ConnectivityManager.TYPE_WIFI;
		return true;
	}

	/**
	 * POST 表单（params 可为 null），cookie 非空时带上。
	 * 返回响应文字；出错或状态码不是 200 时返回 "er"。
	 */
	public static String sendPostRequest(Context context, Map<String, String> params,
			String url, String cookie) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Example: params {a="1 2", b="x"} give "a=1+2&b=x", in the map's iteration order;
			// null params send an empty body.
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// A null or empty cookie sends no Cookie header.
			if (cookie != null && cookie.length() > 0)
				conn.setRequestProperty("Cookie", cookie);
			OutputStream os = conn.getOutputStream();
			// Writing the body and then asking for the response code is what sends the request.
			os.write(data);
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return "er";
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int len;
			while ((len = is.read(buff)) != -1) {
				out.write(buff, 0, len);
			}
			is.close();
			// The whole reply is buffered and decoded as UTF-8.
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "er";
		} finally {
			// Runs on every path, including the early "er" returns.
			if (conn != null)
				conn.disconnect();
		}
	}

	// 下载用的 GET 连接，调用者读取并断开
	public static HttpURLConnection downFileConnection(String url) throws Exception {
		// connect throws on failure, so a returned connection is already open, and the caller must
		// disconnect it.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setRequestMethod("GET");
		conn.connect();
		return conn;
	}
}
