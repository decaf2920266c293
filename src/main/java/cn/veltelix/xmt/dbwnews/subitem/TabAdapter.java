/*
 * Supplies one fragment page for each channel row whose selected column is 1, read from the
 * channel table through SQLHelper. getCount, getPageTitle and getItem each run queryChannels
 * afresh, so they follow the current table, and getItemPosition returning POSITION_NONE makes the
 * pager rebuild existing pages after a data change. Every page receives the full id and name
 * arrays plus its 1-based position, and all pages share one FinalBitmap configured in the
 * constructor.
 */
package cn.veltelix.xmt.dbwnews.subitem;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Xml;
import android.view.ViewGroup;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import com.calvedor.db.SQLHelper;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Fragment  Pager 显示页、页下标题
 */
public class TabAdapter extends FragmentStatePagerAdapter {
	/**
	 * Start as the BaseConfig arrays and are replaced only by getWebServiceXml; the paging methods
	 * read names and ids from the database instead.
	 */
	public String[] TITLES = BaseConfig.NEWS_TITLES ;

	private ZhangZhen_ textTool = new ZhangZhen_Impl();
	public String[] TITLES2 = BaseConfig.NEWS_ID ;//新闻的id号
	
	public FinalBitmap finalBitmap; 
	private Context context;
	/**
	 * Sets the loading and failure placeholders on the shared loader before keeping it, so every
	 * page shows loadingpic in both cases.
	 */
	public TabAdapter(FragmentManager fm,String lm_str,FinalBitmap finalBitmap,
					  Context context) {
		super(fm);
		
		finalBitmap.configLoadingImage(R.drawable.loadingpic);// 设置加载图片时候的图片
		finalBitmap.configLoadfailImage(R.drawable.loadingpic);// 设置加载失败的图片

		this.finalBitmap = finalBitmap;
		this.context = context;

	}
	
	@Override
	public Fragment getItem(int position) {
		// Each call re-queries the channels with selected = 1. The position becomes the 1-based
		// newsType position+1, so the fragment reads the row at this position.
		List<Map<String,String>> maplist = queryChannels("selected= ?",new String[]{"1"});
		String[] names = new String[maplist.size()];
		String[] ids = new String[maplist.size()];
		for (int i = 0; i < maplist.size(); i++) {
			names[i] = maplist.get(i).get("name");
			ids[i] = maplist.get(i).get("id");
		}
		// Example: position 0 becomes newsType 1, and that fragment shows names[0].
		return new MainFragment(position+1,ids,names,finalBitmap,context);
	}
	



	/**
	 * 获得数据库中的条目的id,name,selected值
	 * @return List<Map<String, String>> 存储条目的id,name,selected
	 */
	private List<Map<String, String>> queryChannels(String selection, String[] selectionArgs){
		// Each row becomes a map from column name to string, with null values stored as "". The
		// cursor and the database are closed on every path.
		SQLHelper helper = new SQLHelper(context);//数据库操作类

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase database = null;
		Cursor cursor = null;
		// Any exception stops the reading; if the third row fails, the first two rows are still
		// returned, and a failure before the first row gives an empty list.
		try {
			database = helper.getReadableDatabase();

			cursor = database.query(false, "channel", null, selection,
					selectionArgs, null, null, null, null);

			// Each value is read by its column name, so the map keys are the table's column names,
			// including the id and name the callers look up.
			int cols_len = cursor.getColumnCount();//字段数据
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_values = cursor.getString(cursor
							.getColumnIndex(cols_name));
					if (cols_values == null) {
						cols_values = "";
					}
					map.put(cols_name, cols_values);//条目名称的key为id或name 值为各自的 ：列值，

				}
				list.add(map);
			}
		} catch (Exception e) {
			// 出错时返回已读取的条目
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return list;

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Logs each position the pager instantiates, then defers to the standard state-saving
		// instantiation.
		zLog.log("李华100"+position);
		return super.instantiateItem(container, position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		List<Map<String,String>> maplist = queryChannels("selected= ?",new String[]{"1"});

			String[] names = new String[maplist.size()];
			String[] ids = new String[maplist.size()];
			for (int i = 0; i < maplist.size(); i++) {
				names[i] = maplist.get(i).get("name");
				ids[i] = maplist.get(i).get("id");
			}
			// The modulo keeps the index in range: with 5 names, position 7 reads names[2].
			return names[position % names.length];

	}

	@Override
	public int getCount() {
		List<Map<String,String>> maplist = queryChannels("selected= ?",new String[]{"1"});
			String[] names = new String[maplist.size()];
			String[] ids = new String[maplist.size()];

			for (int i = 0; i < maplist.size(); i++) {
				names[i] = maplist.get(i).get("name");
				ids[i] = maplist.get(i).get("id");
			}
			// The page count equals the number of selected rows at the moment of the call.
			return names.length;

	}
	
	/**
	 * 返回 POSITION_NONE，使数据变化时页面重新创建
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
		
	}

	/**
	 * 获取XML中资源的内容
	 * @param xml
	 * @throws Exception
	 */
	private void getWebServiceXml(String xml) throws Exception {
		
		// 获取解析实例
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置解析的数据源
		xmlPullParser.setInput(new StringReader(xml));
		// Walks every event to the end of the document; each result start tag overwrites both
		// arrays, so the last such tag wins. Example: an LMName of a;b;c gives three titles.
		int event = xmlPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("result".equals(xmlPullParser.getName())) {
					TITLES = xmlPullParser.getAttributeValue("", "LMName").split(";");
					TITLES2 = xmlPullParser.getAttributeValue("", "LMID").split(";");
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			event = xmlPullParser.next();
		}

	}

}
