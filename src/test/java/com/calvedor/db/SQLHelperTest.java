package com.calvedor.db;

import static org.junit.Assert.assertArrayEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel table that TabAdapter turns into tabs: on a new install it holds the default
 * channels, in order and all selected.
 */
@RunWith(RobolectricTestRunner.class)
public class SQLHelperTest {

	@Test
	public void newInstallHasTheDefaultChannelsSelectedInOrder() {
		SQLiteDatabase db = new SQLHelper(RuntimeEnvironment.getApplication())
				.getReadableDatabase();
		// the query TabAdapter runs
		Cursor c = db.query(false, "channel", null, "selected= ?", new String[] { "1" },
				null, null, null, null);
		List<String> ids = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			ids.add(c.getString(c.getColumnIndex("id")));
			names.add(c.getString(c.getColumnIndex("name")));
		}
		c.close();
		db.close();
		assertArrayEquals(BaseConfig.NEWS_ID, ids.toArray(new String[0]));
		assertArrayEquals(BaseConfig.NEWS_TITLES, names.toArray(new String[0]));
	}
}
