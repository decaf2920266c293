/*
 * Caches news lists in SQLite per channel id and reads them back in insert order. The constructor
 * sets up one shared SQLHelper for the process, and the static list method relies on it, so list
 * returns an empty list until some instance has been created. deleteAll only raises a flag; the
 * next add uses it up and clears that channel in the same transaction as the insert. add stores
 * only ChannelItems, since a plain list carries no channel id. Every database step is synchronized
 * on the class.
 */
package cn.veltelix.xmt.dbwnews.subitem.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvedor.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ts.json.java.bean.NewsItem;

/**
 * 新闻列表的离线缓存（SQLHelper 的 tb_newsItem 表），按栏目 id 存取：主栏目和资讯栏目的栏目号 newsType 都从 1 起，
 * 只有栏目 id 分得开。NewsItemBiz.getNewsItems 返回的 ChannelItems 带着栏目 id；搜索、收藏、推送的列表不缓存。
 * 轮播（xtype 100）的子条目一起存。
 */
public class NewsItemDao {
	private static Context appContext;
	private static SQLHelper helper;
	private boolean replace;// deleteAll 之后，下一次 add 先删掉那个栏目存的新闻

	/** 一个栏目（栏目 id 为 channel）的新闻 */
	public static class ChannelItems extends ArrayList<NewsItem> {
		private final String channel;

		public ChannelItems(String channel, List<NewsItem> items) {
			super(items);
			this.channel = channel;
		}
	}

	public NewsItemDao(Context context) {
		synchronized (NewsItemDao.class) {
			// A new helper is built only when none exists or the application context differs, so
			// later instances share the first helper.
			if (helper == null || appContext != context.getApplicationContext()) {
				appContext = context.getApplicationContext();
				helper = new SQLHelper(appContext);
			}
		}
	}

	// 存入一批新闻，接在该栏目已存的后面（deleteAll 之后则替换该栏目存的）
	public void add(List<NewsItem> newsItems) {
		// The flag is read and cleared before the type check, so a pending replace is used up even
		// when the list is not stored.
		boolean replace = this.replace;
		this.replace = false;
		if (!(newsItems instanceof ChannelItems))
			return;
		String channel = ((ChannelItems) newsItems).channel;
		synchronized (NewsItemDao.class) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// On any exception setTransactionSuccessful is skipped and endTransaction rolls back
			// the whole batch, including the replace delete, so the channel keeps its old rows.
			db.beginTransaction();
			try {
				if (replace)
					db.delete(SQLHelper.TABLE_NEWSITEM, "channel = ?", new String[] { channel });
				for (NewsItem item : newsItems) {
					ContentValues values = new ContentValues();
					values.put("channel", channel);
					values.put("news_id", item.getId());
					values.put("title", item.getTitle());
					values.put("content", item.getContent());
					values.put("date", item.getDate());
					values.put("imgLink", item.getImgLink());
					values.put("xtype", item.getXtype());
					// Image links are stored as one JSON array string, which list parses back into
					// the item's list.
					values.put("listimgLink", new JSONArray(item.getListimgLink()).toString());
					JSONArray ztl = new JSONArray();
					// Only the id, title, imgLink and xtype of each child are stored; other child
					// fields do not survive a round trip.
					for (NewsItem child : item.getZtl_NewsItem()) {
						JSONObject o = new JSONObject();
						o.put("id", child.getId());
						o.put("title", child.getTitle());
						o.put("imgLink", child.getImgLink());
						o.put("xtype", child.getXtype());
						ztl.put(o);
					}
					values.put("ztl", ztl.toString());
					db.insert(SQLHelper.TABLE_NEWSITEM, null, values);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	// 删除该栏目存的全部新闻：newsType 分不出是哪个列表的栏目，所以到接着的 add 拿到栏目 id 时才删
	public void deleteAll(int newsType) {
		replace = true;
	}

	/**
	 * 该栏目存的新闻，按存入顺序；还没有 NewsItemDao 建立过（没有 Context）或没有存过时为空列表。
	 * 供 NewsItemBiz.getNewsItemshc 用（它拿不到 Context）。
	 */
	public static List<NewsItem> list(String channel) {
		List<NewsItem> list = new ArrayList<NewsItem>();
		synchronized (NewsItemDao.class) {
			if (helper == null)
				return list;
			Cursor c = helper.getReadableDatabase().query(SQLHelper.TABLE_NEWSITEM, null,
					"channel = ?", new String[] { channel }, null, null, "_id");
			try {
				while (c.moveToNext()) {
					NewsItem item = new NewsItem();
					item.setId(c.getString(c.getColumnIndex("news_id")));
					item.setTitle(c.getString(c.getColumnIndex("title")));
					item.setContent(c.getString(c.getColumnIndex("content")));
					item.setDate(c.getString(c.getColumnIndex("date")));
					item.setImgLink(c.getString(c.getColumnIndex("imgLink")));
					item.setXtype(c.getInt(c.getColumnIndex("xtype")));
					JSONArray imgs = new JSONArray(c.getString(c.getColumnIndex("listimgLink")));
					for (int i = 0; i < imgs.length(); i++) {
						item.getListimgLink().add(imgs.getString(i));
					}
					JSONArray ztl = new JSONArray(c.getString(c.getColumnIndex("ztl")));
					for (int i = 0; i < ztl.length(); i++) {
						JSONObject o = ztl.getJSONObject(i);
						NewsItem child = new NewsItem();
						child.setId(o.optString("id", null));
						child.setTitle(o.optString("title", null));
						child.setImgLink(o.optString("imgLink", null));
						child.setXtype(o.optInt("xtype"));
						item.getZtl_NewsItem().add(child);
					}
					list.add(item);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
		}
		return list;
	}
}
