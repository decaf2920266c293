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
 * 新闻列表的离线缓存（SQLHelper 的 tb_newsItem 表），按栏目号 newsType 存取。
 * 每条新闻按它的 getNewsType() 存，所以取数据时要把栏目号设进每条新闻（NewsItemBiz 做）。
 * 轮播（xtype 100）的子条目一起存。
 */
public class NewsItemDao {
	private static Context appContext;
	private static SQLHelper helper;

	public NewsItemDao(Context context) {
		synchronized (NewsItemDao.class) {
			if (helper == null || appContext != context.getApplicationContext()) {
				appContext = context.getApplicationContext();
				helper = new SQLHelper(appContext);
			}
		}
	}

	// 存入一批新闻，接在该栏目已存的后面
	public void add(List<NewsItem> newsItems) {
		synchronized (NewsItemDao.class) {
			SQLiteDatabase db = helper.getWritableDatabase();
			db.beginTransaction();
			try {
				for (NewsItem item : newsItems) {
					ContentValues values = new ContentValues();
					values.put("newstype", item.getNewsType());
					values.put("news_id", item.getId());
					values.put("title", item.getTitle());
					values.put("content", item.getContent());
					values.put("date", item.getDate());
					values.put("imgLink", item.getImgLink());
					values.put("xtype", item.getXtype());
					values.put("listimgLink", new JSONArray(item.getListimgLink()).toString());
					JSONArray ztl = new JSONArray();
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

	// 删除该栏目存的全部新闻
	public void deleteAll(int newsType) {
		synchronized (NewsItemDao.class) {
			helper.getWritableDatabase().delete(SQLHelper.TABLE_NEWSITEM, "newstype = ?",
					new String[] { String.valueOf(newsType) });
		}
	}

	/**
	 * 该栏目存的新闻，按存入顺序；还没有 NewsItemDao 建立过（没有 Context）或没有存过时为空列表。
	 * 供 NewsItemBiz.getNewsItemshc 用（它拿不到 Context）。
	 */
	public static List<NewsItem> list(int newsType) {
		List<NewsItem> list = new ArrayList<NewsItem>();
		synchronized (NewsItemDao.class) {
			if (helper == null)
				return list;
			Cursor c = helper.getReadableDatabase().query(SQLHelper.TABLE_NEWSITEM, null,
					"newstype = ?", new String[] { String.valueOf(newsType) }, null, null, "_id");
			try {
				while (c.moveToNext()) {
					NewsItem item = new NewsItem();
					item.setNewsType(newsType);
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
