/*
 * Builds a left sliding menu for activities that extend this class, binds its buttons to open
 * other screens, and keeps the menu header showing the stored user's avatar and login icon. A
 * subclass calls initmenu, which inflates the menu through initData, binds clicks in btn_menuinfo
 * and loads the rotation animations in donghua. menuzuoyou then hooks a toolbar button that
 * toggles the menu. The isClick flag and the two animations are shared by that button and the open
 * and close listeners, so taps and swipes agree on the menu state. User details come from
 * SharedPreferences and, through getCY, from the Cyan SDK.
 */
package cn.veltelix.xmt.modification.pactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.channelInfo.CollectActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.SearchActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.SetActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.SetFeedBackActivity;
import cn.veltelix.xmt.dbwnews.channelInfo.TuiSongActivity;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.pactivity.P_util;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.modification.duanshi.BianminActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.UserInfoResp;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("InflateParams")
public class P_Activity_m extends FragmentActivity {
	public SlidingMenu menu; // 侧边栏
	private CyanSdk sdk;
	public FinalBitmap fb;
	public ZhangZhen_ zz_ = new ZhangZhen_Impl();
	public ZhangZhenServer zzs = new ZhangZhenServerImpl();

	/**
	 * Filled by the success callback in getCY and returned from it.
	 */
	private P_util userInfo = new P_util();
	private Context ctx = P_Activity_m.this;
	private ImageView headpic, login, headbian, img_dl;
	private Button sc_btn, bm_btn, ss_btn, yj_btn, sz_btn, ts_btn, Cbtn_zuo;
	private String dishi_uuid = ""; // 用户地市uuid
	/**
	 * True while the menu is open; set by the toolbar button and by the open and close listeners.
	 */
	public Boolean isClick = false;// 标志左右点击事件的触发状态
	Animation operatingAnimP, operatingAnimM;
	/**
	 * Written by getID each time it runs, replacing the previous reference.
	 */
	public static SharedPreferences setting;
	public static SharedPreferences s;

	public void initmenu(Context ctx) {
		// FinalBitmap shows txbj_03 while loading and on failure, the same image onOpen uses when
		// no avatar is stored.
		fb = FinalBitmap.create(ctx);
		fb.configLoadingImage(R.drawable.txbj_03);
		fb.configLoadfailImage(R.drawable.txbj_03);
		menu = new SlidingMenu(ctx);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		int[] int_w_h = zz_.get_width_height_zz(ctx);
		// Menu width is 70% of the first value from get_width_height_zz. Multiplying before
		// dividing keeps precision: 1080 * 70 / 100 = 756.
		menu.setBehindWidth(int_w_h[0] * 70 / 100);
		menu.setFadeDegree(0.95f);
		menu.attachToActivity(P_Activity_m.this, SlidingMenu.SLIDING_CONTENT);
		// initData must run before btn_menuinfo, because it assigns the buttons that btn_menuinfo
		// binds; an exception here is caught and dropped.
		try {
			menu.setMenu(this.initData(0));
		} catch (Exception e) {
		}
		menu.setMode(SlidingMenu.LEFT);
		menu.setShadowDrawable(R.drawable.shadow);
		// SlidingMenu 的点击事件;
		btn_menuinfo();
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				// Marking the menu open here means a later tap on the toolbar button closes it
				// instead of opening it again.
				isClick = true;
				Cbtn_zuo.startAnimation(operatingAnimP);
				SharedPreferences setting = ctx.getSharedPreferences(
						"user_Info", Context.MODE_APPEND);
				String id = setting.getString("id", null);
				String nick = setting.getString("nick", null);
				String pic = setting.getString("headpic", null);

				// Prefers the cached z_user_location entry; if its first value is missing, it
				// copies values from user_location and location into z_user_location so later
				// openings can read dishi_uuid from the cache.
				String z_strlocationID = zz_
						.getSharedPreferences(P_Activity_m.this,
								"z_user_location", 0);
				if (z_strlocationID != null) {
					dishi_uuid = zz_.getSharedPreferences(
							P_Activity_m.this, "z_user_location", 1);
				} else {
					String strlocationID = zz_
							.getSharedPreferences(P_Activity_m.this,
									"user_location", 0);
					dishi_uuid = zz_.getSharedPreferences(
							P_Activity_m.this, "user_location", 4);
					List<String> l = new ArrayList<String>();
					l.add(strlocationID);
					l.add(dishi_uuid);
					l.add(zz_.getSharedPreferences(
							P_Activity_m.this, "location", 1));
					zz_.setSharedPreferencesEditor(
							P_Activity_m.this, "z_user_location", l);
				}
				// A stored headpic URL means a logged-in user: load the avatar, show its frame and
				// switch the login icon; otherwise reset all three.
				if (pic != null) {
					fb.display(headpic, pic);
					headbian.setVisibility(View.VISIBLE);
					img_dl.setImageResource(R.drawable.ydlz_18);
				} else {
					headpic.setImageResource(R.drawable.txbj_03);
					headbian.setVisibility(View.INVISIBLE);
					img_dl.setImageResource(R.drawable.dlz_18);
				}
			}
		});
		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				// Keeps isClick in step when the menu is closed by a swipe rather than the button.
				isClick = false;
				Cbtn_zuo.startAnimation(operatingAnimM);
			}
		});
		// The listeners and menuzuoyou use operatingAnimP and operatingAnimM, which stay null
		// until this call loads them.
		donghua(ctx);
	}

	/**
	 * Asks the Cyan SDK for the current user and copies sign, image URL and nickname into userInfo
	 * when the request succeeds; a failed request leaves userInfo unchanged.
	 */
	protected P_util getCY() {
		sdk = CyanSdk.getInstance(this);
		CyanRequestListener<UserInfoResp> listener = new CyanRequestListener<UserInfoResp>() {

			@Override
			public void onRequestSucceeded(UserInfoResp data) {

				String yanid = data.sign.toString();
				String img = data.img_url.toString();
				String name = data.nickname.toString();
				userInfo.setIds(yanid);
				userInfo.setImgs(img);
				userInfo.setNickname(name);
			}

			@Override
			public void onRequestFailed(CyanException e) {

			}
		};
		// A CyanException thrown by the request is dropped and userInfo is returned as it stands.
		try {
			sdk.getUserInfo(listener);
		} catch (CyanException e2) {
		}
		return userInfo;
	}

	/**
	 * Loads the clockwise and counter-clockwise rotations played on the toolbar button when the
	 * menu opens and closes; the linear interpolator keeps the turn speed constant.
	 */
	private void donghua(Context ctx) {
		// 设置左右转的动画加速器
		operatingAnimP = AnimationUtils
				.loadAnimation(ctx, R.anim.rotate_plus);
		operatingAnimP.setInterpolator(new LinearInterpolator());
		operatingAnimM = AnimationUtils
				.loadAnimation(ctx, R.anim.rotate_minus);
		operatingAnimM.setInterpolator(new LinearInterpolator());
	}

	// 菜单点击回调
	public bageanniu bage;

	/**
	 * Must be called before the collect button is clicked, since that click calls
	 * bage.baonclick(0).
	 */
	public void bagean(bageanniu bage) {
		this.bage = bage;
	}

	// 定义接口对象
	public interface bageanniu {
		public void baonclick(final int a);

		public void baonclick2(final String pid, final String nick,
				final String headpic);
	}

	private void btn_menuinfo() {
		sc_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The collect screen receives the user id from zzs as the "id" extra.
				String id = zzs.getyonghuID(ctx);
				// 收藏
				Intent intent = new Intent(ctx, CollectActivity.class);
				intent.putExtra("id", id);
				ctx.startActivity(intent);
				// Called after startActivity so the new screen slides in from the right while this
				// one slides out left.
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				bage.baonclick(0);
				menu.toggle();

			}
		});
		// The remaining buttons share one pattern: open the target screen, play the slide
		// transition, then close the menu with toggle.
		bm_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(P_Activity_m.this.ctx, BianminActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				menu.toggle();

			}
		});
		ss_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(P_Activity_m.this.ctx, SearchActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				menu.toggle();
			}
		});
		yj_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(P_Activity_m.this.ctx,
						SetFeedBackActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				menu.toggle();
			}
		});
		sz_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(P_Activity_m.this.ctx, SetActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				menu.toggle();
			}
		});
		ts_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(P_Activity_m.this.ctx, TuiSongActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				menu.toggle();
			}
		});

		// These views are looked up through the activity's findViewById, not through the inflated
		// menu view.
		headpic = (ImageView) findViewById(R.id.left_headpicw);
		headbian = (ImageView) findViewById(R.id.left_headbian);
		img_dl = (ImageView) findViewById(R.id.img_dl);

		headpic.setBackgroundResource(R.drawable.txbj_03);
		login = (ImageView) findViewById(R.id.left_login_btn);
		// The avatar area's login button opens the login screen only when no user id is stored.
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDl();
			}
		});

	}

	View initData(int index) {
		// Inflated with no parent so the view can be handed to SlidingMenu.setMenu; the Button
		// fields are rebound on every call.
		View v = LayoutInflater.from(this).inflate(R.layout.left_menu2_m, null);
		sc_btn = (Button) v.findViewById(R.id.sc_btn);
		bm_btn = (Button) v.findViewById(R.id.bm_btn);
		sc_btn = (Button) v.findViewById(R.id.sc_btn);
		ss_btn = (Button) v.findViewById(R.id.ss_btn);
		yj_btn = (Button) v.findViewById(R.id.yj_btn);
		sz_btn = (Button) v.findViewById(R.id.sz_btn);
		ts_btn = (Button) v.findViewById(R.id.ts_btn);

		return v;
	}

	/**
	 * 侧边栏打开和关闭的状态
	 * 
	 * @param btn_zuo
	 */
	public void menuzuoyou(Button btn_zuo) {
		// Must be called before the menu is first opened or closed, because both listeners animate
		// Cbtn_zuo.
		Cbtn_zuo = btn_zuo;
		Cbtn_zuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips isClick and plays the matching rotation before toggling, so a tap while
				// the menu is closed plays operatingAnimP.
				if (isClick == false) {
					isClick = true;
					Cbtn_zuo.startAnimation(operatingAnimP);
				} else {
					isClick = false;
					Cbtn_zuo.startAnimation(operatingAnimM);
				}
				menu.toggle();
			}
		});
	}

	/**
	 * Reads "id" and "type" from the user_id preferences; a missing key gives a null value in the
	 * map.
	 */
	protected Map<String, String> getID() {
		Map<String, String> map = new HashMap<String, String>();
		setting = ctx.getSharedPreferences("user_id",
				Context.MODE_APPEND);
		String id = setting.getString("id", null);
		String type = setting.getString("type", null);
		map.put("id", id);
		map.put("type", type);
		return map;
	}

	/**
	 * Uses the user_Info preferences, unlike getID; when no id is stored it starts
	 * Left_MenuInfo_Login with request code 1 and closes the menu, and when one is stored it does
	 * nothing.
	 */
	protected void getDl() {
		SharedPreferences setting = ctx.getSharedPreferences("user_Info",
				Context.MODE_APPEND);
		String id = setting.getString("id", null);
		if (id == null) {
			Intent intent = new Intent(P_Activity_m.this,
					Left_MenuInfo_Login.class);
			startActivityForResult(intent, 1);
			// 左右滑动的效果
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			menu.toggle();
		}
	}

}
