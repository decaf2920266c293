/*
 * Shows one picture set as a swipeable gallery, with a title and text for each image, a counter, a
 * comment toolbar and collect and uncollect buttons. onCreate sets up a one-page ViewPager whose
 * only page is FixToolBarSectionFragment. That fragment binds its views into static fields of the
 * activity and calls getPicNews. getPicNews runs LoadDatasTask, which fetches the set, downloads
 * every image and then calls next_one on the main thread to fill the gallery, set the collect
 * buttons through getiscollect and add the toolbar. enshrineRefreshDataTask sends a collect or
 * uncollect request and swaps the two buttons, so the fragment's views must be bound before it or
 * getiscollect runs.
 */
package cn.veltelix.xmt.dbwnews.pic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.server.AppNewsServer;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.AppNewsServerImpl;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.serverutils.connectionserver;
import cn.veltelix.xmt.dbwnews.serverutils.fileutil;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

import ts.json.java.bean.NewsItem;
import ts.json.java.server.NewServer;
import ts.json.java.server.impl.NewServerImpl;

/**
 * Nearly all state lives in static fields, shared by every instance, by the fragment, by both
 * tasks and by getiscollect; the fragment's onCreateView is what assigns the view fields.
 */
public class PicNewsDatilActivity extends FragmentActivity {
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	static ZhangZhen_ rainstormServer = new ZhangZhen_Impl();
	private static Context context;
	private static String page;
	public static View rootView;
	
	/**
	 * Every POST passes this empty parameter list; the set id, user id and action travel in the
	 * URL path built next to each call.
	 */
	private static String[] noParams = new String[] {};
	private static PicMyGallery pic_gallery;
	private static Handler handler = new Handler();
	private static ImageView pic_ivback;
	private static String PicNewId;
	/**
	 * In the code shown, the only entry put here is the placeholder bitmap added by getPicNews
	 * under "background_non_load".
	 */
	public static HashMap<String, Bitmap> imagesCache = new HashMap<String, Bitmap>();
	private static int cuIndex = 1;
	private static NewServer newsServer = new NewServerImpl();
	private static NewsItem newsResult = new NewsItem();
	static List<NewsItem> newsItems = new ArrayList<NewsItem>();
	private static PicImageGalleryAdapter adapter;
	static LinearLayout pic_lay1;
	static LinearLayout pic_lay2;
	static TextView pic_texttitle;
	static TextView pic_textneirong;
	static ScrollView scrollView1;
	static TextView pic_tvcount;
	private static String pic_content;
	static String pic_count;
	static String pic_id;
	private static String pic_title;
	private static String pic_collect;
	private static ImageView iv_enshrine;
	private static ImageView iv_enshrine_qx;
	public static int screenWidth;
	public static int screenHeight;
	private static String pic_path;
	public static String pic_URL;
	/**
	 * Filled on the background thread by LoadDatasTask and handed to the gallery adapter in
	 * next_one together with newsItems.
	 */
	public static List<Bitmap> picBitmaps = new ArrayList<Bitmap>();
	public static FinalBitmap fb;
	ZhangZhenServer zzs = new ZhangZhenServerImpl();
	float beforeLenght = 0.0F;
	float afterLenght = 0.0F;
	boolean isScale = false;
	float currentScale = 1.0F;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 无标题
		setContentView(R.layout.yan_cy);
		// The adapter reports a count of 1, so the pager only ever creates the fragment for
		// position 0.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// 得到屏幕的宽和高
		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case 0:
	    		break;
		}
	};


	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否是返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the back key clears these cached files; the fragment's back image calls finish
			// directly, without this cleanup.
			fileutil.DeleteCacheFiles(BaseConfig.news_pic_Dic+ "/d");
			finish();
			// Returning true consumes the key, so the default back handling in super does not also
			// run.
			return true;
		}
		// Other keys (e.g. volume) go on to the system.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try{
			// 监听横竖屏代码
			super.onConfigurationChanged(newConfig);
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			}}catch(Exception e){}
	}

	// 该类主要负责加载fragment
	// 也就是fragment的第一页第二页第三页。。。
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		/**
		 * Only position 0 is ever requested because getCount is 1, so the plain Fragment branch is
		 * not reached while the count stays 1.
		 */
		public Fragment getItem(int position) {
			Fragment fragment;
			if (position == 0) {
				fragment = new FixToolBarSectionFragment();// 图集＋评论
			} else {
				fragment = new Fragment();
			}
			Bundle args = new Bundle();
			args.putInt(FixToolBarSectionFragment.ARG_SECTION_NUMBER,
					position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		// 记住这块加载的fragment要告诉系统，在这个类里需要多少，1.主要是（图集，标题，评论）
		@Override
		public int getCount() {
			return 1;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// A null title leaves any title strip empty for the single page.
			return null;
		}
	}

	// 存放图集，标题，评论的页面
	public static class FixToolBarSectionFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		public static final String ARG_SECTION_NUMBER = "section_number";
		/**
		 * Stays null if register throws; next_one wraps its addCommentToolbar call in a try that
		 * absorbs the resulting exception.
		 */
		private CyanSdk cyanSdk;
		RelativeLayout RelativeLayout1;
		/**
		 * Hides the RelativeLayout1 loading overlay when it receives a message whose what is 100.
		 */
		private Handler mHandler;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Any exception while the fields are being filled is swallowed, so register still runs
			// with whatever config was set before it.
			Config config = new Config();
			try {
				config.ui.toolbar_bg = Color.WHITE; // 底部工具条背景
				config.comment.showScore = true;
				config.comment.uploadFiles = true;
				config.comment.anonymous_token = "YOUR_CYAN_ANONYMOUS_TOKEN";
				config.login.SSOLogin = true;
				config.login.SSO_Assets_ICon = "ico31.png";
				config.login.loginActivityClass = Left_MenuInfo_Login.class;
			} catch (Exception e) {
			}
			// 初始化SDK
			try {
				CyanSdk.register(BaseConfig.yan_id, BaseConfig.yan_key, BaseConfig.yan_redirect, config);
				// Both calls share one try, so getInstance runs only after register has returned
				// without throwing.
				cyanSdk = CyanSdk.getInstance(getActivity());
			} catch (CyanException e) {
				e.printStackTrace();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			// The static context must be set before getPicNews, getUserId_2 and next_one run,
			// because all three read it.
			context = getActivity();
			// Precondition: the launching Intent must carry extras holding "id"; with no extras,
			// getExtras() returns null and this line throws.
			PicNewId = ((Activity) context).getIntent().getExtras().getString(
					"id");
			rootView = inflater.inflate(R.layout.pic_news, container, false);
			ImageView iv_loading = (ImageView) rootView
					.findViewById(R.id.imageView1);//加载
			// Loading progress is shown by the RelativeLayout1 overlay, which next_one hides, not
			// by this image.
			iv_loading.setVisibility(View.GONE);
			pic_gallery = (PicMyGallery) rootView
					.findViewById(R.id.pic_mygallery);
			pic_gallery.setVerticalFadingEdgeEnabled(false);
			pic_gallery.setHorizontalFadingEdgeEnabled(false);
			pic_lay1 = (LinearLayout) rootView.findViewById(R.id.pic_lay1);	//标题布局
			pic_lay2 = (LinearLayout) rootView.findViewById(R.id.pic_lay2);	//内容布局
			pic_ivback = (ImageView) rootView
					.findViewById(R.id.iv_back);//返回按钮
			iv_enshrine = (ImageView) rootView
					.findViewById(R.id.iv_enshrine); //收藏
			pic_texttitle = (TextView) rootView.findViewById(R.id.pic_title);
			pic_textneirong = (TextView) rootView
					.findViewById(R.id.pic_textneirong);//内容
			scrollView1 = (ScrollView) rootView
					.findViewById(R.id.scrollView1); //将滚动过的内容重置
			iv_enshrine = (ImageView) rootView
					.findViewById(R.id.iv_enshrine); //收藏
			iv_enshrine_qx = (ImageView) rootView
					.findViewById(R.id.iv_enshrine_qx); //取消收藏
			ImageView iv_good = (ImageView) rootView.findViewById(R.id.iv_good);//赞
			pic_tvcount = (TextView) rootView
					.findViewById(R.id.textView1); //显示几/几

			// Runs before RelativeLayout1 and mHandler are assigned below. That order still works
			// because onPostExecute is delivered on the main thread, which cannot happen until
			// onCreateView has returned.
			getPicNews();
			// 点击ImageView 显示标题内容 收藏 赞等等
			pic_ivback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});

			pic_gallery
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
												   View view, int position, long id) {
							// position indexes newsItems directly, because the gallery adapter was
							// built from that same list. For example, position 2 with pic_count
							// "5" shows "3/5".
							pic_texttitle.setText(newsItems.get(position)
									.getTitle());
							pic_textneirong.setText(" " + newsItems.get(position)
									.getContent());
							pic_tvcount.setText((position + 1)
									+ "/" + pic_count); //当前页/总页数
							scrollView1.smoothScrollTo(0, 0);//滚动过的内容重置
						}
						public void onNothingSelected(AdapterView<?> parent) {
						}

						private LinearLayout findViewById(
								int scrolllinearlayout) {
							return null;
						}
					});

			pic_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Tapping an image shows or hides the title and text layouts together, keyed
					// on pic_lay1. If pic_lay1 were GONE, neither branch would run.
					if (pic_lay1.getVisibility() == View.INVISIBLE) {
						pic_lay1.setVisibility(View.VISIBLE);
						pic_lay2.setVisibility(View.VISIBLE);
					} else if (pic_lay1.getVisibility() == View.VISIBLE) {
						pic_lay1.setVisibility(View.INVISIBLE);
						pic_lay2.setVisibility(View.INVISIBLE);
					}
				}
			});

			iv_enshrine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A network type of -1 is treated as offline, and only a toast is shown;
					// otherwise action 1 (collect) is sent.
					if (rainstormServer.getAPNType(getActivity()) == -1) {
						Toast.makeText(getActivity(),
								R.string.toast_no_network,
								2000).show();
					} else {
						new enshrineRefreshDataTask(pic_id, getActivity())
								.execute(1);
					}
				}
			});
			iv_enshrine_qx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rainstormServer.getAPNType(getActivity()) == -1) {
						Toast.makeText(getActivity(),
								R.string.toast_no_network,
								2000).show();
					} else {
						// Action 2 asks the server to cancel the collection; the task suffixes its
						// result with "_123" for this case.
						new enshrineRefreshDataTask(pic_id, getActivity())
								.execute(2);
					}
				}
			});
			iv_good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});

			RelativeLayout1 = (RelativeLayout) rootView
					.findViewById(R.id.RelativeLayout1);
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// The message is only handled while the main thread is not interrupted.
					if (!Thread.currentThread().isInterrupted()) {
						switch (msg.what) {
							case 100:
								RelativeLayout1.setVisibility(View.GONE);
								break;
						}
					}
					super.handleMessage(msg);
				}
			};
			return rootView;
		}

		private void getPicNews() {
			// With no network nothing is requested, so the loading overlay stays visible.
			if (connectionserver.isNetworkAvailable(context
					.getApplicationContext())) {
				// 加载默认数据
				Bitmap loadingImage = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.loadingpic);
				imagesCache.put("background_non_load", loadingImage);
				try {
					String userid = getUserId_2();
					// URL shape: serverUrl + pictures_DetailUrl + "/" + set id + "/" + user id.
					// For example, set "42" and user "u7" end in ".../42/u7".
					pic_path = BaseConfig.serverUrl
							+ BaseConfig.pictures_DetailUrl
							+ "/"
							+ PicNewId + "/" + userid;
					new LoadDatasTask(pic_path).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Called on the main thread once LoadDatasTask has filled newsResult, newsItems and
		 * picBitmaps. getiscollect calls equals on pic_collect, so the server must supply a
		 * collect value.
		 */
		public void next_one(NewsItem newsItem, List<Bitmap> bitmaps) {
			pic_id = newsItem.getId();
			pic_title = newsItem.getTitle();
			pic_collect = newsItem.getCollect();
			pic_count = newsItem.getCount();

			adapter = new PicImageGalleryAdapter(newsItems, bitmaps,
					context, fb);
			pic_gallery.setAdapter(adapter);
			getiscollect(pic_collect);
			try{
			// The toolbar uses the first image's link; an empty newsItems makes get(0) throw,
			// which the surrounding try absorbs, so no toolbar is added.
			String imgLink = newsItems.get(0).getImgLink();
			String pic_url = BaseConfig.sharepic + pic_id + ".html";

			// 添加评论工具条
			cyanSdk.addCommentToolbar((ViewGroup) rootView, pic_id, pic_title,
					pic_url, imgLink);}catch(Exception e){}
			// Sits outside the try, so the overlay is hidden even when adding the toolbar fails.
			RelativeLayout1.setVisibility(View.GONE);
		}
		/**
		 * Blocking download, called from doInBackground. It allows a 6-second connect timeout,
		 * bypasses caches and returns null on any exception or when the stream cannot be decoded.
		 */
		public Bitmap getHttpBitmap(String url) {
			URL myFileURL;
			Bitmap bitmap = null;
			try {
				myFileURL = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) myFileURL
						.openConnection();
				conn.setConnectTimeout(6000);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
			String path = "";

			public LoadDatasTask(String path) {
				this.path = path;
			}

			@Override
			protected Integer doInBackground(Integer... params) {
				// This local server object shadows the static rainstormServer for this request
				// only.
				ZhangZhen_ rainstormServer = new ZhangZhen_Impl();
				try {
					String json = rainstormServer.executeHttpPost(path, noParams);
					// Writes the shared static fields from the background thread; next_one reads
					// them only after onPostExecute hands control back to the main thread.
					newsResult = newsServer.getWebServiceParticular_pic(json);// 处理json
					newsItems = newsResult.getL_NewsItem();//拿到图集列表
					picBitmaps.clear();//在循环之前，先清空
					// Images are fetched one after another, so a set of n images can wait up to n
					// connect timeouts before the gallery appears.
					for (int i = 0; i < newsItems.size(); i++) {
						pic_URL = newsItems.get(i).getImgLink();
						// Added even when the download returned null, so index i in picBitmaps always
						// matches index i in newsItems.
						picBitmaps.add(getHttpBitmap(pic_URL));
					}
					// An error reply parses to an item without the set's id.
					if (newsResult.getId() != null)
						return 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// -1: the request or its reply failed, and onPostExecute leaves the loading overlay
				// up instead of filling the gallery from an empty or earlier newsResult.
				return -1;
			}
			@Override
			protected void onPostExecute(Integer result) {
				// Unboxes the Integer; only 0, meaning the parse produced a set id, fills the
				// gallery.
				if (result == 0)
					next_one(newsResult, PicNewsDatilActivity.picBitmaps);
			}
		}
		public class JavaScriptInterface{

			public ZhangZhen_ zz = new ZhangZhen_Impl();
			private AppNewsServer appNewsServer = new AppNewsServerImpl();
			/**
			 * Opens the login screen with a slide-in-from-left transition.
			 */
			public void userLogin1() {
				Intent intent=new Intent(getActivity(), Left_MenuInfo_Login.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
			public String userLogin(){
				// Returns the user id that appNewsServer keeps for the hosting activity.
				return appNewsServer.getappuserid(getActivity());
			}
			public void tishi(String message) {
			}

			public String tj(String pp, String accessToken) {
				return "sdfjdsjklfsdklsdkjlsdjlfs";
			}
		}
	}

	/**
	 * Uses the logged-in "id" from the user_Info preferences when present, and otherwise falls
	 * back to the "onlyid" value read through rainstormServer. The static context must already be
	 * set.
	 */
	public static String getUserId_2() {
		String userid;
		SharedPreferences sp = context.getSharedPreferences("user_Info",
				Context.MODE_APPEND);
		String id = sp.getString("id", null);
		if (id != null) {// 判断为登录信息后者onlyID
			userid = id;
		} else {
			userid = rainstormServer.getSharedPreferences(context,
					"onlyid", 0);
		}
		return userid;
	}

	/**
	 * Its own context field shadows the activity's static context. stateCode starts at "0", so a
	 * failed request or a reply without "StateCode" reports failure.
	 */
	public static class enshrineRefreshDataTask extends
			AsyncTask<Integer, Void, String> {
		private Context context;
		String stateCode = "0";
		private String pic_id;
		ZhangZhenServer zhangZhenServer = new ZhangZhenServerImpl();

		public enshrineRefreshDataTask(String pic_id, Context context) {
			this.pic_id = pic_id;
			this.context = context;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// 1 means collect; any other value, in practice 2, takes the uncollect branch. Each
			// branch tags its result with its own suffix so onPostExecute can tell the two actions
			// apart.
			if (params[0] == 1) { // 收藏
				zLog.log(pic_id + "------00-----");
				try {
					String userid = zhangZhenServer.getyonghuID(context);
					// Example: set "42", user "u7" and action 1 give serverUrl + news_enshrine +
					// "/42/u7/1/dbw".
					String path = BaseConfig.serverUrl + BaseConfig.news_enshrine
							+ "/" + pic_id + "/" + userid + "/" + params[0]
							+ "/dbw";
					String json = rainstormServer.executeHttpPost(path, noParams);

					// stateCode is read when the return statement below runs, so only a value the
					// callback has set by then affects the result.
					rainstormServer.getJson_ONE(json, new ZhangZhen_.JsonCallback() {
						@Override
						public void getJSON(JSONObject jsonObject) {// 回调方法
							try {
								stateCode = jsonObject.getString("StateCode");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				return stateCode + "_012";
			} else {
				zLog.log(pic_id + "------00-----");
				try {

					String userid = zhangZhenServer.getyonghuID(context);
					String path = BaseConfig.serverUrl + BaseConfig.news_enshrine
							+ "/" + pic_id + "/" + userid + "/" + params[0]
							+ "/dbw";
					String json = rainstormServer.executeHttpPost(path, noParams);
					rainstormServer.getJson_ONE(json, new ZhangZhen_.JsonCallback() {
						@Override
						public void getJSON(JSONObject jsonObject) {// 回调方法
							try {
								stateCode = jsonObject.getString("StateCode");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
				return stateCode + "_123";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Result is the state code plus the action suffix: "1_012" means collected and
				// "1_123" means cancelled. Any other code, such as "2_012", matches no branch and
				// shows nothing.
				if (result.equals("0_012")) {
					Toast.makeText(context, "收藏失败！", 2000)
							.show();
				} else if (result.equals("1_012")) {
					Toast.makeText(context, "已收藏", 2000)
							.show();
					// Swaps the buttons so only the uncollect button shows, keeping exactly one of
					// the pair visible as getiscollect does.
					iv_enshrine_qx.setVisibility(View.VISIBLE);
					iv_enshrine.setVisibility(View.GONE);
				} else if (result.equals("0_123")) {
					Toast.makeText(context, "取消收藏失败！", 2000)
							.show();
				} else if (result.equals("1_123")) {
					Toast.makeText(context, "收藏已取消",
							2000).show();
					iv_enshrine_qx.setVisibility(View.GONE);
					iv_enshrine.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * "1" means already collected and shows only the uncollect button; any other string shows only
	 * the collect button. A null argument throws, since equals is called on it.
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
}
