package cn.veltelix.xmt.dbwnews;

import java.net.HttpURLConnection;
import java.net.URL;

import server.NewsServer;

/** Points the app at a news server stand-in: the one dbwnews.server names, else one started here. */
public class TestServer {
	public static synchronized String url() throws Exception {
		String url = System.getProperty("dbwnews.server");
		if (url == null) {
			url = "http://127.0.0.1:8087";
			if (!answers(url))
				url = "http://127.0.0.1:" + NewsServer.port(NewsServer.start(0));
			System.setProperty("dbwnews.server", url);
		}
		return url;
	}

	private static boolean answers(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url + "/search").openConnection();
			c.setConnectTimeout(500);
			return c.getResponseCode() == 200;
		} catch (Exception e) {
			return false;
		}
	}
}
