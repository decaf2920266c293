package cn.veltelix.xmt.dbwnews.channelInfo;

import static org.junit.Assert.assertEquals;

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
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;
import me.maxwin.view.XListView;
import ts.json.java.bean.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class TuiSongActivityTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.url();
	}

	@Test
	public void showsThePushesNewestFirstLoadsMoreAndOpensOne() throws Exception {
		// the side menu opens it with no extras
		TuiSongActivity a = Robolectric.buildActivity(TuiSongActivity.class).setup().get();
		ListView list = a.findViewById(R.id.id_xlistView);
		ListAdapter rows = ListScreens.rows(list);
		ListScreens.loaded(list);
		assertEquals(10, rows.getCount());
		assertEquals("国务院常务会议部署进一步促进就业措施", ((NewsItem) rows.getItem(0)).getTitle());

		// 14 pushes: page 2 brings the last 4
		ListScreens.loadMore(list);
		assertEquals(14, rows.getCount());
		// an article of page 2
		ListScreens.tapFirstOfType(a, list, 10, 1, YanDetailActivity.class);

		// a pull refresh shows page 1 again; a swipe refresh while the server is down keeps it
		((XListView) list).startRefresh();
		ListScreens.loaded(list);
		assertEquals(10, rows.getCount());
		Screens.whileTheServerIsDown(() -> ListScreens.swipeRefresh(list));
		assertEquals(10, rows.getCount());
	}

	@Test
	public void aSwipeAfterAFailedFirstLoadShowsThePushes() throws Exception {
		ActivityController<TuiSongActivity> c = Robolectric.buildActivity(TuiSongActivity.class);
		Screens.whileTheServerIsDown(() -> ListScreens.refreshOver(c.setup().get().findViewById(R.id.id_xlistView)));
		ListView list = c.get().findViewById(R.id.id_xlistView);
		ListScreens.swipeRefresh(list);
		assertEquals(10, ListScreens.rows(list).getCount());
	}

	@Test
	public void turnedTheListComesBackWithThePushes() throws Exception {
		// a turn of the phone builds the screen anew: the list page comes back from the saved state
		ActivityController<TuiSongActivity> c = Robolectric.buildActivity(TuiSongActivity.class).setup();
		ListScreens.loaded(c.get().findViewById(R.id.id_xlistView));
		c.recreate();
		ListView list = c.get().findViewById(R.id.id_xlistView);
		ListScreens.loaded(list);
		assertEquals(10, ListScreens.rows(list).getCount());
	}
}
