/*
 * Hosts a paged, tabbed view of collected items whose pages come from TabAdapter_collect. onCreate
 * reads the "id" extra and looks up the views. It then hands the id, the FinalBitmap loader and
 * the edit and cancel buttons to the adapter before attaching it to the pager and the indicator.
 * Both the back arrow and the back key close the screen with a left-to-right slide animation.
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
import cn.veltelix.xmt.dbwnews.subitem.collect.TabAdapter_collect;

import com.viewpagerindicator.TabPageIndicator;

import net.tsz.afinal.FinalBitmap;

public class CollectActivity extends FragmentActivity{
	TextView tv_result;
	public FinalBitmap fb;   //FinalBitmap 加载图片
	Intent intent;
	/**
	 * onCreate overwrites this default with the "id" extra, which is null when the starting intent
	 * does not carry it.
	 */
	String id = "哈哈";
	private FragmentPagerAdapter mAdapter;
	//视图集合
	private ViewPager mViewPager;
	//标题指示器
	private TabPageIndicator mIndicator;
	private ImageView iv_back;						//返回键
	private Button btn_bianji;						//编辑键
	private Button btn_quxiao;						//取消键
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_listview);
		intent=getIntent();	
		id=intent.getStringExtra("id");
		// init must run first, because sousuo_listView uses the pager, indicator and buttons that
		// init looks up.
		init();
		search_top();                  //顶部信息
		sousuo_listView();
	}
	private void init() {
		fb = FinalBitmap.create(this);
		btn_bianji=(Button)findViewById(R.id.btn_bianji);
		btn_quxiao=(Button)findViewById(R.id.btn_quxiao);
		tv_result=(TextView)findViewById(R.id.tv_result);
		iv_back=(ImageView)findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish, this sets the exit animation for this screen.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});									//返回键
		
		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_pager);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The method returns true for every key, back or not, so each key press is reported as
		// handled here.
		if (keyCode ==KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
		return true;
	}
	private void search_top() {
	}
	private void sousuo_listView() {
		fileutil.GetFileContent(BaseConfig.zxlanmufile);
		mAdapter = new TabAdapter_collect(getSupportFragmentManager(),fb,CollectActivity.this);
		((TabAdapter_collect)mAdapter).setId(id);
		((TabAdapter_collect)mAdapter).setBtn_bianji001(btn_bianji,btn_quxiao);
		mViewPager.setAdapter(mAdapter);
		// The indicator is bound after the pager has its adapter and starts on the first tab.
		mIndicator.setViewPager(mViewPager, 0);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
