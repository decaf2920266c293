/*
 * Shows a welcome screen that fades in over two seconds and then opens ChannelTab_m. While it is
 * shown, it also registers the Cyan comment SDK, initializes the push SDK, asks for a location fix
 * and resolves a user id. onCreate drives all of this: changyan and initData run on the main
 * thread, onlyid runs on a background thread, and dingwei hands a callback to the location helper.
 * The user id and location are kept through dataHelper's shared-preference calls under the keys
 * "onlyid", "location" and "user_location". Only the end of the fade decides when the screen is
 * left, not the id or location work.
 */
package cn.veltelix.xmt.modification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import com.baidu.location.BDLocation;
import com.igexin.sdk.PushManager;
import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ts.rainstorm.baidu.RS_BaiduServer;
import com.ts.rainstorm.baidu.impl.RS_BaiduServerImpl;
import com.ts.rainstorm.baidu.tool.RS_BaiduTool_City;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome_m extends Activity {

	/**
	 * Set in changyan from CyanSdk.getInstance, after register has been attempted.
	 */
	private CyanSdk cyanSdk;

	private Context mContext;
	private String android_id; // 设备ID号（唯一ID号）
	private RS_BaiduServer baiduLocator; // 百度
	View view;
	/**
	 * Empty post parameters, so the id reaches the server only through the URL path.
	 */
	String[] httpParams = {};
	private AlphaAnimation start_anima;
	private ZhangZhenServer dataServer = new ZhangZhenServerImpl();
	/**
	 * Filled by the JSON callback in onlyid; "" means no id has been obtained.
	 */
	String userId = "";
	private ZhangZhen_ dataHelper = new ZhangZhen_Impl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field because initData animates this same inflated view.
		view = View.inflate(this, R.layout.activity_welcome_m, null);
		baiduLocator = new RS_BaiduServerImpl();
		// The locator must be created and set up here, before dingwei calls RS_location on it.
		baiduLocator.RS_location_Oncreate(this);
		// onlyid reads mContext, so it must be assigned before that call.
		mContext = this;
		setContentView(view);
		changyan();
		initView();
		initData();
		// 网络请求不能在主线程，唯一ID在后台取
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				onlyid();
			}
		});
		dingwei();
		PushManager.getInstance().initialize(this.getApplicationContext());
	}

	/**
	 * 获取设备唯一ID
	 * 
	 */
	private void onlyid() {
		// A null read means no id is stored yet; once one is stored, the whole method does
		// nothing.
		String only_id = dataHelper
				.getSharedPreferences(Welcome_m.this, "onlyid", 0);
		if (only_id == null) {
			// Non-empty file content is sent as the id, so an id written by an earlier run is
			// reused instead of taking a new device identity.
			String out_only_id = dataHelper.outputfile(BaseConfig.PATH1
					+ "/sfdsgdgfsdfds");
			boolean bonly_id = false;
			if (out_only_id.equals("")) {
				bonly_id = false;
			} else {
				bonly_id = true;
			}
			String xmlOnly = "";
			if (bonly_id) {
				try {
					// URL is serverUrl + only_url + "/" + id + "/1"; for example, id abc gives
					// .../abc/1.
					xmlOnly = dataHelper.executeHttpPost(BaseConfig.serverUrl
							+ BaseConfig.only_url + "/" + out_only_id + "/1",
							httpParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					// No id in the file: take the device identity from dataServer and save it with
					// fileutil.SaveFile before posting it.
					android_id = dataServer.androidIdentityCard(mContext);
					fileutil.SaveFile(android_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					xmlOnly = dataHelper.executeHttpPost(BaseConfig.serverUrl
							+ BaseConfig.only_url + "/" + android_id + "/1",
							httpParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			/**
			 * 转换数据接口
			 */
			try {
				// The response text, or "" if the post threw, is parsed here; the callback copies
				// its "userid" field into userId.
				dataHelper.getJson_ONE(xmlOnly, new ZhangZhen_.JsonCallback() {
					@Override
					public void getJSON(JSONObject jsonObject) {
						try {
							userId = jsonObject.getString("userid");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stored only when the request and parse gave an id; otherwise userId is still the
			// initial "", nothing is stored and the request is made again at the next start.
			if (!userId.equals("")) {
				List<String> values = new ArrayList<String>();
				values.add(userId);
				dataHelper.setSharedPreferencesEditor(Welcome_m.this, "onlyid", values);
			}
		}
	}

	private void initView() {
	}

	private void initData() {
		// Fades from 30% to full opacity over 2000 ms, and the end of the fade triggers
		// redirectTo.
		start_anima = new AlphaAnimation(0.3f, 1.0f);
		start_anima.setDuration(2000);
		view.startAnimation(start_anima);
		start_anima.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				redirectTo();
			}
		});
	}

	/**
	 * 百度定位
	 */
	private void dingwei() {
		try {
			baiduLocator.RS_location(this, new RS_BaiduServer.RS_locationServer() {
				@Override
				public void locationLoading(BDLocation location)
						throws Exception {
					String strName = location.getCity();
					// The city name is the key into both lookup tables; a name missing from them
					// yields null for the id and the uuid.
					String strID = RS_BaiduTool_City.getCity().get(strName);
					String StrJingDu = String
							.valueOf(location.getLongitude());// 经度
					String StrWeiDu = String.valueOf(location.getLatitude()); // 纬度
					String StrUuid = RS_BaiduTool_City.getCityUUID().get(
							strName);
					// Order is id, name, longitude, latitude, uuid, and that position order is
					// what is stored.
					List<String> values = new ArrayList<String>();
					values.add(strID);
					values.add(strName);
					values.add(StrJingDu);
					values.add(StrWeiDu);
					values.add(StrUuid);
					dataHelper.setSharedPreferencesEditor(Welcome_m.this,
							"location", values);
					String strlocationID = dataHelper
							.getSharedPreferences(Welcome_m.this,
									"user_location", 0);
					// "user_location" is written only while absent, so the first fix sets it and
					// later fixes update only "location".
					if (strlocationID == null) {
						dataHelper.setSharedPreferencesEditor(
								Welcome_m.this, "user_location", values);
					}
				}
			}, 999);
		} catch (Exception e1) {
			e1.getMessage();
		}
	}

	private void redirectTo() {
		Intent it = new Intent(getApplicationContext(), ChannelTab_m.class);
		startActivity(it);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		// Finishing removes this screen, so going back from ChannelTab_m does not return here.
		this.finish();
	}

	/**
	 * 初始化畅言参数
	 */
	private void changyan() {
		// The config must be filled before register, which takes the app id, key and redirect from
		// BaseConfig; a CyanException is only printed.
		Config config = new Config();
		// UI配置
		config.ui.toolbar_bg = Color.WHITE;
		// 启用评分功能
		config.comment.showScore = true;
		// 图文评论
		config.comment.uploadFiles = true;
		// 匿名评论
		config.comment.anonymous_token = "YOUR_CYAN_ANONYMOUS_TOKEN";
		// 启动单点登录
		config.login.SSOLogin = true;
		// 自定义第三方登录入口图标
		config.login.SSO_Assets_ICon = "ico31.png";
		// 设置登录触发activity
		config.login.loginActivityClass = Left_MenuInfo_Login.class;
		try {
			CyanSdk.register(BaseConfig.yan_id, BaseConfig.yan_key,
					BaseConfig.yan_redirect, config);
		} catch (CyanException e) {
			e.printStackTrace();
		}
		cyanSdk = CyanSdk.getInstance(this);
	}
}
