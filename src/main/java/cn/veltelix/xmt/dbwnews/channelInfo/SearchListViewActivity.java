/*
 * Shows search results for the keyword passed in the "gjz" extra. The keyword is placed, styled
 * yellow and italic, into a heading template, and the heading's text size depends on the keyword's
 * length. A ViewPager with a tab indicator shows pages from TabAdapter_search, which is given the
 * keyword before it is attached.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;
import cn.veltelix.xmt.dbwnews.subitem.search.TabAdapter_search;

import com.ts.rainstorm.tool.zHtml;
import com.viewpagerindicator.TabPageIndicator;

public class SearchListViewActivity extends FragmentActivity{
	TextView tv_result;
	Intent intent;
	String gjz="";
	/**
	 * The marker !{}! is replaced with the keyword in onCreate, and this styled fragment then
	 * replaces the same marker in str_result.
	 */
	String gjz_style="<font color='yellow'><I>!{}!</I></font>";
	String str_result="检索与 “!{}!”相关的新闻。";
	private FragmentPagerAdapter mAdapter;
	//视图集合
	private ViewPager mViewPager;
	//标题指示器
	private TabPageIndicator mIndicator;
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_listview);
		intent=getIntent();	
		gjz=intent.getStringExtra("gjz");
		// String.replace throws NullPointerException if the "gjz" extra is missing. The keyword is
		// HTML-escaped, so it shows as typed.
		gjz_style=gjz_style.replace("!{}!", TextUtils.htmlEncode(gjz));
		init();
		search_top();                  //顶部信息
		sousuo_listView();
	}
	private void init() {
		tv_result=(TextView)findViewById(R.id.tv_result);
		
		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_pager);
	}
	private void search_top() {
		// For example, the keyword "rain" yields the heading text with <font
		// color='yellow'><I>rain</I></font> in place of the marker.
		str_result=str_result.replace("!{}!", gjz_style);
		//如果该关键词大于20个字，则字体缩小一号
		if(gjz.length()>20){
			tv_result.setTextSize(15);
		}else{
			tv_result.setTextSize(20);
		}
		// The heading holds HTML tags, so it goes through zHtml.html before being shown.
		tv_result.setText(zHtml.html(str_result));
	}
	private void sousuo_listView() {
		fileutil.GetFileContent(BaseConfig.zxlanmufile);
		mAdapter = new TabAdapter_search(getSupportFragmentManager());
		((TabAdapter_search)mAdapter).setGjz(gjz);
		// The keyword is set on the adapter before the adapter is attached to the pager.
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);
	}
	
}
