/*
 * Shows one article. A single-page ViewPager holds a fragment that loads the article page into a
 * WebView, adds the CyanSdk comment toolbar, and shows a favourite or unfavourite icon. The
 * fragment reads id, name and imgPath from the launching Intent, builds each server URL from
 * serverUrl, the article id and one user id, and starts CollectStatusTask to pick the icon.
 * Tapping an icon runs enshrineRefreshDataTask with action 1 or 2; both tasks update the two
 * static icon fields. Swiping right closes the page and swiping left opens comments.
 */
package cn.veltelix.xmt.dbwnews.yanlogin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.ts.rainstorm.tool.zLog;
import com.ts.rainstorm.view.RS_LeftRight_Slide;

/**
 * 文章详情页：WebView 正文（newsdetail）＋ 收藏状态（scJieKou）＋ 收藏/取消收藏（news_enshrine）
 * ＋ 畅言评论工具条，右滑关闭、左滑看评论。与 VideoDatilActivity 相同，只是没有视频。
 * 启动参数（String）：id、name（标题）、act、imgPath、flag。
 */
public class YanDetailActivity extends FragmentActivity {
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	/**
	 * Static, so the static enshrineRefreshDataTask can use it without an activity instance.
	 */
	private static ZhangZhenServerImpl zhangZhenHelper = new ZhangZhenServerImpl();
	/**
	 * Every request sends its data only in the URL path, so the POST body parameters are always
	 * empty.
	 */
	private static String[] emptyParams = new String[] {};
	// 静态，收藏任务（也从收藏列表里运行）用它们切换图标；还没开过详情页时为 null
	private static ImageView iv_enshrine;
	private static ImageView iv_enshrine_qx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yan_cy);
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();// 销毁当前页面
			// The transition is set right after finish so that the close uses the slide-out
			// animation; returning true keeps the default back handling from running as well.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);// 页面转入效果，退出效果
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 只有一页：正文＋评论
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return new FixToolBarSectionFragment();
		}

		@Override
		public int getCount() {
			// With a count of 1 only position 0 is requested, so a single fragment holds the whole
			// page.
			return 1;
		}
	}

	// 存放正文、收藏、评论的页面
	public static class FixToolBarSectionFragment extends Fragment {
		private CyanSdk cyanSdk;
		private RelativeLayout RelativeLayout1;
		String newsID;
		String name;

		// 收藏(1) / 取消收藏(2)
		private class EnshrineClick implements View.OnClickListener {
			private final int state;

			EnshrineClick(int state) {
				this.state = state;
			}

			@Override
			public void onClick(View v) {
				// The -1 result is treated as offline, as the toast shows, and no task is started.
				if (zhangZhenHelper.getAPNType(getActivity()) == -1) {
					Toast.makeText(getActivity(), R.string.toast_no_network,
							Toast.LENGTH_SHORT).show();
				} else {
					// The state (1 to add, 2 to remove) reaches the task as params[0].
					new enshrineRefreshDataTask(newsID, getActivity()).execute(state);
				}
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// 初始化畅言
			Config config = new Config();
			// Any failure while filling the config is swallowed, so registration still runs with
			// whatever was set.
			try {
				config.ui.toolbar_bg = Color.WHITE;
				config.comment.showScore = true;
				config.comment.uploadFiles = true;
				config.comment.anonymous_token = "YOUR_ANONYMOUS_TOKEN";// 匿名
				config.login.SSOLogin = true;
				config.login.SSO_Assets_ICon = "ico31.png";
				config.login.loginActivityClass = Left_MenuInfo_Login.class;
			} catch (Exception e) {
			}
			// If registration fails, cyanSdk stays null; onLeft checks for null, and the toolbar
			// step's catch absorbs the resulting exception.
			try {
				CyanSdk.register(BaseConfig.yan_id, BaseConfig.yan_key,
						BaseConfig.yan_redirect, config);
				cyanSdk = CyanSdk.getInstance(getActivity());
			} catch (CyanException e) {
				e.printStackTrace();
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.yan_demo, container, false);
			Intent intent = getActivity().getIntent();
			// A missing extra gives null, which string joining turns into the text null inside the
			// URL.
			newsID = intent.getStringExtra("id");
			name = intent.getStringExtra("name");
			String imgPath = intent.getStringExtra("imgPath");
			// 页面、收藏状态、收藏都用同一个用户ID（登录的 id，否则设备的 onlyid）
			String userid = zhangZhenHelper.getyonghuID(getActivity());
			// For example, id 42 and user id u7 give serverUrl + newsdetail + "/42/u7".
			String newurl = BaseConfig.serverUrl + BaseConfig.newsdetail + "/"
					+ newsID + "/" + userid;

			ImageView iv_back = (ImageView) rootView.findViewById(R.id.iv_back);
			TextView textView1 = (TextView) rootView.findViewById(R.id.textView1);
			textView1.setVisibility(View.GONE);
			iv_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					close();
				}
			});

			// 收藏
			iv_enshrine = (ImageView) rootView.findViewById(R.id.iv_enshrine);
			// Assigning the static fields here lets the static tasks reach this page's icons.
			iv_enshrine.setOnClickListener(new EnshrineClick(1));
			// 取消收藏
			iv_enshrine_qx = (ImageView) rootView.findViewById(R.id.iv_enshrine_qx);
			iv_enshrine_qx.setOnClickListener(new EnshrineClick(2));
			ImageView iv_good = (ImageView) rootView.findViewById(R.id.iv_good);
			iv_good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike close(), this finishes without setting the slide-out animation.
					getActivity().finish();
				}
			});

			RelativeLayout1 = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout1);
			WebView webview = (WebView) rootView.findViewById(R.id.webview);
			// 设定手势左右滑动监听
			new RS_LeftRight_Slide(new RS_LeftRight_Slide.RS_LeftRight_Slide_IMPL() {
				@Override
				public void onRight() {
					// A right swipe closes the page with the same animation as the back key.
					close();
				}

				@Override
				public void onLeft() {
					// Comments open only when the SDK was set up, keyed by the article id and
					// title.
					if (cyanSdk != null) {
						cyanSdk.viewComment(newsID, name, getActivity());
						getActivity().overridePendingTransition(
								R.anim.in_from_right, R.anim.out_to_left);
					}
				}
			}, 200, 0, webview, getActivity());
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets this WebView load the link itself; any URL outside
					// serverUrl + "/" is handed to an outside viewer instead.
					if (url.startsWith(BaseConfig.serverUrl + "/"))
						return false;// 本站页面内的链接仍在本 WebView 打开
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));// 外站的交给浏览器，不进带 demo 接口的 WebView
					return true;
				}
			});
			webview.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The loading area is hidden once a load reaches 100 and is never shown again
					// here.
					if (newProgress == 100) {
						RelativeLayout1.setVisibility(View.GONE); // 隐藏进度条区域
					}
				}
			});
			webview.getSettings().setJavaScriptEnabled(true);
			// JavaScript must be on for page scripts to call demo.userLogin1(); on newer Android
			// only methods marked @JavascriptInterface are exposed.
			webview.addJavascriptInterface(new JavaScriptInterface(), "demo");
			webview.loadUrl(newurl);

			// 添加评论工具条
			try {
				// For example, id 42 gives sharepic + "42.html".
				String shareUrl = BaseConfig.sharepic + newsID + ".html";// 分享
				cyanSdk.addCommentToolbar((ViewGroup) rootView, newsID, name,
						shareUrl, imgPath);
			} catch (Exception e) {
			}

			// Started after the icons are assigned, because onPostExecute switches them.
			new CollectStatusTask(userid, newsID).execute();
			return rootView;
		}

		private void close() {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);// 页面转入效果，退出效果
		}

		/*
		 * 异步任务 判断收藏
		 */
		class CollectStatusTask extends AsyncTask<String, Integer, String> {
			private String userid;
			private String newsID;
			String isCollect = "";

			public CollectStatusTask(String userid, String newsID) {
				this.userid = userid;
				this.newsID = newsID;
			}

			@Override
			protected String doInBackground(String... params) {
				String path = BaseConfig.serverUrl + BaseConfig.scJieKou + "/"
						+ newsID + "/" + userid;
				try {
					String json = zhangZhenHelper.executeHttpPost(path, emptyParams);
					// An empty reply skips parsing, so isCollect stays "" and the add icon is
					// shown.
					if (json.length() != 0) {
						zhangZhenHelper.getJson_ONE(json, new CollectStateCallback(this));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return isCollect;
			}

			@Override
			protected void onPostExecute(String result) {
				// Only "1" counts as favourited; "", a failed request or any other value shows the
				// add icon.
				if ("1".equals(result)) {
					iv_enshrine.setVisibility(View.GONE);
					iv_enshrine_qx.setVisibility(View.VISIBLE);
				} else {
					iv_enshrine.setVisibility(View.VISIBLE);
					iv_enshrine_qx.setVisibility(View.GONE);
				}
			}
		}

		public class JavaScriptInterface {// JS触发java方法
			// JS点击登录跳转java方法
			@JavascriptInterface
			public void userLogin1() {
				// Called from page script; it shows a hint and opens the login screen with a push
				// animation.
				Toast.makeText(getActivity(), R.string.action_login,
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getActivity(), Left_MenuInfo_Login.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		}
	}

	/*
	 * 异步任务 加入(1)、取消(2)收藏；收藏列表也用它取消收藏，那时详情页的图标不在
	 */
	public static class enshrineRefreshDataTask extends
			AsyncTask<Integer, Void, String> {
		private String newsID;
		private Context context;
		/**
		 * Starts as "0", so a failed request or a reply without StateCode reads as failure.
		 */
		String stateCode = "0";

		public enshrineRefreshDataTask(String newsID, Context context) {
			this.newsID = newsID;
			this.context = context;
		}

		@Override
		protected String doInBackground(Integer... params) {
			zLog.log(newsID + "------00-----");
			try {
				String userid = zhangZhenHelper.getyonghuID(context);
				// For example, id 42, user u7 and action 1 give serverUrl + news_enshrine +
				// "/42/u7/1/dbw".
				String path = BaseConfig.serverUrl + BaseConfig.news_enshrine
						+ "/" + newsID + "/" + userid + "/" + params[0] + "/dbw";
				String json = zhangZhenHelper.executeHttpPost(path, emptyParams);
				if (params[0] == 1) {
					zhangZhenHelper.getJson_ONE(json, new StateCodeCallback(this));
				} else {
					zhangZhenHelper.getJson_ONE(json, new StateCodeCallback(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result joins the server's StateCode with a suffix chosen by the action; any
			// action other than 1 gets the "_123" suffix.
			return params[0] == 1 ? stateCode + "_012" : stateCode + "_123";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// For example, action 2 with StateCode "1" gives "1_123", which shows the cancelled
			// toast and restores the add icon. A combination that matches no branch, such as
			// StateCode "2", shows nothing.
			if (result.equals("0_012")) {// 收藏
				Toast.makeText(context, "收藏失败！", Toast.LENGTH_SHORT).show();
			} else if (result.equals("1_012")) {
				Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
				showCollected(true);
			} else if (result.equals("0_123")) {// 取消收藏
				Toast.makeText(context, "取消收藏失败！", Toast.LENGTH_SHORT).show();
			} else if (result.equals("1_123")) {
				Toast.makeText(context, "收藏已取消", Toast.LENGTH_SHORT).show();
				showCollected(false);
			}
		}

		/**
		 * Keeps the two icons exclusive: favourited shows the cancel icon and hides the add icon.
		 */
		private void showCollected(boolean collected) {
			if (iv_enshrine == null || iv_enshrine_qx == null)
				return;
			iv_enshrine_qx.setVisibility(collected ? View.VISIBLE : View.GONE);
			iv_enshrine.setVisibility(collected ? View.GONE : View.VISIBLE);
		}
	}
}
