/*
 * Opens SubjectActivity for subject 1006 and waits until its scroll view is shown. It then checks
 * the summary and the two sections, and that tapping the first section's first row opens picture
 * set 1010. After a second subject is built and destroyed, the first one's collect still works.
 * The other test renders one video item through RS_NonScrollListView_Adapter directly.
 */
package cn.veltelix.xmt.dbwnews.subitem.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import cn.veltelix.xmt.dbwnews.picnews.PicNewsActivity;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import ts.json.java.bean.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class SubjectActivityTest {
	/**
	 * The server's base address, passed to Screens.collectThenUncollect.
	 */
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.url();
	}

	@Test
	public void showsTheSubjectOpensARowAndCollects() throws Exception {
		// The same "t-subject" value is given to collectThenUncollect at the end.
		new ZhangZhen_Impl().setSharedPreferencesEditor(RuntimeEnvironment.getApplication(), "onlyid",
				Arrays.asList("t-subject"));
		SubjectActivity a = Robolectric.buildActivity(SubjectActivity.class,
				new Intent().putExtra("id", "1006")).setup().get();
		// The scroll view is shown only once the subject has loaded.
		Screens.until(() -> a.findViewById(R.id.scrollView1).isShown());

		String summary = ((TextView) a.findViewById(R.id.tv_subject_top_abstract)).getText().toString();
		assertTrue(summary, summary.contains("哈尔滨至北京高铁最快八小时可达"));
		LinearLayout sections = a.findViewById(R.id.sll_view);
		// Each child of sll_view is one section; the served subject has two.
		assertEquals(2, sections.getChildCount());
		View first = sections.getChildAt(0);
		assertEquals("最新动态", ((TextView) first.findViewById(R.id.tv_subject)).getText().toString());

		// the section's first row is picture set 1010: a tap opens it
		ListView rows = first.findViewById(R.id.rsn_subject_list);
		// The row is built from the adapter directly and passed to performItemClick at position 0,
		// which fires the list's item click listener.
		View row = rows.getAdapter().getView(0, null, rows);
		rows.performItemClick(row, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PicNewsActivity.class.getName(), next.getComponent().getClassName());
		// The row's news id is passed on as the "id" extra.
		assertEquals("1010", next.getExtras().getString("id"));

		// a subject opened from this one and closed again leaves this one's collect icons to this one
		Robolectric.buildActivity(SubjectActivity.class, new Intent().putExtra("id", "1014")).setup().pause().stop().destroy();
		Screens.collectThenUncollect(a, server, "1006", "t-subject");
	}

	@Test
	public void aSectionsVideoNewsGetsItsRow() {
		NewsItem video = new NewsItem();
		video.setNewsType(3);
		video.setId("1004");
		video.setTitle("冰雪节开幕式");
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// With a null convertView, getView builds a new row; tv_ztType shows the item's news type
		// as text, "3".
		View row = new RS_NonScrollListView_Adapter(Arrays.asList(video), list.getContext(), 1, null, null).getView(0, null, list);
		assertEquals("冰雪节开幕式", ((TextView) row.findViewById(R.id.id_title)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.tv_ztType)).getText().toString());
	}
}
