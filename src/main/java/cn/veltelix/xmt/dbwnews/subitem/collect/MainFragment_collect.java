/*
 * A fragment that shows one page of collected news items in an XListView wrapped in a
 * SwipeRefreshLayout. The items come from NewsItemBiz.getNewsItems_collect in background
 * AsyncTasks: LoadDatasTask serves the XListView's pull-refresh and load-more callbacks, and
 * RefreshDataTask serves the swipe gesture and the adapter's row-removal callback. Worker threads
 * only replace mDatas or mMoreDatas, and each task's onPostExecute copies or appends them into
 * NewsItemAdapter_collect on the UI thread before notifying it. A full refresh also replaces this
 * page's rows in the NewsItemDao cache. Callers must use the full constructor and set both edit
 * buttons before onActivityCreated; an instance with no arguments removes itself there instead.
 */
package cn.veltelix.xmt.dbwnews.subitem.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.picnews.PicNewsActivity;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.subitem.dao.NewsItemDao;
import cn.veltelix.xmt.dbwnews.subitem.subject.SubjectActivity;
import cn.veltelix.xmt.dbwnews.subitem.util.AppUtil;
import cn.veltelix.xmt.dbwnews.subitem.util.Logger;
import cn.veltelix.xmt.dbwnews.subitem.util.NetUtil;
import cn.veltelix.xmt.dbwnews.subitem.util.ToastUtil;
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;

import com.ts.rainstorm.tool.zLog;
import com.ts.rainstorm.tool.zToast;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import net.tsz.afinal.FinalBitmap;

import ts.json.java.bean.CommonException;
import ts.json.java.bean.NewsItem;
import ts.json.java.biz.NewsItemBiz;

/**
 * 收藏列表页
 */
@SuppressLint("ValidFragment")
public class MainFragment_collect extends Fragment implements
		IXListViewRefreshListener, IXListViewLoadMore {

	/**
	 * LOAD_MORE and LOAD_REFREASH are the request codes passed to LoadDatasTask. The two TIP_
	 * codes come back from refreashData as results, so they must stay distinct from -1 (refresh
	 * succeeded) and 0 (load-more finished), which onPostExecute also switches on.
	 */
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	/**
	 * Only the first onActivityCreated of this instance starts an automatic refresh; after that
	 * the list keeps its rows until the user refreshes.
	 */
	private boolean isFirstIn = true;
	private boolean isConnNet = false;

	private XListView mXListView;
	private NewsItemAdapter_collect mAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * The tab's 1-based position. It picks the title as newTypeNameS[newsType - 1] and keys both
	 * the NewsItemDao cache and the stored refresh time; for example, tab 1 reads newTypeNameS[0].
	 */
	private int newsType = 1;
	/**
	 * Page last fetched. A refresh resets it to 1 and each load-more increments it before
	 * fetching, so the first load-more after a refresh asks for page 2.
	 */
	private int currentPage = 1;
	/**
	 * The adapter is built over this same list object, but the tasks later point the field at new
	 * lists, so new rows reach the screen only through mAdapter.setDatas.
	 */
	private List<NewsItem> mDatas = new ArrayList<NewsItem>();
	// 加载更多取到的一页，在UI线程加入适配器
	private List<NewsItem> mMoreDatas = new ArrayList<NewsItem>();
	private boolean isLoadingDataFromNetWork;
	private NewsItemDao mNewsItemDao;
	private TextView tv_top;
	public Button btn_bianji001;
	public Button btn_bianji002;
	/**
	 * Passed unchanged with every getNewsItems_collect call.
	 */
	private String id = "";
	private ZhangZhenServer server = new ZhangZhenServerImpl();

	/**
	 * Both edit-button setters must be called before onActivityCreated, which attaches click
	 * listeners to these buttons.
	 */
	public void setBtn_bianji002(Button btn_bianji002) {
		this.btn_bianji002 = btn_bianji002;
	}

	public void setBtn_bianji001(Button btn_bianji001) {
		this.btn_bianji001 = btn_bianji001;
	}

	private String[] newTypeIDS;
	private String[] newTypeNameS;
	private NewsItemBiz mNewsItemBiz;
	public FinalBitmap finalBitmap;
	private Context context;

	/**
	 * 系统恢复页面时用（转屏、进程被回收后）：这样建的Fragment没有参数，onActivityCreated把它移除，
	 * 由TabAdapter_collect重新建一个
	 */
	public MainFragment_collect() {
	}

	/**
	 * Used by TabAdapter_collect.getItem; this is the only constructor that creates mNewsItemBiz,
	 * which every fetch needs.
	 */
	public MainFragment_collect(int newsType, String[] newTypeIDS,
			String[] newTypeNameS, String id, FinalBitmap finalBitmap,
			Context context) {
		this.newsType = newsType;
		this.newTypeIDS = newTypeIDS;
		this.newTypeNameS = newTypeNameS;
		Logger.e(newsType + "newsType");
		mNewsItemBiz = new NewsItemBiz();
		this.id = id;
		this.finalBitmap = finalBitmap;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_item_fragment_main2, container,
				false);

		init(v);
		return v;
	}

	/**
	 * 初始化View
	 * 
	 * @param v
	 */
	private void init(View v) {
		// A swipe on this layout starts RefreshDataTask, a page-1 reload that is separate from the
		// XListView's own pull-refresh.
		swipeRefreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipeRefreshLayout);
		/**
		 * 设置刷新控件颜色
		 */
		swipeRefreshLayout.setColorSchemeResources(R.color.zz_blue,
				R.color.zz_green, R.color.zz_orange, R.color.zz_red);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {

						new RefreshDataTask().execute();
					}
				});

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// newTypeNameS is null only when the no-argument constructor was used, so this instance
		// has nothing to load and is dropped before any field below is used.
		if (newTypeNameS == null) {
			getFragmentManager().beginTransaction().remove(this).commit();
			return;
		}
		mNewsItemDao = new NewsItemDao(getActivity());
		// The two edit buttons swap visibility: edit mode makes the adapter show each row's
		// btn_collect, and the other button hides them again; notifyDataSetChanged rebinds the
		// visible rows so the change appears at once.
		btn_bianji001.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				zLog.log("李华btn_bianji001");
				mAdapter.setCb_flag(true);
				btn_bianji002.setVisibility(View.VISIBLE);
				btn_bianji001.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		});
		btn_bianji002.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				zLog.log("李华btn_bianji002");
				mAdapter.setCb_flag(false);
				btn_bianji001.setVisibility(View.VISIBLE);
				btn_bianji002.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}
		});

		// The adapter receives the current mDatas list and the shared FinalBitmap it uses to load
		// images.
		mAdapter = new NewsItemAdapter_collect(getActivity(), mDatas,finalBitmap);
		// The adapter calls this after a row's btn_collect is tapped, so the list reloads page 1
		// once the item has been handled.
		mAdapter.setRefreshListener(new NewsItemAdapter_collect.ListViewHelloShuaXin() {

			@Override
			public void listviewShua(List<NewsItem> mDatas, NewsItem newsItem) {
				new RefreshDataTask().execute();
				zToast.toast(getActivity(), "hello");
			}
		});// 监听

		mXListView = (XListView) getView().findViewById(R.id.id_xlistView);
		mXListView.NotRefreshAtBegin();
		tv_top = (TextView) (getView().findViewById(R.id.fankui1));
		// The header text is this tab's name.
		tv_top.setText(newTypeNameS[newsType - 1]);
		
		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable1(this);
		mXListView.setPullLoadEnable(this);
		// The XListView header shows the time last stored by AppUtil.setRefreashTime for this
		// newsType.
		mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(), newsType));
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // Subtracts one from the list position to get the adapter index used by getItem.
				 NewsItem newsItem = (NewsItem) mAdapter.getItem(position - 1);
				// 根据条目类型判断进入哪种详情
				TextView tv_type = (TextView) view.findViewById(R.id.tv_type);

				zLog.log("点击的条目是：" + tv_type.getText().toString());
				// The type is read back from the row's tv_type text, which the adapter fills with
				// NewsItem.getXtype(). Types 1, 2 and 4 each pass the first image link, so those
				// items are expected to carry at least one image link.
				int type = Integer.valueOf(tv_type.getText().toString());
				// 普通新闻
				if (type == 1) {
					goDetaiAndImg(newsItem.getId(), newsItem.getListimgLink()
							.get(0), newsItem.getTitle());

				} else if (type == 2) { // 跳转图说

					goDetaiAndImg_pic(newsItem.getId(), newsItem.getListimgLink()
							.get(0), newsItem.getTitle());

				} else if (type == 3) { // 视频类型不跳转

				} else if (type == 4) { // 跳转专题

					goDetaiAndImg_subject(newsItem.getId(), newsItem.getListimgLink()
							.get(0), newsItem.getTitle());
				}
				zToast.toast(getActivity(), newsItem.getId());
			}
		});
		// startRefresh drives the XListView into its refreshing state, which leads into onRefresh
		// and so into LoadDatasTask(LOAD_REFREASH).
		if (isFirstIn) {
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}
	}

	public void goDetaiAndImg(String id, String imgPath, String title) {
		// getAPNType returning -1 is treated as having no network, so a toast is shown instead of
		// opening the detail screen.
		if (server.getAPNType(getActivity()) != -1) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), YanDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", title);
			intent.putExtra("act", "list");
			intent.putExtra("imgPath", imgPath);
			intent.putExtra("flag", BaseConfig.zxxx);
			startActivity(intent);
		} else {
			Toast.makeText(getActivity(), R.string.toast_no_network, 200).show();
		}
	}

	
	
	public void goDetaiAndImg_pic(String id, String imgPath, String title) {
		// Only the id and a page number of 1 go into the extras, and the context is the one passed
		// to the constructor rather than getActivity().
		if (server.getAPNType(context) != -1) {
			Intent intent = new Intent(context, PicNewsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putInt("page", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}
	}
	
	/**
	 * 进入专题详情
	 */
	public void goDetaiAndImg_subject(String id, String imgPath, String title) {
		// Uses the same extras as goDetaiAndImg but opens SubjectActivity, and it takes its
		// context from the constructor.
		if (server.getAPNType(context) != -1) {
			Intent intent = new Intent();
			intent.setClass(context, SubjectActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", title);
			intent.putExtra("act", "list");
			intent.putExtra("imgPath", imgPath);
			intent.putExtra("flag", BaseConfig.zxxx);
			startActivity(intent);
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}
	}

	@Override
	public void onRefresh() {

		// Called by the XListView on pull-to-refresh and after startRefresh.
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	@Override
	public void onLoadMore() {

		// Called by the XListView when the user asks for the next page.
		new LoadDatasTask().execute(LOAD_MORE);

	}

	/**
	 * 刷新数据调用
	 * 
	 * @return
	 */
	public Integer refreashData() {
		// 刷新总是取第一页
		currentPage = 1;
		// 检查网络连接
		if (NetUtil.checkNet(getActivity())) {
			// Runs on LoadDatasTask's worker thread. Both branches fetch page 1 and replace the
			// cache, and only the return code differs: -1 online, TIP_ERROR_NO_NETWORK when
			// NetUtil reports no network (even if the fetch worked), or TIP_ERROR_SERVER on a
			// CommonException. In every case onPostExecute shows whatever mDatas then holds.
			isConnNet = true;
			List<NewsItem> newsItems = null;
			try {
				newsItems = mNewsItemBiz.getNewsItems_collect(newsType, currentPage,
						newTypeIDS,id);
				mDatas = newsItems;
				// 设置刷新时间
				AppUtil.setRefreashTime(context, newsType);
				// The cache rows for this newsType are cleared before the new page is added, so
				// the cache holds only the latest page 1.
				mNewsItemDao.deleteAll(newsType);
				mNewsItemDao.add(newsItems);
			} catch (CommonException e) {
				e.printStackTrace();
				return TIP_ERROR_SERVER;
			}
			// -1 falls through to the default case in onPostExecute, which simply shows the new
			// list.
			return -1;
		} else {
			// no net
			isConnNet = false;
			// isConnNet records which branch the last refresh took.
			List<NewsItem> newsItems = null;
			try {
				newsItems = mNewsItemBiz.getNewsItems_collect(newsType, currentPage,
						newTypeIDS, id);
				// 设置刷新时间
				AppUtil.setRefreashTime(context, newsType);
				mDatas = newsItems;
				mNewsItemDao.deleteAll(newsType);
				mNewsItemDao.add(newsItems);
			} catch (CommonException e) {
				e.printStackTrace();
				return TIP_ERROR_SERVER;
			}
			return TIP_ERROR_NO_NETWORK;
		}

	}

	public void loadMoreData() {
		// Without a network, nothing is fetched and mMoreDatas stays empty, so onPostExecute
		// appends nothing.
		if (server.getAPNType(context) != -1){
		currentPage++;
		try {
			// The new page is added to the cache without clearing it, so the cache grows with each
			// page loaded. If a CommonException is thrown, mMoreDatas keeps the empty list left by
			// the last onPostExecute.
			List<NewsItem> newsItems = mNewsItemBiz.getNewsItems_collect(
					newsType, currentPage, newTypeIDS,id);
			mNewsItemDao.add(newsItems);
			// 在onPostExecute里加入适配器
			mMoreDatas = newsItems;
		} catch (CommonException e) {
			e.printStackTrace();
		}
		}
	}

	/**
	 * 耗时处理放在异步任务
	 * 
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// -1 stays the result for any request code other than the two handled.
			Integer result = -1;
			switch (params[0]) {
			case LOAD_MORE:
				loadMoreData();
				// Load-more reports 0 whether or not a page was fetched; the result goes only to
				// case 0 in onPostExecute.
				result = 0;
				break;
			case LOAD_REFREASH:
				result = refreashData();
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs on the UI thread, where the adapter may safely be changed. Case 0 appends the
			// extra page; every other code replaces the rows with mDatas, after showing a toast
			// for the two error codes.
			switch (result) {
			case 0:
				mAdapter.addAll(mMoreDatas);
				// Reset so the same page is not appended twice by a later load-more that fetches
				// nothing.
				mMoreDatas = new ArrayList<NewsItem>();
				break;
			case TIP_ERROR_NO_NETWORK:
				Toast.makeText(context, R.string.toast_no_network, 2000).show();
				mAdapter.setDatas(mDatas);
				break;
			case TIP_ERROR_SERVER:
				ToastUtil.toast(context, "服务器错误！");
				mAdapter.setDatas(mDatas);
				break;
			default:
				mAdapter.setDatas(mDatas);
				break;
			}
			mAdapter.notifyDataSetChanged();
			mXListView.setRefreshTime(AppUtil
					.getRefreashTime(getActivity(), newsType));
			// Both indicators are stopped whichever request this task served.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}

	}

	/**
	 * Reloads page 1 for the swipe gesture and after a row is removed. Unlike refreashData, it
	 * doesn't touch the NewsItemDao cache or the stored refresh time.
	 */
	public class RefreshDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Resetting the page means the next load-more asks for page 2.
			currentPage = 1;
			List<NewsItem> temp = new ArrayList<NewsItem>();
			try {
				temp = mNewsItemBiz.getNewsItems_collect(newsType, currentPage,
						newTypeIDS, id);
			} catch (CommonException e) {
				e.printStackTrace();
				// 服务器错误：null 让 onPostExecute 保留已显示的收藏并提示
				return null;
			}
			// Locks on the list mDatas refers to at entry, waits one second, then points mDatas at
			// the fetched list before returning.
			synchronized (mDatas) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 适配器的行在onPostExecute里换
				mDatas = temp;

				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null result means the fetch failed, so the rows already shown stay unchanged.
			if (result == null) {
				ToastUtil.toast(context, "服务器错误！");
			} else {
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// The swipe spinner stops after both success and failure.
			swipeRefreshLayout.setRefreshing(false);
		}

	}

}
