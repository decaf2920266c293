/*
 * Shows the information channels as swipeable pages under a tab indicator. onCreate first finds
 * the views and creates the shared FinalBitmap in init. It then builds a TabAdapter_message from
 * the contents of the cached channel file and hands the pager to the indicator at the requested
 * page. The back image and the hardware back key both finish with a slide-to-the-right animation.
 */
package cn.veltelix.xmt.dbwnews.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;
import cn.veltelix.xmt.dbwnews.subitem.message.TabAdapter_message;

import com.viewpagerindicator.TabPageIndicator;

import net.tsz.afinal.FinalBitmap;

/**
 * 资讯栏目：每个资讯栏目一页，打开时停在extra "page"指定的一页
 */
public class MessageActivity extends FragmentActivity {

	/**
	 * Created in init before the adapter, which receives it for its pages.
	 */
	public FinalBitmap fb;
	Intent intent;
	private FragmentStatePagerAdapter mAdapter;
	//视图集合
	private ViewPager mViewPager;
	//标题指示器
	private TabPageIndicator mIndicator;
	private ImageView iv_back;						//返回键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_message);
		intent = getIntent();
		// Must run before message_listView, which uses the views and fb set here.
		init();
		message_listView();
	}

	private void init() {
		fb = FinalBitmap.create(this);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_pager);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			// Consuming the key keeps the default back handling from running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 资讯列表初始化
	private void message_listView() {
		// The pages are defined by the text of BaseConfig.zxlanmufile as read by fileutil;
		// FragmentStatePagerAdapter keeps fragments only for pages near the current one and saves
		// the state of the others.
		mAdapter = new TabAdapter_message(getSupportFragmentManager(),
				fileutil.GetFileContent(BaseConfig.zxlanmufile), fb, this);
		mViewPager.setAdapter(mAdapter);
		// Without a "page" extra the indicator starts on index 0, the first tab.
		mIndicator.setViewPager(mViewPager, intent.getIntExtra("page", 0));
	}
}
