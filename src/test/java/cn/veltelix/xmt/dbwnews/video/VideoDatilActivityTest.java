/*
 * Drives VideoDatilActivity under Robolectric against the local test server, starting it with the
 * extras a list row passes and waiting until its WebView has loaded a page. The first test follows
 * one viewing through: the page address built from the news id and the stored device id, the
 * bridge methods and the external-link routing, then playback started through the "demo" bridge,
 * the confirm dialog, the inline VideoView, the resize button that opens VideoAllActivity for a
 * result, the back key there, and the result that returns the inline player to a paused state at
 * the new position. The second test clears the active network and expects playback with no dialog
 * at all.
 */
package cn.veltelix.xmt.dbwnews.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import cn.veltelix.xmt.dbwnews.MainThreadWebView;
import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.Screens;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.view.RS_MediaController;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainThreadWebView.class)
public class VideoDatilActivityTest {
	/**
	 * Base URL of the test server, read once before any test runs; the page, image and video
	 * addresses are all built from it.
	 */
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.url();
	}

	/** The video row's screen, as the news list opens it, once its page is loading. */
	private static VideoDatilActivity open() throws InterruptedException {
		// The id extra "1004" reappears as the second path segment of the expected page address
		// and in the collect round trip.
		Intent intent = new Intent().putExtra("id", "1004").putExtra("name", "央行宣布下调金融机构人民币存款准备金率")
				.putExtra("act", "list").putExtra("imgPath", server + "/img/n1004_0.png")
				.putExtra("flag", BaseConfig.zxxx);
		VideoDatilActivity a = Robolectric.buildActivity(VideoDatilActivity.class, intent).setup().get();
		WebView web = a.findViewById(R.id.webview);
		// Returns only once the WebView has a last loaded URL, so callers can assert on that
		// address and fetch the "demo" bridge.
		Screens.until(() -> shadowOf(web).getLastLoadedUrl() != null);
		return a;
	}

	@Test
	public void playsGoesFullScreenComesBackAtThePositionAndCollects() throws Exception {
		// "t-video" is stored under "onlyid" before the activity is built because the page address
		// ends with it, e.g. server + "/newsdetail/1004/t-video".
		new ZhangZhen_Impl().setSharedPreferencesEditor(RuntimeEnvironment.getApplication(), "onlyid",
				Arrays.asList("t-video"));
		VideoDatilActivity a = open();
		WebView web = a.findViewById(R.id.webview);
		assertEquals(server + "/newsdetail/1004/t-video", shadowOf(web).getLastLoadedUrl());
		// the page's scripts reach the bridge's other calls too; volume keys are left to the system
		assertTrue(VideoDatilActivity.JavaScriptInterface.class.getMethod("userLogin").isAnnotationPresent(JavascriptInterface.class));
		assertTrue(VideoDatilActivity.JavaScriptInterface.class.getMethod("tishi", String.class).isAnnotationPresent(JavascriptInterface.class));
		// A false return means the activity does not consume the volume key.
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		// a link to another site opens in the browser, not in the view with the bridge
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news.html"));
		// Both checks are needed: the client returning true keeps the link out of the WebView, and
		// the started intent carrying the URL as its data shows where it went instead.
		assertEquals("https://www.example.com/news.html", shadowOf(a).getNextStartedActivity().getDataString());

		// the page's play link calls demo.vodeo_path(url); on a mobile network the 2G question comes first
		String video = server + "/video/1004.mp4";
		((VideoDatilActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("demo")).vodeo_path(video);
		// Playback waits for this dialog: the inline player is only shown after the positive
		// button is clicked.
		Screens.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		VideoView player = a.findViewById(R.id.video_view);
		Screens.until(player::isShown);
		assertEquals(video, shadowOf(player).getVideoURIString());

		// full screen: the controller's resize button (the controller gets its buttons when anchored)
		Field f = VideoDatilActivity.class.getDeclaredField("mMediaController");
		f.setAccessible(true);
		RS_MediaController controller = (RS_MediaController) f.get(a);
		controller.setAnchorView(a.findViewById(R.id.vodeo_in));
		// This 1500 is what the resize click must pass on as the "jd" extra.
		player.seekTo(1500);
		controller.findViewById(com.ts.rainstorm.R.id.video_resize).performClick();
		// The request intent is kept as "full" because receiveResult later needs that same intent
		// to match the pending request.
		Intent full = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(VideoAllActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(video, full.getStringExtra("path"));
		assertEquals(1500, full.getIntExtra("jd", 0));

		VideoAllActivity all = Robolectric.buildActivity(VideoAllActivity.class, full).setup().get();
		VideoView big = all.findViewById(R.id.video_view_pop);
		Screens.until(big::isShown);
		assertEquals(ShadowVideoView.START, shadowOf(big).getCurrentVideoState());
		big.seekTo(4200);
		// The back key finishes the full-screen activity with RESULT_OK and a "jd" of 4200, taken
		// from the seek just before.
		all.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(all.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(all).getResultCode());
		Intent back = shadowOf(all).getResultIntent();
		assertEquals(4200, back.getIntExtra("jd", 0));

		// back with flag 1: the inline player keeps the position, paused and folded away
		shadowOf(a).receiveResult(full, Activity.RESULT_OK, back);
		// The inline player takes the returned 4200, not the 1500 it had before going full screen.
		assertEquals(4200, player.getCurrentPosition());
		assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
		assertFalse(a.findViewById(R.id.vodeo_in).isShown());

		// Collect and uncollect for news 1004 under device id "t-video".
		Screens.collectThenUncollect(a, server, "1004", "t-video");
	}

	@Test
	public void withoutNetworkThePlayLinkPlaysWithoutThe2GQuestion() throws Exception {
		VideoDatilActivity a = open();
		WebView web = a.findViewById(R.id.webview);
		// A null active network info is what this test uses for "no network"; it is set after
		// open(), so only playback sees it.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

		String video = server + "/video/1004.mp4";
		((VideoDatilActivity.JavaScriptInterface) shadowOf(web).getJavascriptInterface("demo")).vodeo_path(video);
		VideoView player = a.findViewById(R.id.video_view);
		Screens.until(player::isShown);
		assertEquals(video, shadowOf(player).getVideoURIString());
		// The null check relies on Robolectric resetting the latest-dialog record between tests,
		// so the first test's dialog cannot show up here.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
