/*
 * Robolectric tests of the main tab screen, ChannelTab. They cover its pager of channel tabs, the
 * search button, the double back press, the side menu grids and the saved location, and also check
 * ChannelTab1. The test server is prepared once per class. Before each test,
 * MainActivityTest.started runs, then a new ChannelTab is built and its main looper is drained.
 * Started screens are read back as intents from the activity's shadow, and list rows are checked
 * against the text Screens.post returns.
 */
package cn.veltelix.xmt.dbwnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.veltelix.xmt.dbwnews.channelInfo.SearchActivity;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.html.HtmlWebTQActivity;
import cn.veltelix.xmt.dbwnews.message.MessageActivity;

import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ts.json.java.bean.NewsItem;

/** The main tabs and their side menu, as a later start opens them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTabTest {

	private ChannelTab tabs;

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	@Before
	public void start() throws Exception {
		MainActivityTest.started();
		tabs = Robolectric.buildActivity(ChannelTab.class).setup().get();
		// Runs posted main-thread work so the screen settles before the test acts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent next() {
		// Takes the oldest intent the activity started and removes it from the shadow's queue;
		// null if there is none.
		return shadowOf(tabs).getNextStartedActivity();
	}

	@Test
	public void tabsAreTheChannelsAndSearchAndBackTwice() {
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.id_pager);
		// Six pages, the first titled 头条 (headlines).
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("头条", pager.getAdapter().getPageTitle(0));

		tabs.findViewById(R.id.btn_chanel).performClick();
		assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press leaves the screen open; the second one right after it finishes it.
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(tabs.isFinishing());
		tabs.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(tabs.isFinishing());
	}

	private void tapCell(int position) {
		GridView grid = (GridView) tabs.findViewById(R.id.left_grid);
		// The cell is built through the adapter instead of read from the layout. performItemClick,
		// with the position also used as the id, triggers the grid's item listener.
		View cell = grid.getAdapter().getView(position, null, grid);
		grid.performItemClick(cell, position, position);
	}

	@Test
	public void sideMenuGridsOpenAnInfoChannelAndAServicePage() {
		// The menu starts hidden. Opening and closing it take time, so the looper is idled 500 ms
		// after each tap.
		assertFalse(tabs.findViewById(R.id.left_grid).isShown());
		tabs.findViewById(R.id.btn_left).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(tabs.findViewById(R.id.left_grid).isShown());
		// a second tap closes it
		tabs.findViewById(R.id.btn_left).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(tabs.findViewById(R.id.left_grid).isShown());
		// A third tap opens the menu again for the grid taps below.
		tabs.findViewById(R.id.btn_left).performClick();

		// the last info channel, 金融
		tabs.findViewById(R.id.left_zixun).performClick();
		// Cell 7 of the info grid must open MessageActivity with page 7.
		tapCell(7);
		Intent info = next();
		assertEquals(MessageActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(7, info.getIntExtra("page", -1));

		tabs.findViewById(R.id.btn_left).performClick();
		tabs.findViewById(R.id.left_fuwu).performClick();
		// On the service grid, cell 7 must open HtmlWebTQActivity with id 008 and name 天气
		// (weather).
		tapCell(7);
		Intent service = next();
		assertEquals(HtmlWebTQActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("008", service.getStringExtra("id"));
		assertEquals("天气", service.getStringExtra("names"));
	}

	@Test
	public void theSecondTabScreenAlsoHasOneTabPerChannel() {
		// Built on its own; only its pager's page count and first title are checked.
		ChannelTab1 t = Robolectric.buildActivity(ChannelTab1.class).setup().get();
		ViewPager pager = (ViewPager) t.findViewById(R.id.id_pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("头条", pager.getAdapter().getPageTitle(0));
	}

	@Test
	public void withoutALocationFixTheCitySpinnerChangesNothingUntilUsed() {
		// Clears all three location preference files, then rebuilds the screen with no saved
		// location.
		for (String name : new String[] { "location", "user_location", "z_user_location" })
			tabs.getSharedPreferences(name, 0).edit().clear().commit();
		tabs = Robolectric.buildActivity(ChannelTab.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(tabs.findViewById(R.id.left_grid).isShown());
		// After the rebuild, z_user_location still holds nothing: starting the screen writes no
		// location.
		assertNull(new ZhangZhen_Impl().getSharedPreferences(tabs, "z_user_location", 0));
	}

	@Test
	public void firstInfoChannelShowsItsOwnRowsAfterTheHeadlines() throws Exception {
		// 头条 refreshes and keeps its rows offline, the carousel and videos among them
		ListScreens.loaded(ListScreens.shownList((ViewPager) tabs.findViewById(R.id.id_pager)));

		// Opens the menu, chooses the info grid and its first cell, then builds the
		// MessageActivity from the intent that tap started.
		tabs.findViewById(R.id.btn_left).performClick();
		tabs.findViewById(R.id.left_zixun).performClick();
		tapCell(0);
		MessageActivity health = Robolectric.buildActivity(MessageActivity.class, next()).setup().get();
		ListView list = ListScreens.loadedPage(health.findViewById(R.id.id_pager));
		ListAdapter rows = ListScreens.rows(list);
		// No row of that channel may be a video (xtype 3) or a carousel (xtype 100).
		for (int i = 0; i < rows.getCount(); i++) {
			int xtype = ((NewsItem) rows.getItem(i)).getXtype();
			assertTrue("row " + i + " of xtype " + xtype, xtype != 3 && xtype != 100);
		}
		String first = ((NewsItem) rows.getItem(0)).getTitle();
		// The first row's title must appear in the reply for the first info channel id, page 1.
		// This shows the rows come from that channel and not from the headlines.
		assertTrue(first, Screens.post(BaseConfig.serverUrl + "/dbwnews_url/" + BaseConfig.ZX_ID[0] + "/1").contains(first));
	}
}
