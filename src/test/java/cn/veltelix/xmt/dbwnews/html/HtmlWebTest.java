/*
 * Checks the two service-page activities, HtmlWebTQActivity and HtmlWebYXActivity, by launching
 * each with the "id" and "names" extras that service() builds and then reading the shadow of its
 * WebView. The weather test stores a city so the page address ends in that city's number, then
 * fetches that address to check the served content. The offline test removes the active network so
 * the hidden error view takes over with its JavaScript bridge. The link test feeds a server
 * address and an outside address to each page's WebViewClient and checks the volume key falls
 * through.
 */
package cn.veltelix.xmt.dbwnews.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.MainThreadWebView;
import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Service pages, as the side menu's service grid opens them (extras id and names). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainThreadWebView.class)
public class HtmlWebTest {

	@BeforeClass
	public static void server() throws Exception {
		// The returned address is not kept, because these tests reach pages through
		// BaseConfig.M_html_serverUrl.
		TestServer.url();
	}

	/**
	 * The "names" extra becomes the screen title: "天气" here is read back from tv_cao in the
	 * weather test.
	 */
	private static Intent service(Class<?> c, String id, String names) {
		return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("id", id).putExtra("names", names);
	}

	@Test
	public void weatherPageIsTheStoredCitysPageOfTheServer() throws Exception {
		// The first list element, "3", is the number appended to the page path, so the expected
		// address is server + "/" + html_tianqi + "3".
		Context ctx = RuntimeEnvironment.getApplication();
		// the city chosen in the side menu: 1-based number, uuid, name
		new ZhangZhen_Impl().setSharedPreferencesEditor(ctx, "z_user_location",
				Arrays.asList("3", "54dd905757dab6037036c72e", "牡丹江市"));
		HtmlWebTQActivity a = Robolectric.buildActivity(HtmlWebTQActivity.class,
				service(HtmlWebTQActivity.class, "008", "天气")).setup().get();

		assertEquals("天气", ((TextView) a.findViewById(R.id.tv_cao)).getText().toString());
		// getLastLoadedUrl reports the address of the view's most recent load.
		String url = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals(BaseConfig.M_html_serverUrl + "/" + BaseConfig.html_tianqi + "3", url);
		// The address is also opened directly, to show the server answers it with the chosen
		// city's page.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("牡丹江天气"));
		}
	}

	@Test
	public void offlineShowsTheErrorPage() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the activity finds no connection when it starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		HtmlWebYXActivity a = Robolectric.buildActivity(HtmlWebYXActivity.class,
				service(HtmlWebYXActivity.class, "010", "快递查询")).setup().get();
		// Runs the posted main-thread work that swaps the views before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();

		WebView error = (WebView) a.findViewById(R.id.webView2);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.webView1).getVisibility());
		assertEquals("file:///android_asset/error.html", shadowOf(error).getLastLoadedUrl());
		// its buttons call demo.refresh() and demo.gotoSet()
		Class<?> demo = shadowOf(error).getJavascriptInterface("demo").getClass();
		assertTrue(demo.getMethod("refresh").isAnnotationPresent(JavascriptInterface.class));
		assertTrue(demo.getMethod("gotoSet").isAnnotationPresent(JavascriptInterface.class));
	}

	/** The service pages' links to the server stay in the view (and its demo bridge), others go to the browser. */
	@Test
	public void linksToOtherSitesOpenInTheBrowserAndVolumeKeysPassOn() throws Exception {
		// own is a server page (the html_PM25 prefix plus city "3"), and other is an address on a
		// different site.
		String own = BaseConfig.M_html_serverUrl + "/" + BaseConfig.html_PM25 + "3", other = "https://www.example.com/news.html";
		for (Class<? extends Activity> c : Arrays.asList(HtmlWebYXActivity.class, HtmlWebTQActivity.class)) {
			Activity a = Robolectric.buildActivity(c, service(c, "008", "天气")).setup().get();
			WebView w = a.findViewById(R.id.webView1);
			// Returning true with own as the last loaded address means the client loads server
			// pages into the same view itself.
			assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, own));
			assertEquals(own, shadowOf(w).getLastLoadedUrl());
			// For an outside address it also returns true, but the view keeps own and an
			// ACTION_VIEW intent for that address is started instead.
			assertTrue(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, other));
			assertEquals(own, shadowOf(w).getLastLoadedUrl());
			Intent browser = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, browser.getAction());
			assertEquals(other, browser.getDataString());
			// False from onKeyDown leaves the volume key to the system.
			assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		}
	}
}
