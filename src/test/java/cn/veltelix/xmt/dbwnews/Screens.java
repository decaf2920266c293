package cn.veltelix.xmt.dbwnews;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Small waits and server look-ups shared by the screen tests. */
public class Screens {
	/** Lets the main looper and the app's background tasks run until the condition holds (at most 20 s). */
	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("condition not met in 20 s");
	}

	/** Waits until the tasks queued so far on AsyncTask's serial executor have run, and their results. */
	public static void afterQueuedTasks() throws InterruptedException {
		AtomicBoolean done = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
		until(done::get);
		shadowOf(Looper.getMainLooper()).idle();
	}

	public interface Step {
		void run() throws Exception;
	}

	/** Runs the step while the server is down (its address on a port where nothing answers). */
	public static void whileTheServerIsDown(Step step) throws Exception {
		String url = BaseConfig.serverUrl;
		BaseConfig.serverUrl = url.replaceFirst(":[0-9]+$", ":1");
		try {
			step.run();
		} finally {
			BaseConfig.serverUrl = url;
		}
	}

	/**
	 * Taps the screen's collect icon, then its uncollect icon: each must swap the two icons and change
	 * the user's collection on the stand-in.
	 */
	public static void collectThenUncollect(Activity a, String server, String newsId, String user) throws Exception {
		View collect = a.findViewById(R.id.iv_enshrine), uncollect = a.findViewById(R.id.iv_enshrine_qx);
		until(() -> collect.isShown());
		collect.performClick();
		until(() -> uncollect.isShown() && !collect.isShown());
		assertTrue(post(server + "/scJieKou/" + newsId + "/" + user).contains("\"1\""));
		uncollect.performClick();
		until(() -> collect.isShown() && !uncollect.isShown());
		assertTrue(post(server + "/scJieKou/" + newsId + "/" + user).contains("\"0\""));
	}

	/** POSTs to the stand-in as the app does and returns the body. */
	public static String post(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().close();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
