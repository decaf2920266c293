/*
 * Starts YanDetailActivity with the extras a list row passes and checks several things. It checks
 * the page address built from news id 1001 and the stored device id. It checks that the title from
 * the "name" extra appears as the page heading. It checks that an external link goes to a started
 * activity rather than the WebView. Finally it runs a collect-and-uncollect round trip.
 */
package cn.veltelix.xmt.dbwnews.yanlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.Screens;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

@RunWith(RobolectricTestRunner.class)
public class YanDetailActivityTest {
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.url();
	}

	@Test
	public void showsTheArticleAndCollectsThenUncollects() throws Exception {
		// The device id must be stored before the activity is built, since the page address ends
		// with it.
		new ZhangZhen_Impl().setSharedPreferencesEditor(RuntimeEnvironment.getApplication(), "onlyid",
				Arrays.asList("t-article"));
		Intent intent = new Intent().putExtra("id", "1001").putExtra("name", "国务院常务会议部署进一步促进就业措施")
				.putExtra("act", "list").putExtra("imgPath", server + "/img/n1001_0.png")
				.putExtra("flag", BaseConfig.zxxx);
		YanDetailActivity a = Robolectric.buildActivity(YanDetailActivity.class, intent).setup().get();

		WebView web = a.findViewById(R.id.webview);
		// This is read straight after setup with no waiting, unlike the video screen's test.
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals(server + "/newsdetail/1001/t-article", page);
		// The text that Screens.post returns for the page address must contain the "name" extra as
		// an h1 heading.
		assertTrue(Screens.post(page).contains("<h1>国务院常务会议部署进一步促进就业措施</h1>"));
		// a link to another site opens in the browser, not in the view with the demo bridge
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news.html"));
		assertEquals("https://www.example.com/news.html", shadowOf(a).getNextStartedActivity().getDataString());
		Screens.collectThenUncollect(a, server, "1001", "t-article");
	}
}
