/*
 * Feeds a ViewPager with one MainFragment_message per entry in TITLES. Each page gets its 1-based
 * position, both arrays and the shared FinalBitmap, whose loading and failure images are set to
 * one placeholder in the constructor. Titles and ids are paired by index, and index 2 of both is
 * refreshed from stored location values when a city tab is built.
 */
package cn.veltelix.xmt.dbwnews.subitem.message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Xml;
import android.view.ViewGroup;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;

import java.io.StringReader;

import net.tsz.afinal.FinalBitmap;

import org.xmlpull.v1.XmlPullParser;

public class TabAdapter_message extends FragmentStatePagerAdapter {

	/**
	 * Refers to the same array object as BaseConfig.ZX_TITLES, so the writes in getItem also
	 * change that array; TITLES2 likewise shares BaseConfig.ZX_ID.
	 */
	public String[] TITLES = BaseConfig.ZX_TITLES;
	public FinalBitmap finalBitmap;
	private Context context;
	private ZhangZhen_ server = new ZhangZhen_Impl();

	public TabAdapter_message(FragmentManager fm, String lm_str,
			FinalBitmap finalBitmap, Context context) {
		super(fm);
		finalBitmap.configLoadingImage(R.drawable.loadingpic);
		finalBitmap.configLoadfailImage(R.drawable.loadingpic);
		this.finalBitmap = finalBitmap;
		this.context = context;
	}

	public String[] TITLES2 = BaseConfig.ZX_ID;

	@Override
	public Fragment getItem(int position) {
		// the city tab takes its name and id from the stored user location
		if (TITLES[position].indexOf("市") != -1) {
			// The index written is always 2, whichever position matched; the name comes from
			// stored entry 2 and the id from entry 1.
			TITLES[2] = server.getSharedPreferences(context,
					"z_user_location", 2);
			TITLES2[2] = server.getSharedPreferences(context,
					"z_user_location", 1);
		}
		return new MainFragment_message(position + 1,
				TITLES2, TITLES, finalBitmap, context);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		zLog.log("李华100" + position);
		return super.instantiateItem(container, position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position % TITLES.length];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes the pager rebuild every page on notifyDataSetChanged, so getItem runs again with
		// the current arrays.
		return POSITION_NONE;
	}

	private void getWebServiceXml(String retStr) throws Exception {
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(retStr));
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {

			case XmlPullParser.START_TAG:

				// Each result tag replaces both arrays with its semicolon-split LMName and LMID,
				// e.g. "A;B" gives {"A","B"}; a missing attribute yields null and split throws.
				if ("result".equals(xmlPullParser.getName())) {
					TITLES = xmlPullParser.getAttributeValue("", "LMName")
							.split(";");
					TITLES2 = xmlPullParser.getAttributeValue("", "LMID")
							.split(";");
				}
				break;
			}
			eventType = xmlPullParser.next();
		}
	}

}
