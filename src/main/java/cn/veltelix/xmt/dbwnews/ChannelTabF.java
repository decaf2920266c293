/*
 * Provides the same tabbed news screen as ChannelTab, using the activity_channeltab_f layout and a
 * stored context field for intents, toasts and network checks. Column text from
 * BaseConfig.zxlanmufile feeds the TabAdapter shown by the ViewPager and TabPageIndicator. Menu
 * callbacks registered through bagean either select a tab or open MessageActivity or a web
 * activity, depending on a flag string. Search requires a network, and an update check runs once
 * the views are bound. Back must be pressed twice within two seconds to finish.
 */
package cn.veltelix.xmt.dbwnews;

import android.content.Context;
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


public class ChannelTabF extends P_Activitys{
	
	private ViewPager mViewPager;

	private FragmentStatePagerAdapter mAdapter;

	private TabPageIndicator mIndicator;

	private Button btn_chanel;

	private LinearLayout ll_zuo, ll_you;

	private Button btn_left;

	FrameLayout start_imageView1;

	private long lastBackTime=0;
	/**
	 * Set to this at the start of onCreate; every callback below uses it, so it must be assigned
	 * before any of them can run.
	 */
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channeltab_f);
		context=this;
		initmenu(this);
		start_imageView1=(FrameLayout) findViewById(R.id.start_imageView1);
		
		ll_zuo = (LinearLayout) findViewById(R.id.ll_zuo);
		ll_you = (LinearLayout) findViewById(R.id.ll_you);
		bagean(new bageanniu() {
			
			@Override
			public void baonclick(int flag) {
				// flag is taken directly as the page index.
				mViewPager.setCurrentItem(flag);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void baonclick2(String flag, String id,String names) {
				// "0" moves to the tab at the position of id in NEWS_ID; an id that is not found
				// changes nothing.
				if (flag.equals("0")) {
					for (int i = 0; i < BaseConfig.NEWS_ID.length; i++) {
						if (BaseConfig.NEWS_ID[i].equals(id)) {
							mViewPager.setCurrentItem(i);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else if (flag.equals("1")) {

					Intent intent = new Intent();
					intent.setClass(context, MessageActivity.class);
					for (int i = 0; i < BaseConfig.NEWS_ID.length; i++) {
						if (BaseConfig.ZX_ID[i].equals(id)) {
							intent.putExtra("page", i);
							startActivity(intent);
							ChannelTabF.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
							break;
						}
					}
				} else if (flag.equals("2")) {
					// -1 from getAPNType means no connection, and only a toast is shown.
					if (zzs.getAPNType(context) != -1) {
						Intent intent = new Intent();
						// "008" and "011" open HtmlWebTQActivity; all other ids open
						// HtmlWebYXActivity with the id and names extras.
						if(id.equals("008")||id.equals("011")){
							intent.setClass(context, HtmlWebTQActivity.class);
						}else{
							intent.setClass(context, HtmlWebYXActivity.class);
						}
						intent.putExtra("id", id);
						intent.putExtra("names", names);
						startActivity(intent);
						ChannelTabF.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
						zToast.toast(context, id);
					} else {
						Toast.makeText(context, R.string.toast_no_network, 200).show();
					}
				}
			}
		});
		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_pager);
		mIndicator.setOnPageChangeListener(pageChangeListener);
		btn_chanel = (Button) findViewById(R.id.btn_chanel);

		// The raw column text decides the tabs built by TabAdapter.
		String columns = fileutil.GetFileContent(BaseConfig.zxlanmufile);

		mAdapter = new TabAdapter(getSupportFragmentManager(), columns, fb, context);
		mViewPager.setAdapter(mAdapter);
		// The indicator is bound after setAdapter and starts at page 0.
		mIndicator.setViewPager(mViewPager, 0);

		btn_left = (Button) findViewById(R.id.btn_left);
		menuzuoyou(btn_left);
		btn_chanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (zzs.getAPNType(context) != -1) {
					Intent in = new Intent();
					in.setClass(context, SearchActivity.class);
					startActivity(in);
				} else {
					Toast.makeText(context, R.string.toast_no_network, 200).show();
				}
			}
		});
		
		// The update check is started last and receives the start_imageView1 frame.
		new GX(context,start_imageView1).checkUpdate();
	}

	/**
	 * Only logs page selection, scrolling and scroll state.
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
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// This is a double-press exit with a 2000 ms window. Since lastBackTime starts at 0, the
		// first press only shows the hint.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			long now=System.currentTimeMillis();
			// Example: a hint at 3000 ms and a press at 4200 ms gives 1200 < 2000, so the activity
			// finishes; otherwise the hint is shown and the time is stored.
			if(now-lastBackTime<2000){
				finish();
			}else {
				Toast.makeText(context,R.string.action_back, 2000).show();
				lastBackTime=now;
			}
			// Back is consumed in both branches.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
