/*
 * Creates the app's SQLite file with a channel table and a news cache table, and fills the channel
 * table from BaseConfig. onCreate runs only when the database file does not yet exist, so the
 * default channels are inserted once. NEWS_TITLES must be at least as long as NEWS_ID, because
 * both are indexed by the same i.
 */
package com.calvedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;

/**
 * 应用的数据库：
 * channel 栏目表（id 栏目id，name 栏目名，selected 1为显示），建表时按 BaseConfig.NEWS_ID/NEWS_TITLES 的顺序填入，全部显示；
 * tb_newsItem 新闻缓存表（channel 栏目id，见 NewsItemDao）。
 */
public class SQLHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "dbwnews.db";
	public static final int DB_VERSION = 1;
	public static final String TABLE_CHANNEL = "channel";
	public static final String TABLE_NEWSITEM = "tb_newsItem";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_CHANNEL
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, name TEXT, selected INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_NEWSITEM
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel TEXT, news_id TEXT,"
				+ " title TEXT, content TEXT, date TEXT, imgLink TEXT, xtype INTEGER,"
				+ " listimgLink TEXT, ztl TEXT)");
		// 默认栏目
		for (int i = 0; i < BaseConfig.NEWS_ID.length; i++) {
			// Rows are inserted in array order, so the autoincrement _id keeps the configured
			// channel order.
			ContentValues values = new ContentValues();
			values.put("id", BaseConfig.NEWS_ID[i]);
			values.put("name", BaseConfig.NEWS_TITLES[i]);
			values.put("selected", 1);
			db.insert(TABLE_CHANNEL, null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
