/*
 * Stores and reads each channel's last refresh time as text in private SharedPreferences, under
 * the prefix plus newsType; for example, newsType 3 uses key refresh_time_3.
 */
package cn.veltelix.xmt.dbwnews.subitem.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtil {
	private static final String KEY_REFRESH_TIME = "refresh_time_";

	/**
	 * 栏目上次刷新的时间，用于列表头部显示；还没刷新过时为 "暂无"
	 */
	public static String getRefreashTime(Context context, int newsType) {
		SharedPreferences sp = context.getSharedPreferences(Constiant.PRE_CSDN_APP,
				Context.MODE_PRIVATE);
		return sp.getString(KEY_REFRESH_TIME + newsType, "暂无");
	}

	/**
	 * 记下栏目刷新的时间（现在）
	 */
	public static void setRefreashTime(Context context, int newsType) {
		SharedPreferences sp = context.getSharedPreferences(Constiant.PRE_CSDN_APP,
				Context.MODE_PRIVATE);
		// The time is kept to the minute, and commit writes it before returning.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
		sp.edit().putString(KEY_REFRESH_TIME + newsType, time).commit();
	}
}
