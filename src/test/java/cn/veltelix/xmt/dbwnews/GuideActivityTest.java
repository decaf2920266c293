/*
 * Robolectric tests of the guide screen a first start reaches. The guide is built from the intent
 * that MainActivityTest.after2s returns after started. One test swipes the PageView through its
 * three pages with synthetic touch events, then taps the last page; it checks the screen switch
 * and the saved first-run and guide settings. The other test checks that back returns to
 * MainActivity.
 */
package cn.veltelix.xmt.dbwnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.more.More_GetParam;
import cn.veltelix.xmt.dbwnews.serverutils.XmlRead;
import cn.veltelix.xmt.dbwnews.view.PageView;

import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide as a first start opens it: three pages, the last one opens the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	private final Context ctx = RuntimeEnvironment.getApplication();
	private GuideActivity guide;

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	@Before
	public void firstStart() throws Exception {
		// The guide gets the same intent the start screen fires, as on a real first start.
		Intent intent = MainActivityTest.after2s(MainActivityTest.started());
		guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
	}

	private static void swipeLeft(PageView pv) {
		long t = SystemClock.uptimeMillis();
		// The drag goes from 90% to 10% of the width at mid height within 150 ms, which must move
		// one page.
		int w = pv.getWidth(), y = pv.getHeight() / 2;
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.6f, y, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w * 0.3f, y, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		// the snap scrolls frame by frame as the screen is drawn
		Canvas c = new Canvas(Bitmap.createBitmap(w, pv.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms, 960 ms in all, each idling the looper and then drawing the whole
		// window.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pv.getRootView().draw(c);
		}
	}

	@Test
	public void swipingToTheLastPageAndTappingOpensTheTabs() {
		PageView pv = (PageView) guide.findViewById(R.id.guide_list_body);
		assertEquals(3, pv.getChildCount());
		swipeLeft(pv);
		swipeLeft(pv);
		// A zero width would make the next check pass with a scroll of 0.
		assertTrue(pv.getWidth() > 0);
		// Two swipes leave the view scrolled by two page widths, so the third page fills it.
		assertEquals(2 * pv.getWidth(), pv.getScrollX());

		pv.getChildAt(2).performClick();
		assertEquals(ChannelTab.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// The tap also saves first_run as "1" and sets the guide value in the more_set_xml
		// settings to 1.
		assertEquals("1", new ZhangZhen_Impl().getSharedPreferences(ctx, "first_run", 0));
		assertEquals(1, More_GetParam.getGuide(new XmlRead(BaseConfig.more_set_xml)));
	}

	@Test
	public void backReturnsToTheStart() {
		// Back on the guide starts MainActivity and finishes the guide.
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}
}
