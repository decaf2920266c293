/*
 * Supplies a ViewPager with one keyword-search tab; each page is a MainFragment_search built from
 * the index-paired title and id arrays and the current gjz text.
 */
package cn.veltelix.xmt.dbwnews.subitem.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 
 *  @description：tab适配器
 */
public class TabAdapter_search extends FragmentPagerAdapter
{

	public String[] TITLES = {"关键字"};
	public String[] TITLES2 = new String[]
	{ "53fc417bf639ab203850e028"};

	public TabAdapter_search(FragmentManager fm) {
		super(fm);
		

	}
	/**
	 * Keyword handed to each fragment getItem creates; set it via setGjz before the page is built.
	 */
	public String gjz="";
	

	public String getGjz() {
		return gjz;
	}

	public void setGjz(String gjz) {
		this.gjz = gjz;
	}

	@Override
	public Fragment getItem(int position)
	{
		return new MainFragment_search(position + 1,TITLES2,TITLES,gjz);
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return TITLES[position % TITLES.length];
	}

	@Override
	public int getCount()
	{
		return TITLES.length;
	}

	
	

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	
}
