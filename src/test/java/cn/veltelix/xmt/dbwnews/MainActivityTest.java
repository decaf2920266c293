package cn.veltelix.xmt.dbwnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher: files and settings, the background refresh, then the guide or the main tabs after 2 s. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ZhangZhen_Impl prefs = new ZhangZhen_Impl();

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	/** A start whose background refresh has ended: it ends with the device id the stand-in hands out. */
	static MainActivity started() throws InterruptedException {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		Context ctx = RuntimeEnvironment.getApplication();
		Screens.until(() -> new ZhangZhen_Impl().getSharedPreferences(ctx, "onlyid", 0) != null);
		return a;
	}

	static Intent after2s(MainActivity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void firstStartPreparesFilesRegistersAndOpensTheGuide() throws Exception {
		MainActivity a = started();
		assertTrue(fileutil.IsExitXml(BaseConfig.more_set_xml));
		assertTrue(fileutil.IsExitXml(BaseConfig.coverXml));
		assertTrue(prefs.getSharedPreferences(ctx, "onlyid", 0).length() > 0);
		// the channel list is the stand-in's, at the stand-in's version
		assertEquals(Screens.post(BaseConfig.serverUrl + BaseConfig.zxlanmuurl),
				fileutil.GetFileContent(BaseConfig.zxlanmufile));
		assertTrue(Screens.post(BaseConfig.serverUrl + BaseConfig.zxlanmuBanben)
				.contains(">" + prefs.getSharedPreferences(ctx, "lanmubanben", 0) + "<"));
		assertEquals("哈尔滨市", prefs.getSharedPreferences(ctx, "location", 1));

		Intent next = after2s(a);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("main", next.getStringExtra("ly"));
		assertEquals("0", prefs.getSharedPreferences(ctx, "first_run", 0));
	}

	@Test
	public void laterStartOpensTheMainTabs() throws Exception {
		prefs.setSharedPreferencesEditor(ctx, "first_run", Arrays.asList("1"));
		MainActivity a = started();
		assertEquals(ChannelTab.class.getName(), after2s(a).getComponent().getClassName());
	}

	@Test
	public void failedRequestsLeaveNothingThatStopsTheNextStartFromAskingAgain() throws Exception {
		// a server that answers the channel version and drops every other request
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		s.createContext("/", ex -> {
			if (ex.getRequestURI().getPath().equals(BaseConfig.zxlanmuBanben)) {
				byte[] b = "<r><result>9</result></r>".getBytes("UTF-8");
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
			}
			ex.close();
		});
		s.start();
		String url = BaseConfig.serverUrl;
		BaseConfig.serverUrl = "http://127.0.0.1:" + s.getAddress().getPort();
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			// the background refresh has ended once a task queued after it runs
			Screens.afterQueuedTasks();
		} finally {
			BaseConfig.serverUrl = url;
			s.stop(0);
		}
		assertNull(prefs.getSharedPreferences(ctx, "lanmubanben", 0));
		assertNull(prefs.getSharedPreferences(ctx, "onlyid", 0));
		// the channel file is still the one from the assets
		assertEquals(fileutil.ReadTextFile(ctx.getAssets().open(BaseConfig.news_list_head_txts_xml_assets_name)),
				fileutil.GetFileContent(BaseConfig.zxlanmufile));
	}
}
