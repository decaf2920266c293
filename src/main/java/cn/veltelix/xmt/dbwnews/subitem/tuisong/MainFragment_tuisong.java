/*
 * Shows one tab of pushed news items in a pull-to-refresh list, with a second swipe-to-refresh
 * path and an edit mode switched by two buttons handed in from outside. Pull refresh and load more
 * run LoadDatasTask. Its background work calls refreashData or loadMoreData, which fetch pages
 * from NewsItemBiz, mirror them into NewsItemDao and leave the result in mDatas or mMoreDatas for
 * the UI thread to give to the adapter. Swipe refresh and the adapter's callback run
 * RefreshDataTask, which refetches page one without touching the cache. currentPage, mDatas and
 * mMoreDatas are shared between these background threads and the UI thread.
 */
package cn.veltelix.xmt.dbwnews.subitem.tuisong;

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
import cn.veltelix.xmt.dbwnews.subitem.collect.NewsItemAdapter_collect;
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
 * Activity中的Fragment，展示一个新闻列表 1,启动的时候刷新 2,刷新按钮
 */
@SuppressLint("ValidFragment")
public class MainFragment_tuisong extends Fragment implements
		IXListViewRefreshListener, IXListViewLoadMore {
	// 向下刷新，是重新刷新数据
	private static final int LOAD_REFREASH = 273;
	// 向上加载更多数据
	private static final int LOAD_MORE = 272;

	// 没有网络的时候，处理
	private static final int TIP_ERROR_NO_NETWORK = 274;
	// 不能从服务器读到数据
	private static final int TIP_ERROR_SERVER = 275;

	/**
	 * True until the first onActivityCreated of this instance, which starts a list refresh and
	 * clears it; later calls leave the list idle.
	 */
	private boolean isFirstIn = true;

	private boolean isConnNet = false;

	private NewsItemAdapter_collect mAdapter;

	// 新闻的类型 和页数
	private int newsType = 1;

	/**
	 * Page counter sent to the server. refreashData and RefreshDataTask reset it to 1, and each
	 * loadMoreData raises it before fetching, so the first load-more after a refresh asks for page
	 * 2.
	 */
	private int currentPage = 1;

	/**
	 * Background code replaces this reference rather than editing the list, and onPostExecute
	 * passes the current list to the adapter.
	 */
	private List<NewsItem> mDatas = new ArrayList<NewsItem>();
	// 加载更多取到的一页，在UI线程加入适配器
	private List<NewsItem> mMoreDatas = new ArrayList<NewsItem>();

	/**
	 * Passed unchanged to every getNewsItems_tuisong call; the pager hands in its own id.
	 */
	private String id = "";

	private ZhangZhenServer server = new ZhangZhenServerImpl();

	/**
	 * Type ids sent with every fetch; the pager passes its TITLES2 array here.
	 */
	private String newTypeIDS[];

	/**
	 * Tab names. Null only when the no-argument constructor was used, which onActivityCreated
	 * treats as a restored instance to remove.
	 */
	private String newTypeNameS[];

	private TextView tv_top;

	private SwipeRefreshLayout swipeRefreshLayout;

	public void setBtn_bianji002(Button btn_bianji002) {
		this.btn_bianji002 = btn_bianji002;
	}

	public void setBtn_bianji001(Button btn_bianji001) {
		this.btn_bianji001 = btn_bianji001;
	}

	private boolean isLoadingDataFromNetWork;

	private NewsItemDao mNewsItemDao;

	/**
	 * Both edit buttons must be set through the setters before onActivityCreated, which attaches
	 * their listeners; after a click only one of them is visible.
	 */
	public Button btn_bianji001;

	public Button btn_bianji002;

	private XListView mXListView;

	/**
	 * Context from the constructor. Toasts, most intents and the stored refresh time use it, while
	 * goDetaiAndImg and the DAO use getActivity().
	 */
	private Context context;

	public FinalBitmap finalBitmap;

	/**
	 * 系统恢复页面时用（转屏、进程被回收后）：这样建的Fragment没有参数，onActivityCreated把它移除，
	 * 由TabAdapter_TuiSong重新建一个
	 */
	public MainFragment_tuisong() {
	}

	/**
	 * newsType is 1-based and indexes newTypeNameS as newsType - 1. The biz object is created only
	 * here, so an instance built with the empty constructor has none.
	 */
	public MainFragment_tuisong(int newsType, String[] newTypeIDS,
			String[] newTypeNameS, String id, FinalBitmap finalBitmap,
			Context context) {
		super();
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
	 * Only the swipe layout is wired here; the list is set up in onActivityCreated once the
	 * activity exists. A swipe runs RefreshDataTask, not LoadDatasTask.
	 */
	private void init(View v) {
		swipeRefreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipeRefreshLayout);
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
		// A restored instance has no arrays, so it removes itself and returns before any listener
		// or adapter is created.
		if (newTypeNameS == null) {
			getFragmentManager().beginTransaction().remove(this).commit();
			return;
		}
		// 在Activity创建的时候进行加载数据
		mNewsItemDao = new NewsItemDao(getActivity());
		// Enters edit mode: sets the adapter's Cb_flag, shows the second button, hides this one,
		// then redraws the rows.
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
		// 编辑
		btn_bianji002.setOnClickListener(new View.OnClickListener() {

			// Leaves edit mode by reversing the first button's change.
			@Override
			public void onClick(View arg0) {
				zLog.log("李华btn_bianji002");
				mAdapter.setCb_flag(false);
				btn_bianji001.setVisibility(View.VISIBLE);
				btn_bianji002.setVisibility(View.GONE);
				mAdapter.notifyDataSetChanged();
			}

		});
		mAdapter = new NewsItemAdapter_collect(getActivity(), mDatas,
				finalBitmap);
		
		// The adapter's callback passes a list and an item; both are ignored and page one is
		// fetched again.
		mAdapter.setRefreshListener(new NewsItemAdapter_collect.ListViewHelloShuaXin() {
			
		
			@Override
			public void listviewShua(List<NewsItem> mDatas, NewsItem newsItem) {
				new RefreshDataTask().execute();
				zToast.toast(getActivity(), "hello");
				 
				
			}
		});
		mXListView = (XListView) getView().findViewById(R.id.id_xlistView);
		mXListView.NotRefreshAtBegin();
		tv_top = (TextView) getView().findViewById(R.id.fankui1);
		// The pager gives newsType = position + 1, so the first tab reads newTypeNameS[0], its
		// single title.
		tv_top.setText(newTypeNameS[newsType - 1]);

		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable1(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(),
				newsType));
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of the adapter rows: position 1 maps to row 0.
				NewsItem newsItem = (NewsItem) mAdapter.getItem(position - 1);
				TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
				zLog.log("点击的条目是：" + tv_type.getText().toString());

				// The row type is the text of its tv_type view and must parse as an integer. 1
				// opens a detail screen, 2 a picture story and 4 a subject; 3 or any other value
				// opens nothing but still shows the toast below. Types 1, 2 and 4 need at least
				// one image link, because get(0) is read.
				int type = Integer.valueOf(tv_type.getText().toString());
				if (type == 1) {
					goDetaiAndImg(newsItem.getId(),
							newsItem.getListimgLink().get(0),
							newsItem.getTitle());
				} else if (type == 2) {
					goDetaiAndImg_pic(newsItem.getId(),
							newsItem.getListimgLink().get(0),
							newsItem.getTitle());
				} else if (type == 3) {

				} else if (type == 4) {
					goDetaiAndImg_subject(newsItem.getId(),
							newsItem.getListimgLink().get(0),
							newsItem.getTitle());
				}

				zToast.toast(getActivity(), newsItem.getId());

			}
		});
		if (!isFirstIn) {
			mXListView.NotRefreshAtBegin();
		} else {
			mXListView.startRefresh();
			isFirstIn = false;
		}
	}

	// 条目的点击事件
	public void goDetaiAndImg(String id, String imgPath, String title) {
		// A getAPNType of -1 counts as no network. Otherwise the detail screen gets the id, the
		// title, the first image path, the "list" act and BaseConfig.zxxx as flag.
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

	// 图说事件
	public void goDetaiAndImg_pic(String id, String imgPath, String title) {
		// Only the id and a starting page of 1 are sent; imgPath and title are not used.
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

	// 专题的点击事件
	public void goDetaiAndImg_subject(String id, String imgPath, String title) {
		// Sends the same extras as goDetaiAndImg, but opens SubjectActivity and uses the
		// constructor context.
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

	/**
	 * The list calls this on pull-down; the fetch runs in LoadDatasTask off the UI thread.
	 */
	@Override
	public void onRefresh() {
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	/**
	 * Result codes: -1 means the refresh succeeded and the adapter is reset from mDatas. 0 means
	 * load-more, where the fetched page is appended. TIP_ERROR_*
	 * values show a message first.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected Integer doInBackground(Integer... params) {
			// A code that matches neither case keeps -1, which onPostExecute handles like a
			// successful refresh.
			Integer result = -1;
			switch (params[0]) {
			case LOAD_REFREASH:
				result = refreashData();
				break;
			case LOAD_MORE:
				// Load-more always returns 0, even when nothing was fetched, so onPostExecute
				// appends whatever mMoreDatas holds.
				result = 0;
				loadMoreData();
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case TIP_ERROR_SERVER:
				ToastUtil.toast(context, "服务器错误！");
				// 和本地的数据保持同步
				mAdapter.setDatas(mDatas);
				break;
			case TIP_ERROR_NO_NETWORK:
				Toast.makeText(context, R.string.toast_no_network, 2000)
						.show();
				// 和本地的数据保持同步
				mAdapter.setDatas(mDatas);
				break;
			case 0:
				mAdapter.addAll(mMoreDatas);
				// A fresh list keeps this page from being appended a second time if the next
				// load-more fetches nothing.
				mMoreDatas = new ArrayList<NewsItem>();
				break;
			default:
				// 和本地的数据保持同步
				mAdapter.setDatas(mDatas);
				break;
			}
			// Both list indicators are stopped on every outcome, so no spinner stays running after
			// a failure.
			mAdapter.notifyDataSetChanged();
			mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(),
					newsType));
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}
	}

	private NewsItemBiz mNewsItemBiz;

	/**
	 * 下拉刷新的时候，刷新数据
	 */
	public Integer refreashData() {
		// 1,判断网络/ 2，选择哪一种，拉取newsType的多少页第一页
		int result = -1;
		// 刷新总是取第一页
		currentPage = 1;

		if (NetUtil.checkNet(getActivity())) {
			isConnNet = true;
			try {
				// On success, mDatas is replaced, the refresh time is stored, and the cache for
				// this newsType is emptied and refilled. On CommonException, mDatas and the cache
				// stay unchanged and onPostExecute shows the old list again.
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems_tuisong(
						newsType, currentPage, newTypeIDS, id);
				// 保存刷新时间
				mDatas = newsItems;
				AppUtil.setRefreashTime(context, newsType);
				// 先删除以前的所有的缓存数据
				mNewsItemDao.deleteAll(newsType);
				// 1,缓存数据
				mNewsItemDao.add(newsItems);
			} catch (CommonException e) {
				result = TIP_ERROR_SERVER;
				e.printStackTrace();
			}

		} else {
			isConnNet = false;
			try {
				// This branch still calls the biz. On success it returns TIP_ERROR_NO_NETWORK, so
				// the no-network toast shows and the adapter then gets the new mDatas; on failure
				// it returns TIP_ERROR_SERVER.
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems_tuisong(
						newsType, currentPage, newTypeIDS, id);
				result = TIP_ERROR_NO_NETWORK;
				// 保存刷新时间
				AppUtil.setRefreashTime(context, newsType);
				mDatas = newsItems;
				// 先删除以前的所有的缓存数据
				mNewsItemDao.deleteAll(newsType);
				// 1,缓存数据
				mNewsItemDao.add(newsItems);
			} catch (CommonException e) {
				e.printStackTrace();
				return TIP_ERROR_SERVER;
			}

		}
		return result;
	}

	public void loadMoreData() {
		// Without network nothing is fetched and currentPage stays the same. On CommonException
		// the counter has already advanced, so the next load-more asks for the page after the one
		// that failed.
		if (server.getAPNType(context) != -1) {
			// 加载更多数据
			currentPage++;
			try {
				List<NewsItem> items = mNewsItemBiz.getNewsItems_tuisong(
						newsType, currentPage, newTypeIDS, id);
				// 1,数据库缓存数据
				mNewsItemDao.add(items);
				// 2,在onPostExecute里加入适配器
				mMoreDatas = items;
			} catch (CommonException e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * 刷新列表
	 */
	public class RefreshDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// 从网络获得数据，刷新
			currentPage = 1;
			List<NewsItem> temp = new ArrayList<NewsItem>();
			try {
				temp = mNewsItemBiz.getNewsItems_tuisong(newsType,
						currentPage, newTypeIDS, id);
			} catch (CommonException e1) {
				e1.printStackTrace();
				// 服务器错误：null 让 onPostExecute 保留已显示的推送并提示
				return null;
			}
			// Waits one second before swapping the list, so on success the swipe spinner stays up
			// at least that long. This path never touches the cache or the refresh time.
			synchronized (mDatas) {
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// 适配器的行在onPostExecute里换
				mDatas = temp;
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			// A null result keeps the rows already shown; in either case the swipe spinner is
			// stopped.
			if (result == null) {
				ToastUtil.toast(context, "服务器错误！");
			} else {
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			swipeRefreshLayout.setRefreshing(false);
		}
	}
	 
	}
