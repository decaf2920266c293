/*
 * A FragmentPagerAdapter with one page for each TITLES entry, and this array holds a single entry.
 * Each page is a new MainFragment_collect that receives position + 1 as its newsType, TITLES2 as
 * its type ids, TITLES as its names, plus the id, the FinalBitmap, the context and both edit
 * buttons. So setBtn_bianji001 and setId must be called before the pager asks for a page.
 */
package cn.veltelix.xmt.dbwnews.subitem.collect;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.Button;

import cn.veltelix.xmt.dbwnews.R;

import net.tsz.afinal.FinalBitmap;

public class TabAdapter_collect extends FragmentPagerAdapter {
	public String[] TITLES = new String[]{"关键字"};
	/**
	 * Passed to each page as its type-id array, one entry for each entry in TITLES.
	 */
	public String[] TITLES2 = new String[]{"53fc417bf639ab203850e028"};
	public Button btn_bianji001, btn_bianji002;
	public String id = "";

	public void setBtn_bianji001(Button btn_bianji001, Button btn_bianji002) {
		this.btn_bianji001 = btn_bianji001;
		this.btn_bianji002 = btn_bianji002;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public FinalBitmap finalBitmap;
	private Context context;

	public TabAdapter_collect(FragmentManager fm, FinalBitmap finalBitmap,
			Context context) {
		super(fm);
		// Sets the loading and failure placeholder images on the shared FinalBitmap, which the
		// pages and their adapters then use.
		finalBitmap.configLoadingImage(R.drawable.loadingpic);
		finalBitmap.configLoadfailImage(R.drawable.loadingpic);
		this.finalBitmap = finalBitmap;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		 // position + 1 makes newsType 1-based, which matches the fragment's newTypeNameS[newsType
		 // - 1] lookup.
		 MainFragment_collect fragment = new
		 MainFragment_collect(position+1,TITLES2,TITLES,id,finalBitmap,context);
		 fragment.setBtn_bianji001(btn_bianji001);
		 fragment.setBtn_bianji002(btn_bianji002);
		return fragment;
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
		// POSITION_NONE tells the ViewPager on each notifyDataSetChanged that no page keeps its
		// position, so every page is instantiated again.
		return POSITION_NONE;
	}
	
}
