/*
 * Runs MessageActivity against TestServer, opened at the pager page given by the "page" extra,
 * with a city stored for the 市 tab. One test follows that page's list through its first load, a
 * tap on a subject row, load more, a pull refresh, a failed swipe refresh and a recreate, and
 * compares the titles with the server's own reply. The other test renders one video item through
 * NewsItemAdapter_message directly.
 */
package cn.veltelix.xmt.dbwnews.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import cn.veltelix.xmt.dbwnews.ListScreens;
import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.Screens;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.subitem.message.NewsItemAdapter_message;
import cn.veltelix.xmt.dbwnews.subitem.subject.SubjectActivity;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import me.maxwin.view.XListView;
import ts.json.java.bean.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
	/**
	 * The server's base address, used to post to the channel URL and compare titles.
	 */
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.url();
	}

	@Test
	public void opensAtTheAskedPageWithThatChannelsNews() throws Exception {
		// the city the side menu keeps for the 市 tab: 哈尔滨
		new ZhangZhen_Impl().setSharedPreferencesEditor(RuntimeEnvironment.getApplication(), "z_user_location",
				Arrays.asList("1", "54dd8fee57dab6037036c72c", "哈尔滨市"));

		// ChannelTab opens it at the tapped channel's page: 汽车
		ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("page", 3)).setup();
		MessageActivity a = c.get();
		ViewPager pager = a.findViewById(R.id.id_pager);
		// The "page" extra selects the pager item, here index 3.
		assertEquals(3, pager.getCurrentItem());
		// loadedPage gives the list on the pager's shown page once it has had its first refresh.
		ListView list = ListScreens.loadedPage(pager);
		ListAdapter rows = ListScreens.rows(list);
		// One page from the server is 10 rows.
		assertEquals(10, rows.getCount());
		String first = ((NewsItem) rows.getItem(0)).getTitle();
		// The first row's title must appear in the server's reply for that channel path, which
		// ties the list to the channel; the title is the failure message.
		assertTrue(first, Screens.post(server + "/dbwnews_url/53fc417bf639ab203850e024/1").contains(first));

		// its subject row opens that subject
		ListScreens.tapFirstOfType(a, list, 0, 4, SubjectActivity.class);

		// after a load more a pull refresh shows page 1 again; a swipe refresh while the server is down keeps it
		ListScreens.loadMore(list);
		((XListView) list).startRefresh();
		ListScreens.loaded(list);
		// A pull refresh after load more replaces the rows with page 1 again, so the count falls
		// back to 10 and the first title returns.
		assertEquals(10, rows.getCount());
		assertEquals(first, ((NewsItem) rows.getItem(0)).getTitle());
		// While the server is down, the swipe refresh fails and the first row is left as it was.
		Screens.whileTheServerIsDown(() -> ListScreens.swipeRefresh(list));
		assertEquals(first, ((NewsItem) rows.getItem(0)).getTitle());

		// a turn of the phone builds the screen anew: the pages come back from the saved state
		c.recreate();
		// After recreate, c.get() is the new activity, so the pager is looked up again.
		ListView again = ListScreens.loadedPage(c.get().findViewById(R.id.id_pager));
		assertEquals(first, ((NewsItem) ListScreens.rows(again).getItem(0)).getTitle());
	}

	@Test
	public void aVideoNewsGetsItsRow() {
		NewsItem video = new NewsItem();
		// Item type 3 is the video kind named in the test's title.
		video.setXtype(3);
		video.setId("1004");
		video.setTitle("冰雪节开幕式");
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// With a null convertView, getView builds a new row; its title and id views show the
		// item's fields.
		View row = new NewsItemAdapter_message(list.getContext(), Arrays.asList(video), null).getView(0, null, list);
		assertEquals("冰雪节开幕式", ((TextView) row.findViewById(R.id.id_title)).getText().toString());
		assertEquals("1004", ((TextView) row.findViewById(R.id.id)).getText().toString());
	}
}
