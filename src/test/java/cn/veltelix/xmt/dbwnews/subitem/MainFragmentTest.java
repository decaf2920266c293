package cn.veltelix.xmt.dbwnews.subitem;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.veltelix.xmt.dbwnews.ListScreens;
import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.Screens;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.picnews.PicNewsActivity;
import cn.veltelix.xmt.dbwnews.subitem.subject.SubjectActivity;
import cn.veltelix.xmt.dbwnews.video.VideoDatilActivity;
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;
import me.maxwin.view.XListView;
import net.tsz.afinal.FinalBitmap;
import ts.json.java.bean.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.url();
	}

	@Test
	public void firstChannelShowsTheHeadNewsAndRowsOpensEachTypeAndLoadsMore() throws Exception {
		FragmentActivity a = Robolectric.buildActivity(Tabs.class).setup().get();
		ListView list = tabs(a);
		ListAdapter rows = ListScreens.rows(list);

		// channel 头条: the head-news carousel, then its first page of 10
		assertEquals(11, rows.getCount());
		assertEquals(100, ((NewsItem) rows.getItem(0)).getXtype());
		assertEquals("1004", ((NewsItem) rows.getItem(1)).getId());

		Class<?>[] screens = { YanDetailActivity.class, PicNewsActivity.class, VideoDatilActivity.class, SubjectActivity.class };
		for (int type = 1; type <= 4; type++)
			ListScreens.tapFirstOfType(a, list, 1, type, screens[type - 1]);

		ListScreens.loadMore(list);
		assertEquals(21, rows.getCount());
		assertEquals("1015", ((NewsItem) rows.getItem(11)).getId());

		// a pull-down refresh after that shows page 1 again
		((XListView) list).startRefresh();
		ListScreens.loaded(list);
		assertEquals(11, rows.getCount());
		assertEquals("1004", ((NewsItem) rows.getItem(1)).getId());
	}

	/** The pager of the main tabs, as ChannelTab sets it up. */
	public static class Tabs extends FragmentActivity {
		@Override
		protected void onCreate(Bundle saved) {
			super.onCreate(saved);
			ViewPager pager = new ViewPager(this);
			pager.setId(R.id.id_pager);
			setContentView(pager);
			pager.setAdapter(new TabAdapter(getSupportFragmentManager(), "", FinalBitmap.create(this), this));
		}
	}

	/** The list the tabs show, once it has had its first refresh. */
	private static ListView tabs(FragmentActivity a) throws Exception {
		return ListScreens.loadedPage(a.findViewById(R.id.id_pager));
	}

	@Test
	public void refreshesThatFailKeepTheShownRows() throws Exception {
		ListView list = tabs(Robolectric.buildActivity(Tabs.class).setup().get());
		ListAdapter rows = ListScreens.rows(list);
		ListScreens.loadMore(list);
		Screens.whileTheServerIsDown(() -> {
			// the pull-down refresh while the server is down shows the rows of its last refresh
			((XListView) list).startRefresh();
			ListScreens.loaded(list);
			assertEquals(11, rows.getCount());
			assertEquals(13, list.getCount());

			// the swipe refresh while the server is down
			ListScreens.swipeRefresh(list);
			assertEquals(11, rows.getCount());

			// a channel opened while the server is down keeps the rows stored by the refresh and load more
			ListView offline = tabs(Robolectric.buildActivity(Tabs.class).setup().get());
			assertEquals(21, ListScreens.rows(offline).getCount());
		});
	}

	@Test
	public void aRecreatedTabShowsItsChannelAgain() throws Exception {
		ActivityController<Tabs> tabs = Robolectric.buildActivity(Tabs.class).setup();
		tabs(tabs.get());
		tabs.recreate();
		ListView list = tabs(tabs.get());
		assertEquals("1004", ((NewsItem) ListScreens.rows(list).getItem(1)).getId());
	}
}
