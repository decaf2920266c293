/*
 * Walks the app from a chosen launcher activity through up to eight screens, as a user would see
 * them. It first makes sure the news server answers, then builds each screen's activity with
 * Robolectric from the intent the previous screen started. For each screen it lets real time and
 * the main looper's clock run so background work and delayed steps finish, prints every visible
 * text depth-first, and saves a PNG of the whole window. The chain ends when a screen starts no
 * activity.
 */
package cn.veltelix.xmt.dbwnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start (README): builds the launcher activity named by -Dstart, lets its looper
 * and clock run, follows each activity it starts, prints each screen's texts and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
	@Test
	public void start() throws Exception {
		System.out.println("news server: " + TestServer.url());
		Intent intent = new Intent().setClassName("cn.veltelix.xmt.dbwnews",
				System.getProperty("start", "cn.veltelix.xmt.dbwnews.MainActivity"));
		// The cap of eight stops the walk even when each screen keeps starting another one.
		for (int screen = 1; intent != null && screen <= 8; screen++) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(c, intent).setup().get();
			// Ten rounds of 300 ms of real sleep plus 500 ms of looper time give background
			// threads about 3 s and the main thread 5 s of simulated clock, so a 2 s delayed start
			// such as the launcher's has fired.
			for (int i = 0; i < 10; i++) {
				Thread.sleep(300);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			}
			View root = a.getWindow().getDecorView();
			System.out.println("== screen " + screen + ": " + c.getName());
			print(root);
			// The size comes from the layout that setup() ran; a zero width or height would make
			// createBitmap throw.
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			// The path is relative to the working directory, so the target directory must already
			// exist or the stream fails to open.
			String file = "target/start-" + screen + "-" + c.getSimpleName() + ".png";
			try (FileOutputStream o = new FileOutputStream(file)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			System.out.println("   picture: " + file);
			// Null when the screen started nothing, which ends the loop.
			intent = shadowOf(a).getNextStartedActivity();
		}
	}

	/**
	 * A hidden view is skipped together with its whole subtree, so only text a user could see is
	 * printed.
	 */
	private static void print(View v) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("   " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
