/*
 * Runs the main tabbed news screen. The column text read from BaseConfig.zxlanmufile feeds a
 * TabAdapter, and a ViewPager shows its pages under a TabPageIndicator. Menu selections come in
 * through the bageanniu callback registered in onCreate. Depending on a flag string, a selection
 * either jumps to a tab or opens MessageActivity or a web page activity. The channel button opens
 * SearchActivity only when zzs.getAPNType reports a network. An update check starts at the end of
 * onCreate. Back is intercepted so that the activity finishes only on a second press within two
 * seconds.
 */
package cn.veltelix.xmt.dbwnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.channelInfo.SearchActivity;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.html.HtmlWebTQActivity;
import cn.veltelix.xmt.dbwnews.html.HtmlWebYXActivity;
import cn.veltelix.xmt.dbwnews.message.MessageActivity;
import cn.veltelix.xmt.dbwnews.pactivity.P_Activitys;
import cn.veltelix.xmt.dbwnews.server.GX;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;
import cn.veltelix.xmt.dbwnews.subitem.TabAdapter;

import com.ts.rainstorm.tool.zLog;
import com.ts.rainstorm.tool.zToast;
import com.viewpagerindicator.TabPageIndicator;


public class ChannelTab extends P_Activitys{
	
	private ViewPager mViewPager;

	private FragmentStatePagerAdapter mAdapter;

	private TabPageIndicator mIndicator;

	private Button btn_chanel;

	private LinearLayout ll_zuo, ll_you;

	private Button btn_left;

	FrameLayout start_imageView1;

	/**
	 * Time in ms of the last back press that showed the exit hint; 0 means no press has been
	 * recorded yet.
	 */
	private long lastBackTime=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channeltab);
		initmenu(this);
		start_imageView1=(FrameLayout) findViewById(R.id.start_imageView1);
		ll_zuo = (LinearLayout) findViewById(R.id.ll_zuo);
		ll_you = (LinearLayout) findViewById(R.id.ll_you);
		// The callbacks use mViewPager and mAdapter, which are assigned further down in onCreate,
		// so they depend on menu clicks arriving only after onCreate has returned.
		bagean(new bageanniu() {
			
			@Override
			public void baonclick(int flag) {
				// flag is used directly as the page index, so flag 2 selects the third tab.
				mViewPager.setCurrentItem(flag);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void baonclick2(String flag, String id,String names) {
				// "0" selects the tab at the position where id sits in NEWS_ID, so NEWS_ID order
				// must match the adapter's page order; an id that is not found changes nothing.
				if (flag.equals("0")) {
					for (int i = 0; i < BaseConfig.NEWS_ID.length; i++) {
						if (BaseConfig.NEWS_ID[i].equals(id)) {
							mViewPager.setCurrentItem(i);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else if (flag.equals("1")) {

					// "1" opens MessageActivity with "page" set to the index of id in ZX_ID. If
					// nothing matches, nothing is started.
					Intent intent = new Intent();
					intent.setClass(ChannelTab.this, MessageActivity.class);
					for (int i = 0; i < BaseConfig.ZX_ID.length; i++) {
						if (BaseConfig.ZX_ID[i].equals(id)) {
							intent.putExtra("page", i);
							startActivity(intent);
							ChannelTab.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							break;
						}
					}
				} else if (flag.equals("2")) {
					// A getAPNType result of -1 is treated as no connection, and only a toast is
					// shown.
					if (zzs.getAPNType(ChannelTab.this) != -1) {
						Intent intent = new Intent();
						// Ids "008" and "011" open HtmlWebTQActivity and every other id opens
						// HtmlWebYXActivity; both get the id and names extras.
						if(id.equals("008")||id.equals("011")){
							intent.setClass(ChannelTab.this, HtmlWebTQActivity.class);
						}else{
							intent.setClass(ChannelTab.this, HtmlWebYXActivity.class);
						}
						intent.putExtra("id", id);
						intent.putExtra("names", names);
						startActivity(intent);
						ChannelTab.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						zToast.toast(ChannelTab.this, id);

					} else {
						Toast.makeText(ChannelTab.this, R.string.toast_no_network, 200).show();
					}
				}
			}
		});
		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_pager);
		mIndicator.setOnPageChangeListener(pageChangeListener);
		btn_chanel = (Button) findViewById(R.id.btn_chanel);

		// The raw column file content goes straight to TabAdapter, which builds the tabs from it.
		String columns = fileutil.GetFileContent(BaseConfig.zxlanmufile);

		mAdapter = new TabAdapter(getSupportFragmentManager(), columns, fb, this);
		mViewPager.setAdapter(mAdapter);
		// The indicator is bound after the adapter is set so it can read the pages; 0 starts on
		// the first tab.
		mIndicator.setViewPager(mViewPager, 0);

		btn_left = (Button) findViewById(R.id.btn_left);
		menuzuoyou(btn_left);
		btn_chanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (zzs.getAPNType(ChannelTab.this) != -1) {
					Intent in = new Intent();
					in.setClass(ChannelTab.this, SearchActivity.class);
					startActivity(in);
				} else {
					Toast.makeText(ChannelTab.this, R.string.toast_no_network, 200).show();
				}
			}
		});
		
		// The update check runs last, after every view is bound, and is handed the
		// start_imageView1 frame.
		new GX(this,start_imageView1).checkUpdate();
	}

	/**
	 * Page events are only logged, with the page index or scroll state.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			zLog.log("PageSelected: " + arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			zLog.log("zz000: " + arg0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			zLog.log("zz1111: " + arg0);
		}
	};
	
	/**
	 * back键在两秒内连按两次退出程序
	 */ 
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// Back exits only when pressed twice within 2000 ms. lastBackTime starts at 0, so the first
		// press always shows the hint.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			long now=System.currentTimeMillis();
			// Example: a hint at 10000 ms and a press at 11500 ms gives 1500 < 2000, so the
			// activity finishes; a press at 12500 ms instead shows the hint again and sets
			// lastBackTime to 12500.
			if(now-lastBackTime<2000){
				finish();
			}else {
				Toast.makeText(this,R.string.action_back, 2000).show();
				lastBackTime=now;
			}
			// Returning true consumes back, so the default back handling in super does not also
			// run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
