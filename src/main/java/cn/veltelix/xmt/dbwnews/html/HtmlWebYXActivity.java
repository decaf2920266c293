/*
 * Opens a page chosen by the "id" extra in mWebView with the "names" extra as its title, and swaps
 * in a bundled error page in webView2 when zhangZhen.getAPNType reports -1. onCreate runs init
 * first to find the views and attach the clients, registers the "demo" bridge, derives the URL
 * from the id, then loads it. Progress from the WebChromeClient goes through mHandler, which
 * updates the bar and, at 100, hides the loading layout and shows mWebView. The nested
 * JavaScriptInterface serves both WebViews, giving page scripts toasts, closing, login, wireless
 * settings and a reload of the main view.
 */
package cn.veltelix.xmt.dbwnews.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.pactivity.Left_MenuInfo_Login;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.view.RS_LeftRight_Slide;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

@SuppressLint("JavascriptInterface")
public class HtmlWebYXActivity extends Activity {

	/** 任务进度 **/
	public static final int PROGRESS = 0;
	/** 下载完成 **/
	public static final int WEBVIEW = 1;
	/**
	 * Main page view; it is hidden while the error page is up and shown again by mHandler at
	 * progress 100.
	 */
	private WebView mWebView;
	// WEBVIEW
	private WebView webView2;
	private ProgressDialog mProgressDialog;
	// 任务进度
	private Handler mHandler;

	private Button ll_zuo;
	/**
	 * Bound to the main thread because it is created with the activity; bridge methods post here
	 * because WebView calls them on a background thread.
	 */
	private Handler jsHandler = new Handler();

	/**
	 * getAPNType is consulted in onCreate and on each progress change; -1 switches to the error
	 * page.
	 */
	private ZhangZhen_ zhangZhen = new ZhangZhen_Impl();
	private ProgressBar progressBar1;
	String type = "";
	/**
	 * Taken from the "id" extra and used to choose the URL in onCreate.
	 */
	String html_id = "";
	private RelativeLayout RelativeLayout1;
	private TextView tv_cao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.htmlweb);
		Intent intent = getIntent();
		// init has to come first, because initWvShiJian and loadView both use mWebView, which it
		// looks up.
		init();
		html_id = intent.getStringExtra("id");
		String names = intent.getStringExtra("names");
		initWvShiJian();
		ZhangZhenServer zhangZhenServer = new ZhangZhenServerImpl();
		String url = "";
		// "001" builds html_serverUrl + "/" + html_weizhangchaxun + "/" + the getyonghuID value;
		// "009" uses html_hangban as it stands; any other id is appended to the base, e.g. "123"
		// gives html_serverUrl + "/123".
		if(html_id.equals("001")){
			url = BaseConfig.html_serverUrl + "/" + BaseConfig.html_weizhangchaxun + "/"
					+ zhangZhenServer.getyonghuID(HtmlWebYXActivity.this);
		}else if (html_id.equals("009")) {
			url = BaseConfig.html_hangban;
		}else{
			url = BaseConfig.html_serverUrl + "/" + html_id;
		}
		tv_cao.setText(names);
		loadView(mWebView, url);
		// Checked after the load has begun; with -1 the main view is hidden and error.html takes
		// its place.
		if (zhangZhen.getAPNType(HtmlWebYXActivity.this) == -1) {
			this.BuidWebView(webView2);
			webView2.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			RelativeLayout1.setVisibility(View.GONE);
			Toast.makeText(HtmlWebYXActivity.this, R.string.toast_no_network,
					200).show();
		}
		// 创建一个任务进度的handler
		mHandler = new Handler() {
			// msg.what is the progress value sent by onProgressChanged: 100 finishes loading, and
			// any other value sets the bar.
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 100:
						// 下载完成
						progressBar1.setVisibility(View.GONE);
						RelativeLayout1.setVisibility(View.GONE);
						mWebView.setVisibility(View.VISIBLE);
						break;
					default:
						// 修改进度条
						progressBar1.setProgress(msg.what);
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	// 连接网络

	public void HttpPost(String uriAPI, String name, String pic, String id) {
		// 创建HttpPost对象
		HttpPost httpRequest = new HttpPost(uriAPI);
		// Sends userName, headimage and id as a URL-encoded UTF-8 form; execute blocks the calling
		// thread, and any exception ends the method without a result.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", name));
		params.add(new BasicNameValuePair("headimage", pic));
		params.add(new BasicNameValuePair("id", id));
		try {
			// 设置HTTP POST请求参数必须使用NameValuePair对象
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpClient httpClient = new DefaultHttpClient();
			// 获取HttpResponse实例
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// 判断是够请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Finds the views and attaches listeners; mWebView gets JavaScript and DOM storage so pages
	 * can run scripts and keep web storage.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		mWebView = (WebView) findViewById(R.id.webView1);
		// A right swipe over mWebView finishes the screen with the slide-out animation; a left
		// swipe is ignored.
		new RS_LeftRight_Slide(
				new RS_LeftRight_Slide.RS_LeftRight_Slide_IMPL() {
					@Override
					public void onRight() {
						// 右滑结束当前activity
						HtmlWebYXActivity.this.finish();
						overridePendingTransition(R.anim.in_from_left,
								R.anim.out_to_right);
					}

					@Override
					public void onLeft() {
					}
				}, 200, 0, mWebView, HtmlWebYXActivity.this);
		webView2 = (WebView) findViewById(R.id.webView2);
		RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		tv_cao = (TextView) findViewById(R.id.tv_cao);
		ll_zuo = (Button) findViewById(R.id.btn_left);
		ll_zuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}
		});
		// 设置Web视图
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true means WebView never loads the URL itself, so same-site links under
			// serverUrl + "/" must be loaded explicitly through loadView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 本站的 url 在当前 WebView 中加载，外站的交给浏览器（不进带 demo 接口的 WebView），返回 true
				if (url.startsWith(BaseConfig.serverUrl + "/")) {
					loadView(view, url);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
				return true;
			}
		});
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		mWebView.setWebChromeClient(new WebChromeClient() {
			// Called for each progress step; once the check gives -1, every later step rebuilds
			// the error page, re-adding the bridge and reloading error.html.
			public void onProgressChanged(WebView view, int progress) {
				if (zhangZhen.getAPNType(HtmlWebYXActivity.this) != -1) {
					mHandler.sendEmptyMessage(progress);
				} else {
					BuidWebView(webView2);
					webView2.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					RelativeLayout1.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * 在备用 WebView 中显示无网络时的错误页
	 */
	@SuppressLint("JavascriptInterface")
	private void BuidWebView(WebView webview) {
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setSupportZoom(false);
		// The same "demo" name is used here, so error.html scripts can call refresh or gotoSet.
		webview.addJavascriptInterface(new JavaScriptInterface(), "demo");
		webview.loadUrl("file:///android_asset/error.html");
	}

	private void initWvShiJian() {

		// Added before the first loadUrl so the initial page's scripts can already reach
		// window.demo.
		mWebView.addJavascriptInterface(new JavaScriptInterface(), "demo");

	}

	/**
	 * Page scripts call these as demo.<name>; methods that change views hand their work to
	 * jsHandler rather than acting on the bridge thread.
	 */
	public class JavaScriptInterface {// 提供对外部JavaScript调用的接口
		public ZhangZhen_ zz = new ZhangZhen_Impl();

		@JavascriptInterface
		public void userLogin1() {
			Toast.makeText(HtmlWebYXActivity.this, R.string.action_login, 2000)
					.show();
			// Starts Left_MenuInfo_Login on top of this activity, which is not finished.
			Intent intent = new Intent(HtmlWebYXActivity.this,
					Left_MenuInfo_Login.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

		@JavascriptInterface
		public String userLogin() {

			return "";
		}

		// 提示
		@JavascriptInterface
		public void tishi(String str) {
			Toast.makeText(HtmlWebYXActivity.this, str, 2000).show();
		}

		// 关闭
		@JavascriptInterface
		public void jsclose() {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}

		// 提交
		@JavascriptInterface
		public String tj(String id, String json) {
			return "sdfjdsjklfsdklsdkjlsdjlfs";
		}

		// 刷新webview
		@JavascriptInterface
		public void refresh() {
			// The error view is hidden and the loading layout shown before reload, so mHandler can
			// reveal mWebView again when progress hits 100.
			jsHandler.post(new Runnable() {
				public void run() {
					webView2.setVisibility(View.GONE);
					RelativeLayout1.setVisibility(View.VISIBLE);
					mWebView.reload();
				}
			});
		}

		// 打开网络设置
		@JavascriptInterface
		public void gotoSet() {
			jsHandler.post(new Runnable() {
				public void run() {
					OpenNet();
				}
			});
		}
	}

	public void OpenNet() {
		// Opens the system wireless settings screen; connectivity is checked again only on later
		// progress updates or a refresh.
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	@SuppressWarnings("unused")
	private void cofirmExit() {
		new AlertDialog.Builder(HtmlWebYXActivity.this)
				.setTitle("退出")
				.setMessage("是否退出?")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mProgressDialog.cancel();
								finish();
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * 在主线程中读取URL（WebView 只能在主线程调用；调用者都在主线程）
	 * 
	 * @param webView
	 * @param url
	 */
	private void loadView(final WebView webView, final String url) {
		// Shared by onCreate and by shouldOverrideUrlLoading for same-site links.
		webView.loadUrl(url); // WebView载入该URL地址的页面
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen with the slide-out animation and skips WebView history;
		// other keys fall through to the default.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
