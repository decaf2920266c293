package cn.veltelix.xmt.modification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.Screens;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.channelInfo.CollectActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.SearchActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.SetActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.SetFeedBackActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.TuiSongActivity;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.modification.duanshi.BianminActivity;

import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The second start: the splash fades in and opens ChannelTab_m, whose tabs are the channels, and
 * whose side menu opens the service tiles, collections, search, feedback, settings, push history and login.
 */
@RunWith(RobolectricTestRunner.class)
public class Welcome_mTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	@Test
	public void splashOpensTabsWhoseMenuOpensItsScreens() throws Exception {
		Welcome_m w = Robolectric.setupActivity(Welcome_m.class);
		// the device id is fetched off the main thread (the platform refuses a request on it)
		Screens.until(() -> new ZhangZhen_Impl().getSharedPreferences(w, "onlyid", 0) != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		Intent next = shadowOf(w).getNextStartedActivity();
		assertEquals(ChannelTab_m.class.getName(), next.getComponent().getClassName());
		assertTrue(w.isFinishing());

		ChannelTab_m t = Robolectric.buildActivity(ChannelTab_m.class, next).setup().get();
		ViewPager pager = (ViewPager) t.findViewById(R.id.id_pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("头条", pager.getAdapter().getPageTitle(0));

		t.findViewById(R.id.btn_left).performClick();
		// a second tap closes the menu, a third opens it again
		t.findViewById(R.id.btn_left).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(t.findViewById(R.id.bm_btn).isShown());
		t.findViewById(R.id.btn_left).performClick();
		Object[][] buttons = { { R.id.bm_btn, BianminActivity.class }, { R.id.sc_btn, CollectActivity.class },
				{ R.id.ss_btn, SearchActivity.class }, { R.id.yj_btn, SetFeedBackActivity.class },
				{ R.id.sz_btn, SetActivity.class }, { R.id.ts_btn, TuiSongActivity.class },
				{ R.id.left_login_btn, Left_MenuInfo_Login.class } };
		for (Object[] b : buttons) {
			t.findViewById((Integer) b[0]).performClick();
			assertEquals(((Class<?>) b[1]).getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void noDeviceIdIsStoredWhenTheServerCannotBeReached() throws Exception {
		Screens.whileTheServerIsDown(() -> {
			Welcome_m w = Robolectric.setupActivity(Welcome_m.class);
			// the id request has ended once a task queued after it runs
			Screens.afterQueuedTasks();
			assertNull(new ZhangZhen_Impl().getSharedPreferences(w, "onlyid", 0));
		});
	}
}
