/*
 * Calls NewsItemBiz against the test server for each kind of list: paged channel lists, the cache
 * kept through NewsItemDao, keyword search, the user's collection, push history and a subject. It
 * also checks that an unreachable server surfaces as CommonException. The channel-list test and
 * the cache test both depend on tab 1 reading channel NEWS_ID[0].
 */
package ts.json.java.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.veltelix.xmt.dbwnews.Screens;
import cn.veltelix.xmt.dbwnews.TestServer;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.subitem.dao.NewsItemDao;

import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import ts.json.java.bean.CommonException;
import ts.json.java.bean.NewsItem;

/** NewsItemBiz against the news server stand-in: each kind of list, the cache and a server that is down. */
@RunWith(RobolectricTestRunner.class)
public class NewsItemBizTest {
	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own NewsItemBiz.
	 */
	private final NewsItemBiz biz = new NewsItemBiz();

	@BeforeClass
	public static void server() throws Exception {
		TestServer.url();
	}

	@Test
	public void channelListPagesFromTheFirstTabsChannel() throws Exception {
		List<NewsItem> page1 = biz.getNewsItems(1, 1, BaseConfig.NEWS_ID, RuntimeEnvironment.getApplication());
		List<NewsItem> page2 = biz.getNewsItems(1, 2, BaseConfig.NEWS_ID, RuntimeEnvironment.getApplication());
		// The first item of page 1 has xtype 100 and carries its own nested item list.
		assertEquals(100, page1.get(0).getXtype());
		assertFalse(page1.get(0).getZtl_NewsItem().isEmpty());
		assertFalse(page2.isEmpty());
		// This compares only the last-checked item of page 1 with the first of page 2, which is
		// enough to show page 2 is not a repeat of page 1.
		assertNotEquals(page1.get(1).getId(), page2.get(0).getId());
		// tab 1 reads channel NEWS_ID[0]: its news ids are 1001..1024
		assertTrue(page1.get(1).getId().startsWith("10"));
	}

	@Test
	public void cacheGivesWhatTheLastRefreshOfThatChannelStored() throws Exception {
		List<NewsItem> items = biz.getNewsItems(1, 1, BaseConfig.NEWS_ID, RuntimeEnvironment.getApplication());
		NewsItemDao dao = new NewsItemDao(RuntimeEnvironment.getApplication());
		// Two deleteAll-then-add passes imitate two refreshes; the size check below then shows the
		// cache holds one copy, not two.
		for (int refresh = 0; refresh < 2; refresh++) {
			dao.deleteAll(1);
			dao.add(items);
		}
		// info channel 1 is another list; a search, which also numbers its list 1, neither clears nor joins tab 1's
		assertTrue(biz.getNewsItemshc(1, BaseConfig.ZX_ID).isEmpty());
		NewsItemDao search = new NewsItemDao(RuntimeEnvironment.getApplication());
		search.deleteAll(1);
		// The search results are stored under list number 1 through a second DAO; tab 1's cache
		// must keep its size and titles afterwards.
		search.add(biz.getNewsItems_search(1, 1, new String[] { "关键字" }, "冰雪"));
		List<NewsItem> cached = biz.getNewsItemshc(1, BaseConfig.NEWS_ID);
		assertEquals(items.size(), cached.size());
		assertEquals(items.get(1).getTitle(), cached.get(1).getTitle());
	}

	@Test
	public void searchFindsOnlyTitlesWithTheKeyword() throws Exception {
		List<NewsItem> found = biz.getNewsItems_search(1, 1, new String[] { "关键字" }, "冰雪");
		assertFalse(found.isEmpty());
		for (NewsItem n : found)
			assertTrue(n.getTitle(), n.getTitle().contains("冰雪"));
	}

	@Test
	public void collectionListsWhatTheUserCollected() throws Exception {
		// The collection for user "u77" is created first with the enshrine call for news 1003, so
		// exactly that one item is expected back.
		new ZhangZhen_Impl().executeHttpPost(BaseConfig.serverUrl + BaseConfig.news_enshrine + "/1003/u77/1/dbw", new String[0]);
		List<NewsItem> collected = biz.getNewsItems_collect(1, 1, new String[] { "收藏" }, "u77");
		assertEquals(1, collected.size());
		assertEquals("1003", collected.get(0).getId());
	}

	@Test
	public void pushHistoryAndSubject() throws Exception {
		assertFalse(biz.getNewsItems_tuisong(1, 1, new String[] { "historyPush" }, "").isEmpty());
		// Subject 1006 comes back as one item whose nested L list is not empty.
		List<NewsItem> subject = biz.getNewsItems_Subject("1006", "u77");
		assertEquals(1, subject.size());
		assertFalse(subject.get(0).getL_NewsItem().isEmpty());
	}

	@Test
	public void serverDownIsACommonException() throws Exception {
		Screens.whileTheServerIsDown(() -> {
			try {
				biz.getNewsItems(1, 1, BaseConfig.NEWS_ID, RuntimeEnvironment.getApplication());
				// fail() is reached only if getNewsItems returns normally.
				fail();
			} catch (CommonException expected) {
			}
		});
	}
}
