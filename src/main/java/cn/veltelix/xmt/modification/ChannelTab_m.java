/*
 * Main screen of the second entry: channel tabs in a ViewPager with a TabPageIndicator, a side
 * menu set up by the parent P_Activity_m, a search button and an update check. The tab columns
 * come from the cached column file, which is read once in onCreate and passed to TabAdapter
 * together with the inherited fb. The back key needs two presses within two seconds to exit.
 */
package cn.veltelix.xmt.modification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.channelInfo.SearchActivity;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.server.GX;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;
import cn.veltelix.xmt.dbwnews.subitem.TabAdapter;
import cn.veltelix.xmt.modification.pactivity.P_Activity_m;

import com.viewpagerindicator.TabPageIndicator;

/**
 * 第二入口的主界面：频道标签页，侧边栏（收藏、便民、搜索、意见反馈、设置、推送）来自 P_Activity_m。
 * Welcome_m 打开它，如同 MainActivity 打开 ChannelTab。
 */
public class ChannelTab_m extends P_Activity_m {

	private ViewPager mViewPager;

	private FragmentStatePagerAdapter mAdapter;

	private TabPageIndicator mIndicator;

	private Button btn_chanel;

	private Button btn_left;

	FrameLayout start_imageView1;

	private long lastBackTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channeltab_m);
		initmenu(this);
		start_imageView1 = (FrameLayout) findViewById(R.id.start_imageView1);
		// 侧边栏只回调 baonclick(0)（收藏）；服务入口在 BianminActivity 里。
		bagean(new bageanniu() {

			@Override
			public void baonclick(int flag) {
				// mViewPager and mAdapter are assigned further down in onCreate, so this relies on
				// the callback not firing before onCreate finishes.
				mViewPager.setCurrentItem(flag);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void baonclick2(String flag, String id, String names) {
				// P_Activity_m 不调用
			}
		});
		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_pager);
		btn_chanel = (Button) findViewById(R.id.btn_chanel);

		// An unreadable or missing file gives "", which goes to TabAdapter unchanged.
		String columns = fileutil.GetFileContent(BaseConfig.zxlanmufile);
		mAdapter = new TabAdapter(getSupportFragmentManager(), columns, fb, this);
		mViewPager.setAdapter(mAdapter);
		// The indicator reads the pager's adapter, so setAdapter must come first.
		mIndicator.setViewPager(mViewPager, 0);

		btn_left = (Button) findViewById(R.id.btn_left);
		menuzuoyou(btn_left);
		btn_chanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Search opens only when the inherited helper does not report -1; otherwise the
				// no-network toast is shown.
				if (zzs.getAPNType(ChannelTab_m.this) != -1) {
					Intent in = new Intent();
					in.setClass(ChannelTab_m.this, SearchActivity.class);
					startActivity(in);
				} else {
					Toast.makeText(ChannelTab_m.this, R.string.toast_no_network, Toast.LENGTH_SHORT).show();
				}
			}
		});

		new GX(this, start_imageView1).checkUpdate();
	}

	/**
	 * back键在两秒内连按两次退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = System.currentTimeMillis();
			// For example, pressing back 1500 ms after the first press exits; pressing after 2500
			// ms shows the hint again and restarts the window.
			if (now - lastBackTime < 2000) {
				finish();
			} else {
				Toast.makeText(this, R.string.action_back, Toast.LENGTH_SHORT).show();
				lastBackTime = now;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
