package cn.veltelix.xmt.dbwnews;

import java.net.HttpURLConnection;
import java.net.URL;

import server.NewsServer;

/** The news server stand-in at the address dbwnews.server names (pom.xml sets it for tests), started here when none answers. */
public class TestServer {
	public static synchronized String url() throws Exception {
		String url = System.getProperty("dbwnews.server", "http://127.0.0.1:8087");
		if (!answers(url))
			NewsServer.start(new URL(url).getPort());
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
