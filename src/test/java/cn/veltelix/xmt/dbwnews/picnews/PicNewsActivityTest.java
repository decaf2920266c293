/*
 * Opens PicNewsActivity from a Bundle with an "id" and a "page", waits for the picture set to
 * load, and checks the counter, title and caption. It then moves the pager and checks that the
 * counter and caption follow, that the comment bar's share carries the set's title, and that
 * collect works. The second test opens an id the server lacks and finds the loading view still
 * shown once the queued tasks have run.
 */
package cn.veltelix.xmt.dbwnews.picnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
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
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

@RunWith(RobolectricTestRunner.class)
public class PicNewsActivityTest {
	/**
	 * The server's base address, passed to Screens.collectThenUncollect.
	 */
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.url();
	}

	private static String text(PicNewsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThePicturesWithTheirTextAndCollects() throws Exception {
		// The same "t-pic" value is given to collectThenUncollect at the end.
		new ZhangZhen_Impl().setSharedPreferencesEditor(RuntimeEnvironment.getApplication(), "onlyid",
				Arrays.asList("t-pic"));
		Bundle bundle = new Bundle();
		bundle.putString("id", "1002");
		bundle.putInt("page", 1);
		PicNewsActivity a = Robolectric.buildActivity(PicNewsActivity.class, new Intent().putExtras(bundle))
				.setup().get();
		// The counter stays empty until the set has loaded, so its text marks the end of loading.
		Screens.until(() -> text(a, R.id.textView1).length() > 0);

		// The counter is position/total: "1/4" is the first of four pictures.
		assertEquals("1/4", text(a, R.id.textView1));
		assertEquals("全国铁路春运累计发送旅客突破两亿人次", text(a, R.id.pic_title));
		assertTrue(text(a, R.id.pic_textneirong).contains("工作人员正在现场忙碌"));
		((ViewPager) a.findViewById(R.id.viewer)).setCurrentItem(1);
		// Pager index 1 shows as "2/4", because the counter is the 0-based index plus one.
		Screens.until(() -> text(a, R.id.textView1).equals("2/4"));
		assertTrue(text(a, R.id.pic_textneirong).contains("不少市民驻足观看"));
		// the comment bar's share carries the set's title
		ArrayList<View> share = new ArrayList<View>();
		// The comment bar's views appear after loading, so the whole window is searched by text
		// until the share button exists.
		Screens.until(() -> {
			a.getWindow().getDecorView().findViewsWithText(share, "分享到QQ", View.FIND_VIEWS_WITH_TEXT);
			return !share.isEmpty();
		});
		share.get(0).performClick();
		// The share starts an activity whose "title" extra is the set's title.
		assertEquals("全国铁路春运累计发送旅客突破两亿人次", shadowOf(a).getNextStartedActivity().getStringExtra("title"));

		Screens.collectThenUncollect(a, server, "1002", "t-pic");
	}

	/** A set the server no longer has answers with an error: the screen stays on its loading view. */
	@Test
	public void aSetTheServerLacksKeepsTheScreenLoading() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("id", "9999");
		PicNewsActivity a = Robolectric.buildActivity(PicNewsActivity.class, new Intent().putExtras(bundle))
				.setup().get();
		// Runs the load task and its result before the view is checked.
		Screens.afterQueuedTasks(); // the screen's load task and its result
		assertTrue(a.findViewById(R.id.RelativeLayout1).isShown());
	}
}
