/*
 * Screen that shows the tab list: it reads an "id" extra from the launching Intent and passes it
 * to a TabAdapter_TuiSong that feeds a ViewPager driven by a TabPageIndicator. onCreate calls
 * init, search_top and sousuo_listView in that order, because the adapter setup needs the
 * FinalBitmap, buttons and pager that init creates. The back image and the Back key both finish
 * the activity with a left-to-right transition.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;
import cn.veltelix.xmt.dbwnews.subitem.tuisong.TabAdapter_TuiSong;

import com.viewpagerindicator.TabPageIndicator;

import net.tsz.afinal.FinalBitmap;

public class TuiSongActivity extends FragmentActivity {

	private ImageView iv_back;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;

	private TabPageIndicator mIndicator;
	public FinalBitmap fb;
	
	Intent intent;
	TextView tv_result;
	/**
	 * Replaced in onCreate by the Intent's "id" extra, which is null if the launcher did not
	 * supply one.
	 */
	String id = "哈哈";
	private Button btn_bianji;
	private Button btn_quxiao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuisongliebiao);
		

		intent = getIntent(); // 获取Intent对象
		id = intent.getStringExtra("id");
		init();
		search_top();
		sousuo_listView();

	}

	// 栏目初始化
	private void init() {
		// Must exist before sousuo_listView, since the adapter is built with this FinalBitmap
		// instance.
		fb = FinalBitmap.create(this);
		btn_bianji=(Button) findViewById(R.id.btn_bianji);
		btn_quxiao=(Button) findViewById(R.id.btn_quxiao);
		

		tv_result = (TextView) findViewById(R.id.tv_result);
		iv_back = (ImageView) this.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});

		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_pager);

	}

	// 按键监控事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		// Every key is reported as handled, so keys other than Back get no default handling.
		return true;
	}

	// 搜索界面初始化
	private void search_top() {
	}

	// 搜索列表初始化
	private void sousuo_listView() {
		// 获取栏目列表
		fileutil.GetFileContent(BaseConfig.zxlanmufile);
		// The adapter also receives the edit and cancel buttons through setBtn_bianji001, which is
		// why init must have looked them up first.
		mAdapter = new TabAdapter_TuiSong(getSupportFragmentManager(), fb, this);
		((TabAdapter_TuiSong) mAdapter).setId(id);
		((TabAdapter_TuiSong) mAdapter).setBtn_bianji001(btn_bianji,btn_quxiao);
		mViewPager.setAdapter(mAdapter);
		// Binding the indicator after the adapter is set lets it read the tabs and start on page
		// 0.
		mIndicator.setViewPager(mViewPager, 0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
