/*
 * Tests the search screen and its result list against the test news server. The first test checks
 * that an empty keyword only raises a toast, and that a hot word from the tag cloud fills the box
 * and is passed on as the "gjz" extra. The second pages, opens, refreshes and refreshes offline
 * the results for one keyword. The third shows that the keyword survives the activity being
 * rebuilt.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.veltelix.xmt.dbwnews.ListScreens;
import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.Screens;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;
import me.maxwin.view.XListView;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	/**
	 * The server has to answer before any activity is built, because each screen asks it for data
	 * as soon as it starts.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.url();
	}

	@Test
	public void refusesAnEmptyKeywordAndSearchesAHotWord() throws Exception {
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ViewGroup words = a.findViewById(R.id.tagcloudview);
		// The hot words arrive in the background; the later tap on child 3 needs them laid out
		// first.
		Screens.until(() -> words.getChildCount() == 10);

		// The box is still empty here, so the tap must be refused.
		a.findViewById(R.id.btnSearch).performClick();
		assertEquals("关键字不能为空!", ShadowToast.getTextOfLatestToast());
		// Null means no activity was started by the refused search.
		assertNull(shadowOf(a).getNextStartedActivity());

		// a hot word fills the box
		TextView word = (TextView) words.getChildAt(3);
		word.performClick();
		assertEquals(word.getText().toString(), ((EditText) a.findViewById(R.id.etSearch)).getText().toString());
		a.findViewById(R.id.btnSearch).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SearchListViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(word.getText().toString(), next.getStringExtra("gjz"));
	}

	@Test
	public void resultsShowTheKeywordLoadMoreAndOpen() throws Exception {
		SearchListViewActivity a = Robolectric.buildActivity(SearchListViewActivity.class,
				new Intent().putExtra("gjz", "哈尔滨")).setup().get();
		ListView list = a.findViewById(R.id.id_xlistView);
		ListAdapter rows = ListScreens.rows(list);
		ListScreens.loaded(list);

		assertEquals(10, rows.getCount());
		// Passing a null convertView makes the adapter inflate a fresh row, so its title can be
		// read whether or not it is on screen.
		View first = rows.getView(0, null, list);
		String title = ((TextView) first.findViewById(R.id.id_title)).getText().toString();
		// The title is the assertion message, so a failure shows what came back.
		assertTrue(title, title.startsWith("哈尔滨"));

		ListScreens.loadMore(list);
		// A page holds ten rows, so more than ten proves the second page was appended.
		assertTrue(rows.getCount() > 10);
		// an article of page 2
		ListScreens.tapFirstOfType(a, list, 10, 1, YanDetailActivity.class);

		// a pull-down refresh shows page 1 again
		((XListView) list).startRefresh();
		// The refresh replaces the rows instead of adding to them, which brings the count back to
		// ten with the same first title.
		ListScreens.loaded(list);
		assertEquals(10, rows.getCount());
		assertEquals(title, ((TextView) rows.getView(0, null, list).findViewById(R.id.id_title)).getText().toString());

		// a swipe refresh while the server is down keeps them
		Screens.whileTheServerIsDown(() -> ListScreens.swipeRefresh(list));
		// A refresh that cannot reach the server leaves the rows already shown in place.
		assertEquals(10, rows.getCount());
	}

	@Test
	public void recreatedResultsShowTheKeywordAgain() throws Exception {
		ActivityController<SearchListViewActivity> c = Robolectric.buildActivity(SearchListViewActivity.class,
				new Intent().putExtra("gjz", "哈尔滨")).setup();
		ListScreens.loaded(c.get().findViewById(R.id.id_xlistView));
		// recreate() destroys the activity and builds a new one from its saved state, so views
		// held from the old one are stale and the list is looked up again on c.get().
		c.recreate();
		Screens.until(() -> c.get().findViewById(R.id.id_xlistView) != null);
		ListView list = c.get().findViewById(R.id.id_xlistView);
		ListScreens.loaded(list);
		View first = ListScreens.rows(list).getView(0, null, list);
		String title = ((TextView) first.findViewById(R.id.id_title)).getText().toString();
		// The new list can only start with the keyword if the "gjz" extra reached the rebuilt
		// activity.
		assertTrue(title, title.startsWith("哈尔滨"));
	}
}
