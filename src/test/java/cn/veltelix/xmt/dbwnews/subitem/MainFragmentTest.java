package cn.veltelix.xmt.dbwnews.subitem;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.veltelix.xmt.dbwnews.ListScreens;
import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.Screens;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.picnews.PicNewsActivity;
import cn.veltelix.xmt.dbwnews.subitem.subject.SubjectActivity;
import cn.veltelix.xmt.dbwnews.video.VideoDatilActivity;
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;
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
		// the pager of the main tabs, as ChannelTab sets it up
		FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ViewPager pager = new ViewPager(a);
		pager.setId(R.id.id_pager);
		a.setContentView(pager);
		pager.setAdapter(new TabAdapter(a.getSupportFragmentManager(), "", FinalBitmap.create(a), a));
		Screens.until(() -> pager.getChildCount() > 0);
		ListView list = ListScreens.shownList(pager);
		ListScreens.loaded(list);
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
	}
}
