/*
 * Tests the settings screen's account, cache and update rows. Login is simulated by writing an
 * "id" into the user_Info preferences, and logout is checked by that key being gone. The update
 * tests point the static BaseConfig.serverUrl at a small local HTTP server and put it back in a
 * finally block, because every later test reads the same field. Dialogs and toasts from background
 * work are awaited by polling with real sleeps while advancing the main looper.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, started as the side menu starts it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	private static Context login() {
		Context ctx = RuntimeEnvironment.getApplication();
		// commit() writes synchronously, so the activity built next already sees the user as
		// logged in.
		ctx.getSharedPreferences("user_Info", Context.MODE_PRIVATE).edit().putString("id", "9001").commit();
		return ctx;
	}

	@Test
	public void logoutAsksFirstThenForgetsTheUser() {
		Context ctx = login();
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		// While logged in, the logout row shows and the login row is hidden; after logout the two
		// swap.
		assertEquals(View.VISIBLE, a.findViewById(R.id.quite).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.denglu).getVisibility());

		a.findViewById(R.id.quite).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("是否退出当前账号", ((TextView) d.findViewById(R.id.message)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();

		assertFalse(d.isShowing());
		// Logging out removes the id instead of blanking it, so the lookup falls back to null.
		assertNull(ctx.getSharedPreferences("user_Info", Context.MODE_PRIVATE).getString("id", null));
		assertEquals(View.VISIBLE, a.findViewById(R.id.denglu).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.quite).getVisibility());
	}

	@Test
	public void clearCacheEmptiesTheCacheButKeepsTheLogin() throws Exception {
		Context ctx = login();
		// Puts the cache beside the app's files directory, e.g. ".../pkg/files" becomes
		// ".../pkg/.dbwNewsCache", so the test writes where the screen will clear.
		BaseConfig.PATH = ctx.getFilesDir().getPath().replace("/files", "") + "/.dbwNewsCache";
		fileutil.MakeDic(BaseConfig.news_pic_Dic);
		File cached = new File(BaseConfig.PATH + BaseConfig.news_pic_Dic + "/1.png");
		// createNewFile returns false for a file that already exists, so this also proves the file
		// is new.
		assertTrue(cached.createNewFile());
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();

		a.findViewById(R.id.clear).performClick();

		assertFalse(cached.exists());
		// Clearing empties the cache but keeps its root directory.
		assertTrue(new File(BaseConfig.PATH).isDirectory());
		assertEquals("9001", ctx.getSharedPreferences("user_Info", Context.MODE_PRIVATE).getString("id", null));
		assertEquals("缓存大小:0MB", ((TextView) a.findViewById(R.id.huancun)).getText().toString());
	}

	@Test
	public void updateRowOffersTheServersVersion() throws Exception {
		SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
		a.findViewById(R.id.bb_update).performClick();
		// Up to 300 rounds of 100 ms real time and 100 ms of looper time, about 30 s, for the
		// version request to come back and open its dialog.
		for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(com.ts.rainstorm.R.id.message);
		// Both versions in the message come from the app and from the test server's answer.
		assertTrue(message.getText().toString().contains("当前版本为1.0，网络版本为2.1.0"));
	}

	/** Offers version 9.0 with the package at apk on a small server, confirms, and waits for a toast that starts with toast. */
	private static void update(String apk, String toast) throws Exception {
		// Port 0 lets the system pick a free port; create() binds at once, so the port can be read
		// on the next line.
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + s.getAddress().getPort();
		s.createContext(BaseConfig.appVersionUrl, ex -> {
			// The answer offers version 9.0, newer than the app, with a package address on this
			// same server.
			byte[] b = ("<version><item><name>9.0</name><url>" + base + apk + "</url><note></note></item></version>").getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		s.createContext("/apk", ex -> { // sent in chunks, without a length
			ex.sendResponseHeaders(200, 0);
			// Only a four-byte zip signature is sent, so the download completes but the saved
			// package cannot pass the check named in the expected toast.
			ex.getResponseBody().write(new byte[] { 'P', 'K', 3, 4 });
			ex.close();
		});
		s.start();
		String url = BaseConfig.serverUrl;
		// Restored in finally so that a failed wait or assertion cannot leave later tests talking
		// to a stopped server.
		BaseConfig.serverUrl = base;
		try {
			// Creates the download directory before the package is saved there.
			fileutil.MakeDic("", BaseConfig.PATH1);
			SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
			a.findViewById(R.id.bb_update).performClick();
			for (int i = 0; i < 300 && ShadowDialog.getLatestDialog() == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.ts.rainstorm.R.id.buttonLayout)).getChildAt(0).performClick();
			// String.valueOf turns a missing toast into "null", so startsWith can be called before
			// any toast exists.
			for (int i = 0; i < 300 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			// The latest toast is the failure message, so a wrong text shows up in the report.
			assertTrue(ShadowToast.getTextOfLatestToast(), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(toast));
		} finally {
			BaseConfig.serverUrl = url;
			s.stop(0);
		}
	}

	@Test
	public void updateDownloadWithoutALengthRunsToTheEndAndAFailedOneSaysSo() throws Exception {
		update("/apk/dbw.apk", "安装包校验失败");
		// A download without a length must warn that the size is unknown and still run to the end.
		assertTrue(ShadowToast.showedToast("无法获知文件大小"));
		// No handler covers "/missing", so the server answers 404 and the app has to report a
		// failed download.
		update("/missing/dbw.apk", "下载失败：");
	}
}
