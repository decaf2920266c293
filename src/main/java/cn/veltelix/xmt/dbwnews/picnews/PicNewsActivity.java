/*
 * Shows one picture-news set. It reads the set id from the launching Intent, posts to a detail URL
 * built from that id and the user id, and parses the reply into a NewsItem with one child item per
 * picture. It then fills a swipeable gallery whose page changes update the title, caption and
 * counter. Most state sits in static fields shared by the activity, its inner load task and the
 * static nested collect task. The two collect buttons run enshrineRefreshDataTask with action 1 or
 * 2 and toggle each other on success. The comment SDK is registered in onCreate, and its toolbar
 * is added after the load.
 */
package cn.veltelix.xmt.dbwnews.picnews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.serverutils.connectionserver;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.ZhangZhen_.JsonCallback;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

import ts.json.java.bean.NewsItem;
import ts.json.java.server.NewServer;
import ts.json.java.server.impl.NewServerImpl;

public class PicNewsActivity extends Activity {

	public static final String ARG_SECTION_NUMBER = "section_number";
	static ScrollView scrollView1;
	/**
	 * Set to this activity in all(). The static getUserId_2 and the click handlers read
	 * preferences and the network type through it, so all() must run before them.
	 */
	private static Context context;

	/**
	 * Refilled by LoadDatasTask with one image URL per child item. Both next_one and setupViewer
	 * build their pager lists from it.
	 */
	private static String[] imgLinks = new String[] {};

	private Handler mHandler;

	/**
	 * Shared static helper for network type, HTTP posts, JSON callbacks and preferences. The
	 * static enshrineRefreshDataTask uses it too.
	 */
	private static ZhangZhen_ zhangZhen = new ZhangZhen_Impl();

	/**
	 * Filled by next_one from the parsed set. The collect buttons read pic_id at click time, so
	 * they send whatever next_one last stored.
	 */
	private static String pic_title, pic_content, pic_path, pic_count,
			pic_collect, pic_id;
	private static ImageView iv_enshrine, iv_enshrine_qx;
	private static TextView pic_texttitle, pic_textneirong, pic_tvcount;
	/**
	 * Empty array passed as the header list of every post in this class.
	 */
	private static String[] postHeaders = new String[] {};
	private static ImageView pic_ivback;
	private static LinearLayout pic_lay1, pic_lay2;
	private static UrlPagerAdapter pagerAdapter;
	private GalleryViewPager mViewPager;
	private static GalleryViewPager pic_mViewPager;

	/**
	 * getPicNews stores the loading placeholder bitmap here under the key "background_non_load"
	 * before each load.
	 */
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();

	private static NewServer newServer = new NewServerImpl();
	private static NewsItem newsItem = new NewsItem();
	private static List<NewsItem> newsItemList = new ArrayList<NewsItem>();
	private RelativeLayout RelativeLayout1;

	// 评论参数
	private CyanSdk cyanSdk;
	String newsID,PicNewId;
	String name;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_new);
		// 初始化评论
		cyinit();
		// cyanSdk is set here before all() starts the load whose result passes it to the comment
		// toolbar. If register throws, cyanSdk stays null and no toolbar is added.
		all();
	}

	private void all() {
		context = this;
		Intent intent = ((Activity) context).getIntent();
		Bundle extras = intent.getExtras();
		// getExtras() returns null when the Intent carries no extras, so the caller must supply an
		// "id" extra or this line throws.
		PicNewId = extras.getString("id");
		ImageView iv_loading = (ImageView) findViewById(R.id.imageView1);
		iv_loading.setVisibility(View.GONE);

		pic_lay1 = (LinearLayout) findViewById(R.id.pic_lay1);
		pic_lay2 = (LinearLayout) findViewById(R.id.pic_lay2);

		pic_ivback = (ImageView) findViewById(R.id.iv_back);
		pic_texttitle = (TextView) findViewById(R.id.pic_title);
		pic_textneirong = (TextView) findViewById(R.id.pic_textneirong);
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		iv_enshrine = (ImageView) findViewById(R.id.iv_enshrine);
		iv_enshrine_qx = (ImageView) findViewById(R.id.iv_enshrine_qx);
		ImageView iv_good = (ImageView) findViewById(R.id.iv_good);
		pic_tvcount = (TextView) findViewById(R.id.textView1);

		// The load runs asynchronously, and its onPostExecute is delivered on the main thread
		// after all() returns. This is why next_one can use RelativeLayout1 and the listeners even
		// though they are set further down.
		getPicNews();

		pic_ivback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 收藏点击事件
		iv_enshrine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 获取网络类型
				// getAPNType returning -1 is treated as no network, and then no request is sent.
				if (zhangZhen.getAPNType(context) == -1) {
					Toast.makeText(context, R.string.toast_no_network, 2000)
							.show();
				} else {
					// Action 1 means collect. It becomes part of the URL and selects the "_012"
					// result suffix.
					new enshrineRefreshDataTask(pic_id, context).execute(1);
				}

			}
		});

		// 取消收藏点击事件
		iv_enshrine_qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 获取网络类型
				if (zhangZhen.getAPNType(context) == -1) {
					Toast.makeText(context, R.string.toast_no_network, 2000)
							.show();
				} else {
					// Action 2 means remove from the collection. Any value other than 1 takes the
					// "_123" branch.
					new enshrineRefreshDataTask(pic_id, context).execute(2);
				}

			}
		});

		// Behaves the same as the back button.
		iv_good.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PicNewsActivity.this.finish();
			}
		});

		RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		// On message 100 it hides the RelativeLayout1 overlay, as next_one also does. Other
		// message codes are ignored.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 100:
						RelativeLayout1.setVisibility(View.GONE);
						break;

					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Does nothing without a network, which leaves the overlay shown. Example path: with set id
	 * "57" and user "u9" it is serverUrl + pictures_DetailUrl + "/57/u9".
	 */
	private void getPicNews() {
		// 先判断网络是否可用
		if (connectionserver.isNetworkAvailable(context.getApplicationContext())) {
			
			Bitmap image = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.loadingpic);
			imagesCache.put("background_non_load", image);
			
			try {
				// Gives the logged-in user id if one is saved, otherwise the stored "onlyid"
				// value.
				String userid = getUserId_2();
				pic_path = BaseConfig.serverUrl + BaseConfig.pictures_DetailUrl + "/"
						+ PicNewId + "/" + userid; // 拼接路径
				new LoadDatasTask(pic_path).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only "1" counts as collected and shows the remove button. Any other value, such as "0" or
	 * empty, shows the collect button. A null result throws NullPointerException.
	 */
	public static void getiscollect(String result) {
		if (result.equals("1")) {
			iv_enshrine.setVisibility(View.GONE);
			iv_enshrine_qx.setVisibility(View.VISIBLE);
		} else {
			iv_enshrine.setVisibility(View.VISIBLE);
			iv_enshrine_qx.setVisibility(View.GONE);
		}
	}

	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		String path = "";

		public LoadDatasTask(String path) {
			this.path = path;
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// Uses its own helper instance instead of the static one.
			ZhangZhen_ zhangZhen = new ZhangZhen_Impl();
			try {
				String json = zhangZhen.executeHttpPost(path, postHeaders);
				// Replaces the static set item and list, which next_one and the toolbar code later
				// read.
				newsItem = newServer.getWebServiceParticular_pic(json);
				newsItemList = newsItem.getL_NewsItem();
				// imgLinks is rebuilt to the list's size, so imgLinks[i] is the image of item i. The
				// pager position therefore also indexes newsItemList.
				imgLinks = new String[newsItemList.size()];
				for (int i = 0; i < newsItemList.size(); i++) {
					imgLinks[i] = newsItemList.get(i).getImgLink();
				}
				// An error reply (e.g. a set the server lacks) parses to an item without the set's id.
				if (newsItem.getId() != null)
					return 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// -1: the request or its reply failed. onPostExecute then leaves the screen loading, as
			// without a network.
			return -1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The static fields filled in doInBackground are passed on here, on the main thread.
			if (result == 0)
				next_one(newsItem, imgLinks, newsItemList);
		}
	}

	
	// 收藏
	public static class enshrineRefreshDataTask extends
			AsyncTask<Integer, Void, String> {
		private Context context;
		ZhangZhenServer zhangZhenServer = new ZhangZhenServerImpl();
		/**
		 * Starts at "0", so a failed request or a reply without StateCode produces a failure
		 * result ("0_012" or "0_123").
		 */
		String stateCode = "0";
		private String pic_id;

		public enshrineRefreshDataTask(String pic_id, Context context) {
			this.pic_id = pic_id;
			this.context = context;
		}

		@Override
		protected String doInBackground(Integer... params) {
			String result;
			if (params[0] == 1) {

				// 获取用户ID
				zLog.log(pic_id + "------00-----");
				try {
					String userid = zhangZhenServer.getyonghuID(context);
					// Example for pic_id "57", user "u9" and action 1: serverUrl + news_enshrine +
					// "/57/u9/1/dbw".
					String path = BaseConfig.serverUrl + BaseConfig.news_enshrine + "/"
							+ pic_id + "/" + userid + "/" + params[0] + "/dbw";
					String json = zhangZhen.executeHttpPost(path, postHeaders);
					// The callback stores the reply's StateCode. The result is built from
					// stateCode after this call returns.
					zhangZhen.getJson_ONE(json, new JsonCallback() {
						
						@Override
						public void getJSON(JSONObject json) {
							try {
								stateCode = json.getString("StateCode");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The "_012" suffix marks a collect attempt, so onPostExecute knows which toast
				// and button swap to use.
				result = stateCode + "_012";
			}else{ 
				zLog.log(pic_id + "------00-----");
				try {
					String userid = zhangZhenServer.getyonghuID(context);
					String path = BaseConfig.serverUrl + BaseConfig.news_enshrine + "/"
							+ pic_id + "/" + userid + "/" + params[0] + "/dbw";
					String json = zhangZhen.executeHttpPost(path, postHeaders);
					zhangZhen.getJson_ONE(json, new JsonCallback() {
						
						@Override
						public void getJSON(JSONObject json) {
							try {
								stateCode = json.getString("StateCode");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The "_123" suffix marks a remove attempt.
				result = stateCode + "_123";
			
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Only the four exact codes are handled. A result such as "2_012" shows nothing,
				// and exceptions raised here are swallowed by the empty catch.
				if (result.equals("0_012")) {
					Toast.makeText(context, "收藏失败！", 2000).show();
				} else if (result.equals("1_012")) {
					Toast.makeText(context, "已收藏", 2000).show();
					// Swaps the activity's static buttons so the one for the opposite action
					// shows.
					iv_enshrine_qx.setVisibility(View.VISIBLE);
					iv_enshrine.setVisibility(View.GONE);
				} else if (result.equals("0_123")) {
					Toast.makeText(context, "取消收藏失败！", 2000).show();
				} else if (result.equals("1_123")) {
					Toast.makeText(context, "收藏已取消", 2000).show();
					iv_enshrine_qx.setVisibility(View.GONE);
					iv_enshrine.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}

		}

	}

	/**
	 * Runs on the main thread after a successful load. It copies the set's fields, builds the
	 * gallery, shows the collect state, requests the comment toolbar and finally hides the
	 * overlay.
	 */
	public void next_one(NewsItem newsItem, String[] array,
			List<NewsItem> newsItemList) {
		pic_id = newsItem.getId();
		pic_title = newsItem.getTitle();
		pic_collect = newsItem.getCollect();
		pic_count = newsItem.getCount();
		List<String> links = new ArrayList<String>();
		Collections.addAll(links, array);
		pagerAdapter = new UrlPagerAdapter(context, links);
		pagerAdapter
				.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
					@Override
					public void onItemChange(int currentPosition) {
						// pic_count must be numeric, or Integer.valueOf throws. Example: with
						// pic_count "5", positions 0 to 4 show their child's title and caption and
						// "1/5" to "5/5". Position 5 or more only shows the last-picture toast.
						if (currentPosition < Integer.valueOf(pic_count)) {
							pic_texttitle.setText(newsItemList.get(currentPosition)
									.getTitle());
							pic_textneirong.setText(" " + newsItemList.get(currentPosition)
									.getContent());
							pic_tvcount.setText((currentPosition + 1) + "/" + pic_count);
							// Returns the caption area to the top so each new caption starts in
							// view.
							scrollView1.smoothScrollTo(0, 0);
						} else {
							Toast.makeText(context, "最后一张", Toast.LENGTH_SHORT).show();
						}
					}
				});
		pic_mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		// Keeps up to three pages on each side of the current one built.
		pic_mViewPager.setOffscreenPageLimit(3);
		pic_mViewPager.setAdapter(pagerAdapter);
		getiscollect(pic_collect);

		// 评论工具栏
		try {
			// The first child's image is the toolbar thumbnail. An empty list throws here, is
			// caught, and no toolbar is added. Example: pic_id "57" gives sharepic + "57.html".
			String pic = PicNewsActivity.newsItemList.get(0).getImgLink();
			String url = BaseConfig.sharepic + pic_id + ".html";
			addCommentToolbar(cyanSdk,pic_id,pic_title,url,pic);
		} catch (Exception e) {
		}

		// Reached even when the toolbar step failed, so the overlay always goes once the gallery
		// is set.
		RelativeLayout1.setVisibility(View.GONE);

	}

	// 初始化评论
	private void cyinit() {
		// 修改皮肤
		Config config = new Config();
		try {
			config.ui.toolbar_bg = Color.WHITE;
			config.comment.showScore = true;
			config.comment.uploadFiles = true;
			config.comment.anonymous_token = "YOUR_CYAN_ANONYMOUS_TOKEN"; // 设置默认游客登陆用户
			config.login.SSOLogin = true;// 允许免登陆登录
			config.login.SSO_Assets_ICon = "ico31.png"; // 设置头像
			// SSO登录方式时候的activity class
			config.login.loginActivityClass = Left_MenuInfo_Login.class; // 设置登录页面
		} catch (Exception e) {
		}
		try {
			CyanSdk.register(BaseConfig.yan_id, BaseConfig.yan_key,
					BaseConfig.yan_redirect, config);

			cyanSdk = CyanSdk.getInstance(this);
		} catch (CyanException e) {
			// 异常处理
			e.printStackTrace();
		}
	}

	/**
	 * Prefers "id" from the "user_Info" preferences. When that is absent, it falls back to the
	 * helper's "onlyid" value.
	 */
	public static String getUserId_2() {
		String userId;
		String onlyid;
		SharedPreferences settings = context.getSharedPreferences("user_Info",
				Context.MODE_APPEND);
		userId = settings.getString("id", null);
		if (userId != null) {
			onlyid = userId;
		} else {
			onlyid = zhangZhen.getSharedPreferences(context, "onlyid", 0);
		}
		return onlyid;
	}

	// 添加评论工具栏
	public static class CommentToolbarTask extends
			AsyncTask<Integer, Void, String> {

		private String newsID;
		private String name;
		private String newurl;
		private String imgPath;
		private final Activity activity;
		private CyanSdk cyanSdk;

		public CommentToolbarTask(CyanSdk cyanSdk, String newsID,
				String name, String newurl, String imgPath, Activity activity) {
			this.cyanSdk = cyanSdk;
			this.newsID = newsID;
			this.name = name;
			this.newurl = newurl;
			this.activity = activity;
			this.imgPath = imgPath;
		}

		/**
		 * Does no background work. The task only exists so that the toolbar is added in
		 * onPostExecute on the main thread.
		 */
		@Override
		protected String doInBackground(Integer... arg0) {

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// cyanSdk is null when registration in cyinit failed.
			if (cyanSdk != null)// 畅言注册失败时没有工具栏
				cyanSdk.addCommentToolbar(activity, newsID, name, newurl, imgPath);
			super.onPostExecute(result);
		}
	}

	/**
	 * Always hands the toolbar request to a new CommentToolbarTask rather than adding it directly.
	 */
	private void addCommentToolbar(CyanSdk cyanSdk, String newsID,
			String name, String newurl, String imgPath) {
		new CommentToolbarTask(cyanSdk, newsID, name, newurl, imgPath, this).execute();
	}

	/**
	 * Builds a separate adapter from the static imgLinks whose page change only toasts the
	 * position. It binds that adapter to the same viewer view through mViewPager.
	 */
	private void setupViewer() {

		List<String> links = new ArrayList<String>();
		Collections.addAll(links, imgLinks);
		UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, links);
		pagerAdapter
				.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
					@Override
					public void onItemChange(int currentPosition) {
						Toast.makeText(PicNewsActivity.this,
								"Current item is " + currentPosition,
								Toast.LENGTH_SHORT).show();
					}
				});
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(pagerAdapter);
	}

}
