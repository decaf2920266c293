/*
 * Pager adapter with one tab that builds a new MainFragment_tuisong for each requested page. Each
 * fragment gets the 1-based type, both title arrays, the current id, the shared FinalBitmap and
 * the two edit buttons. setBtn_bianji001 and setId must be called before pages are created, or
 * fragments get null buttons or an empty id.
 */
package cn.veltelix.xmt.dbwnews.subitem.tuisong;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.Button;

import cn.veltelix.xmt.dbwnews.R;

import net.tsz.afinal.FinalBitmap;

/**
 * Fragment 适配器
 */
public class TabAdapter_TuiSong extends FragmentPagerAdapter {

	
	public String TITLES[] =  { 	"关键字" };
	public Button btn_bianji001;
	public Button btn_bianji002;
	public String TITLES2[] = { 	"historyPush" };

	public String id = "";

	public FinalBitmap finalBitmap;
	private  Context context;
	
	public TabAdapter_TuiSong(FragmentManager fm, FinalBitmap finalBitmap,Context context) {
		super(fm);
		// Changes the caller's FinalBitmap so it shows loadingpic both while an image loads and
		// when loading fails.
		finalBitmap.configLoadingImage(R.drawable.loadingpic);
		finalBitmap.configLoadfailImage(R.drawable.loadingpic);
		this.finalBitmap = finalBitmap;
		this.context = context;
	}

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

	@Override
	public Fragment getItem(int position) {
		
		MainFragment_tuisong f =  new MainFragment_tuisong(position + 1,TITLES2,TITLES,
				id,finalBitmap,context);
		f.setBtn_bianji001(btn_bianji001);
		f.setBtn_bianji002(btn_bianji002);

		return f;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// With one title, position % 1 is always 0, so every position gets the first title.
		return TITLES[position % TITLES.length];
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE for every object tells the ViewPager that no page keeps its position when
		// notifyDataSetChanged is called.
		return POSITION_NONE;
	}
}
