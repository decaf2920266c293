package cn.veltelix.xmt.dbwnews.channelInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import cn.veltelix.xmt.dbwnews.picnews.PicNewsActivity;
import me.maxwin.view.XListView;
import ts.json.java.bean.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {
	private static final String USER = "t-collect";
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestServer.url();
	}

	@Test
	public void showsTheUsersCollectionsAndRemovesOneInEditMode() throws Exception {
		// eleven collected news, the newest first: picture set 1002 last
		String[] ids = { "1002", "1001", "1003", "1005", "1006", "1007", "1008", "1009", "1010", "1011", "1013" };
		for (String id : ids)
			Screens.post(server + "/news_enshrine/" + id + "/" + USER + "/1/dbw");
		RuntimeEnvironment.getApplication().getSharedPreferences("user_Info", 0).edit().putString("id", USER).commit();

		// the side menu opens it with the user's id
		ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class, new Intent().putExtra("id", USER)).setup();
		CollectActivity a = c.get();
		ListView list = a.findViewById(R.id.id_xlistView);
		ListAdapter rows = ListScreens.rows(list);
		ListScreens.loaded(list);
		assertEquals(10, rows.getCount());
		assertEquals("1013", ((NewsItem) rows.getItem(0)).getId());
		ListScreens.loadMore(list);
		assertEquals(11, rows.getCount());
		Intent next = ListScreens.tap(a, list, 10);
		assertEquals(PicNewsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", next.getExtras().getString("id"));

		// a pull refresh shows page 1 again; a swipe refresh while the server is down keeps it
		((XListView) list).startRefresh();
		ListScreens.loaded(list);
		assertEquals(10, rows.getCount());
		Screens.whileTheServerIsDown(() -> ListScreens.swipeRefresh(list));
		assertEquals(10, rows.getCount());

		// edit mode shows each row's remove button; removing the first row takes it off the list and the stand-in
		View row = rows.getView(0, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.btn_collect).getVisibility());
		a.findViewById(R.id.btn_bianji).performClick();
		row = rows.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_collect).getVisibility());
		row.findViewById(R.id.btn_collect).performClick();
		Screens.until(() -> rows.getCount() == 10 && !"1013".equals(((NewsItem) rows.getItem(0)).getId()));
		assertEquals("1011", ((NewsItem) rows.getItem(0)).getId());
		assertTrue(Screens.post(server + "/scJieKou/1013/" + USER).contains("\"0\""));

		// a turn of the phone builds the screen anew: the list page comes back from the saved state
		c.recreate();
		ListView turned = c.get().findViewById(R.id.id_xlistView);
		ListScreens.loaded(turned);
		assertEquals("1011", ((NewsItem) ListScreens.rows(turned).getItem(0)).getId());
	}
}
