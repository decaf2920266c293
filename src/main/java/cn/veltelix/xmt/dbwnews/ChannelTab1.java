/*
 * Provides a tab screen like ChannelTab, but extends FragmentActivity and drives its own Left_Menu
 * side menu. onCreate builds the TabAdapter from the column file. setUpMenu then creates the menu,
 * six items and a user header from the "user_info" preferences, and setListener wires the clicks.
 * setListener must run after setUpMenu because it uses the info and the items created there. Every
 * touch event is routed through Left_Menu, and menuListener keeps is_closed in step with the menu.
 * As a result, back either closes an open menu or runs a two-press exit.
 */
package cn.veltelix.xmt.dbwnews;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.channelInfo.ChooseChannel;
import cn.veltelix.xmt.dbwnews.channelInfo.SearchActivity;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.pactivity.Left_Menu;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.pactivity.Left_Menu_Item;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;
import cn.veltelix.xmt.dbwnews.subitem.TabAdapter;

import com.ts.rainstorm.tool.zToast;
import com.viewpagerindicator.TabPageIndicator;

import net.tsz.afinal.FinalBitmap;

public class ChannelTab1 extends FragmentActivity {
	private ViewPager mViewPager;

	private FragmentStatePagerAdapter mAdapter;

	private TabPageIndicator mIndicator;

	private Button btn_chanel;

	private TextView news_text;

	private Button leftMenu;// 设置左菜单
	private Left_MenuInfo info;
	private Left_Menu_Item item1, item2, item3, item4, item5, item6;// 设置子标签
	private Left_Menu Left_Menu;

	private TextView text1;// 按钮之一
	private TextView text2;// 按钮之一
	private TextView text3;// 按钮之一
	/**
	 * Configured in onCreate with a placeholder for loading and for failed images; the adapter is
	 * given a separate FinalBitmap instance created inline.
	 */
	private FinalBitmap fb;

	private SharedPreferences.Editor settingEditor; // 存储器
	private static SharedPreferences setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channeltab1);
		mIndicator = (TabPageIndicator) findViewById(R.id.id_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_pager);

		// 栏目文件内容作为标签来源
		mAdapter = new TabAdapter(getSupportFragmentManager(),
				fileutil.GetFileContent(BaseConfig.zxlanmufile), FinalBitmap.create(this), this);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);
		// The adapter and indicator calls here repeat the two lines above with the same values.
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);

		fb = FinalBitmap.create(this);// 初始化FinalBitmap模块
		fb.configLoadingImage(R.drawable.icon_profile);// 默认背景图片
		fb.configLoadfailImage(R.drawable.icon_profile);

		setUpMenu();

		setListener();

	}

	private void setUpMenu() {
		leftMenu = (Button) findViewById(R.id.btn_left);
		btn_chanel = (Button) findViewById(R.id.btn_chanel);
		news_text = (TextView) findViewById(R.id.news_chanel);
		Left_Menu = new Left_Menu(this);
		Left_Menu.setBackground(R.drawable.bg);
		Left_Menu.attachToActivity(this);
		Left_Menu.setMenuListener(menuListener);
		Left_Menu.setScaleValue(0.6f);// 设置缩放比例
		Left_Menu.setDirectionDisable(1);// 设置向右无动画

		item1 = new Left_Menu_Item(this, R.drawable.ic_launcher, "新闻");
		item2 = new Left_Menu_Item(this, R.drawable.ic_launcher, "收藏");
		item3 = new Left_Menu_Item(this, R.drawable.ic_launcher, "活动");
		item4 = new Left_Menu_Item(this, R.drawable.ic_launcher, "互动");
		item5 = new Left_Menu_Item(this, R.drawable.ic_launcher, "服务");
		item6 = new Left_Menu_Item(this, R.drawable.ic_launcher, "定位");
		Left_Menu.addMenuItem(item1, 0);
		Left_Menu.addMenuItem(item2, 0);
		Left_Menu.addMenuItem(item3, 0);
		Left_Menu.addMenuItem(item4, 0);
		Left_Menu.addMenuItem(item5, 0);
		Left_Menu.addMenuItem(item6, 0);

		// ctx is set to this by its field initializer, which runs before onCreate, so it is usable
		// here. Missing "img" or "name" keys come back as null and are passed to Left_MenuInfo as
		// they are.
		setting = ctx.getSharedPreferences("user_info", Context.MODE_APPEND);

		String img = setting.getString("img", null);
		String name = setting.getString("name", null);
		// 获取存储的图片和昵称

		info = new Left_MenuInfo(this, img, name);

	}

	private Context ctx = this;

	private void setListener() {
		// The header is added to the menu here, so info must already have been built by setUpMenu.
		Left_Menu.addMenuInfo(info);

		// Each item gets a menuOnclick carrying its 1-based position; menuOnclick uses that flag
		// to choose the action.
		item1.setOnClickListener(new menuOnclick(1));
		item2.setOnClickListener(new menuOnclick(2));
		item3.setOnClickListener(new menuOnclick(3));
		item4.setOnClickListener(new menuOnclick(4));
		item5.setOnClickListener(new menuOnclick(5));
		item6.setOnClickListener(new menuOnclick(6));
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(ChannelTab1.this, Left_MenuInfo_Login.class);
				startActivity(intent);

			}
		});

		leftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Left_Menu.openMenu(0);
			}
		});

		btn_chanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent();
				in.setClass(ChannelTab1.this, SearchActivity.class); // 搜索界面
				startActivity(in);
			}
		});

		news_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				new ChooseChannel(ChannelTab1.this).show();

			}
		});

	}

	/**
	 * Left_Menu calls these when it opens or closes. The left button is hidden while the menu is
	 * open and shown again when it closes, and is_closed records which state the menu is in.
	 */
	private Left_Menu.OnMenuListener menuListener = new Left_Menu.OnMenuListener() {
		@Override
		public void openMenu() {
			is_closed = false;
			leftMenu.setVisibility(View.GONE);

		}

		@Override
		public void closeMenu() {
			is_closed = true;
			leftMenu.setVisibility(View.VISIBLE);

		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// All touches go to Left_Menu and its result is returned as this activity's result, so
		// Left_Menu must exist before the first touch, which setUpMenu in onCreate ensures.
		return Left_Menu.dispatchTouchEvent(ev);
	}

	/**
	 * Starts false, so a back press before any close callback tries to close the menu rather than
	 * starting the exit countdown.
	 */
	private boolean is_closed = false;

	public Left_Menu getLeft_Menu() {
		return Left_Menu;
	}

	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is_closed) {
				// With the menu closed, the first press, or any press more than 2000 ms after the
				// last hint, shows the hint and records the time. For example, a press at 5000 ms
				// after a hint at 4000 ms exits.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(ChannelTab1.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
					// System.exit(0) ends the process and does not return.
					System.exit(0);
					super.onBackPressed();

				}
			} else {
				// With the menu open, back closes it; any exception is printed and swallowed, and
				// back is still consumed.
				try {
					Left_Menu.closeMenu();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every click closes the menu first. Flags 2 to 5 then show the flag number as a toast, while
	 * flags 1 and 6 only close the menu.
	 */
	public class menuOnclick implements View.OnClickListener {
		public int flag = 1;

		public menuOnclick(int flag) {
			this.flag = flag;
		}

		@Override
		public void onClick(View arg0) {
			Left_Menu.closeMenu();
			switch (flag) {
			case 2:
				zToast.toast(ChannelTab1.this, flag + "");

				break;
			case 3:
				zToast.toast(ChannelTab1.this, flag + "");

				break;
			case 4:
				zToast.toast(ChannelTab1.this, flag + "");

				break;
			case 5:
				zToast.toast(ChannelTab1.this, flag + "");

				break;
			default:
				break;
			}

		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_OK:

			Bundle bundle = data.getExtras();
			String str = bundle.getString("FromB");
			Toast.makeText(this, str, 2000).show();
			break;

		default:
			break;
		}

	}

}
