/*
 * Supplies a ViewPager with one MainFragment per configured news title, giving each page its
 * 1-based index, the id and title arrays, the shared image loader and the context. The constructor
 * sets the loader's loading and failure placeholder images before storing it, so every page shares
 * that setup.
 */
package com.calvedor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.subitem.MainFragment;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class NewsFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Drives getCount; TITLES2 is handed to each page alongside it.
	 */
	public String[] TITLES=BaseConfig.NEWS_TITLES;
	private ZhangZhen_ rainstormServer=new ZhangZhen_Impl();
	public String[] TITLES2=BaseConfig.NEWS_ID;
	public FinalBitmap finalBitmap;
	private FragmentManager fm;
	private Context context;
	private ArrayList<MainFragment> fragments;

	public NewsFragmentPagerAdapter(FragmentManager fm, String lm_str,FinalBitmap finalBitmap,Context context) {
		super(fm);
		finalBitmap.configLoadingImage(R.drawable.loadingpic);// 设置加载中的图片
		finalBitmap.configLoadfailImage(R.drawable.loadingpic);// 设置加载失败的图片
		this.finalBitmap=finalBitmap;
		this.context=context;
	}

	@Override
	public int getCount() {
		// getItem builds one page per title
		return TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Position is zero-based but the page gets position+1, so the first tab receives 1.
		return new MainFragment(
				position+1,
				TITLES2,
				TITLES,
				finalBitmap,
				context
				);
	}
	/**
	 * Every existing page is treated as removed on notifyDataSetChanged and added again;
	 * FragmentPagerAdapter reattaches a fragment it still finds by tag instead of calling getItem.
	 */
	@Override
	public int getItemPosition(Object object) { 
		// 返回POSITION_NONE，数据变化时重新创建fragment
		 return POSITION_NONE;
	 }
	@Override
	public Object instantiateItem(ViewGroup container, int position) { 
       return super.instantiateItem(container, position);
	 } 
}
