/*
 * Builds BianminActivity under Robolectric, clicks each tile and reads the intent it starts: the
 * target class and its "id" and "names" extras. It then checks that one tile starts nothing, and
 * that with no active network a tile shows a toast instead of opening a page.
 */
package cn.veltelix.xmt.modification.duanshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.html.HtmlWebTQActivity;
import cn.veltelix.xmt.dbwnews.html.HtmlWebYXActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The service tiles: weather and PM2.5 open the per-city page, the others the service page by id;
 * without a network only a toast is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BianminActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	@Test
	public void tilesOpenTheirServicePages() {
		BianminActivity a = Robolectric.setupActivity(BianminActivity.class);
		// Each row holds the view id to click, the expected activity, the "id" extra and the
		// "names" extra.
		Object[][] tiles = { { R.id.bm_wz, HtmlWebYXActivity.class, "001", "违章查询" },
				{ R.id.bm_tq, HtmlWebTQActivity.class, "008", "天气" },
				{ R.id.bm_pm, HtmlWebTQActivity.class, "011", "PM2.5" },
				{ R.id.bm_hb, HtmlWebYXActivity.class, "009", "航班信息" } };
		for (Object[] t : tiles) {
			a.findViewById((Integer) t[0]).performClick();
			// getNextStartedActivity consumes the intent, so each pass of the loop sees only the
			// intent its own click started.
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(((Class<?>) t[1]).getName(), next.getComponent().getClassName());
			assertEquals(t[2], next.getStringExtra("id"));
			assertEquals(t[3], next.getStringExtra("names"));
		}
		// The bm_bl tile starts no activity at all.
		a.findViewById(R.id.bm_bl).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void withoutNetworkOnlyToasts() {
		BianminActivity a = Robolectric.setupActivity(BianminActivity.class);
		// A null active network info is how this test removes the network before the click.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.bm_tq).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		// The toast text is compared with the string resource, not with a literal.
		assertEquals(a.getString(R.string.toast_no_network), ShadowToast.getTextOfLatestToast());
	}
}
