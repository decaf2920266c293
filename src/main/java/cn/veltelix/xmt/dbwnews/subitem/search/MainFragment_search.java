/*
 * Shows one channel's keyword search results in a list, filled by NewsItemBiz.getNewsItems_search
 * for the fragment's newsType, channel ids and keyword. The list's own pull-to-refresh and
 * load-more run LoadDatasTask, which also rewrites the NewsItemDao cache and refresh time. The
 * outer swipe gesture runs RefreshDataTask, which only replaces the shown rows. Background work
 * writes mDatas, mMoreDatas and currentPage, and each onPostExecute pushes them into the adapter
 * on the UI thread; tapping a row opens a detail, picture or subject screen chosen by the row's
 * type text.
 */
package cn.veltelix.xmt.dbwnews.subitem.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import ts.json.java.bean.CommonException;
import ts.json.java.bean.NewsItem;
import ts.json.java.biz.NewsItemBiz;

/**
 * @description：主fragment类
 */

@SuppressLint("ValidFragment")
public class MainFragment_search extends Fragment implements
		IXListViewRefreshListener, IXListViewLoadMore
{

	/**
	 * Lets only the first onActivityCreated start an automatic refresh; later calls on the same
	 * instance use NotRefreshAtBegin instead.
	 */
	private boolean isFirstIn = true;// 是否是第一次进入
	private boolean isLoadingDataFromNetWork;// 是否正在加载
	private boolean isConnNet = false;// 是否有网络链接
	/**
	 * 1-based: newTypeNameS[newsType - 1] supplies the header text, so newsType 1 shows the first
	 * name.
	 */
	private int newsType = 1;// 新闻类型
	private String[] newTypeIDS;
	private String[] newTypeNameS;
	/**
	 * Load-more increments this before fetching, so its first request is page 2. Both refreshes
	 * reset it to 1.
	 */
	private int currentPage = 1;
	/**
	 * Current first-page rows; refreshes replace this reference rather than editing the list, and
	 * onPostExecute hands it to the adapter.
	 */
	private List<NewsItem> mDatas = new ArrayList<NewsItem>();
	// 加载更多取到的一页，在UI线程加入适配器
	private List<NewsItem> mMoreDatas = new ArrayList<NewsItem>();
	private String keyword = "";

	private NewsItemAdapter_search mAdapter;
	private XListView mXListView;
	private NewsItemDao mNewsItemDao;
	private NewsItemBiz mNewsItemBiz;

	/**
	 * Command codes for LoadDatasTask; the TIP_ codes below are its result codes, beside -1
	 * (refresh succeeded) and 0 (load-more finished).
	 */
	private static final int LOAD_MORE = 0x110;
	private static final int LOAD_REFREASH = 0x111;
	private static final int TIP_ERROR_NO_NETWORK = 0x112;
	private static final int TIP_ERROR_SERVER = 0x113;
	private TextView tv_top;

	private ZhangZhenServer newsServer = new ZhangZhenServerImpl();
	private SwipeRefreshLayout swipeRefreshLayout;

	// 系统重建fragment时调用，频道和关键字在onActivityCreated里取自arguments
	public MainFragment_search()
	{
		mNewsItemBiz = new NewsItemBiz();
	}

	/**
	 * 主fragment构造方法
	 * 
	 * @param page
	 * @param newTypeIDS
	 */
	public MainFragment_search(int page, String[] newTypeIDS,
			String[] newTypeNameS, String keyword)
	{
		this.newsType = page;
		this.newTypeIDS = newTypeIDS;
		this.newTypeNameS = newTypeNameS;
		Logger.e(newsType + "newsType");
		mNewsItemBiz = new NewsItemBiz();
		this.keyword = keyword;
		// 系统重建fragment时由无参构造方法的实例取回
		Bundle args = new Bundle();
		args.putInt("newsType", newsType);
		args.putStringArray("newTypeIDS", newTypeIDS);
		args.putStringArray("newTypeNameS", newTypeNameS);
		args.putString("keyword", keyword);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.tab_item_fragment_main2, container,
				false);
		swipeRefreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipeRefreshLayout);
		// Wires the outer SwipeRefreshLayout to RefreshDataTask; the XListView's own refresh is
		// set up in onActivityCreated.
		init(v);
		return v;
	}

	private void init(View v)
	{
		swipeRefreshLayout.setColorSchemeResources(R.color.zz_blue,
				R.color.zz_green, R.color.zz_orange, R.color.zz_red);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						new RefreshDataTask().execute();
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (newTypeNameS == null)
		{
			// 系统重建的fragment：频道和关键字取自arguments
			newsType = getArguments().getInt("newsType");
			newTypeIDS = getArguments().getStringArray("newTypeIDS");
			newTypeNameS = getArguments().getStringArray("newTypeNameS");
			keyword = getArguments().getString("keyword");
		}
		mNewsItemDao = new NewsItemDao(getActivity());
		mAdapter = new NewsItemAdapter_search(getActivity(), mDatas);
		mXListView = (XListView) getView().findViewById(R.id.id_xlistView);
		tv_top = (TextView) getView().findViewById(R.id.fankui1);
		// Throws if newsType is outside 1..newTypeNameS.length.
		tv_top.setText(newTypeNameS[newsType - 1]);
		mXListView.setAdapter(mAdapter);

		// 设置XlistView可以刷新
		mXListView.setPullRefreshEnable1(this);
		// 设置XlistView可以加载更多
		mXListView.setPullLoadEnable(this);
		// 设置刷新时间为上一次刷新时间
		mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(),
				newsType));

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Row positions are one ahead of adapter indices, so tapping position 1 reads item
				// 0.
				NewsItem newsItem = (NewsItem) mAdapter.getItem(position - 1);
				// 获取当前点击的条目类型
				TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
				zLog.log("点击的条目是：" + tv_type.getText().toString());
				// The row's tv_type text must parse as an integer or valueOf throws; types 1, 2
				// and 4 also need at least one image link, since get(0) is read.
				int type = Integer.valueOf(tv_type.getText().toString());
				if (type == 1)
				{
					goDetaiAndImg(newsItem.getId(), newsItem.getListimgLink()
							.get(0), newsItem.getTitle());

				} else if (type == 2)
				{
					goDetaiAndImg_pic(newsItem.getId(), newsItem
							.getListimgLink().get(0), newsItem.getTitle());
				} else if (type == 3)
				{
					// type 3 opens no detail page
				} else if (type == 4)
				{
					goDetaiAndImg_subject(newsItem.getId(), newsItem
							.getListimgLink().get(0), newsItem.getTitle());
				}
				// Runs for every tap, including type 3 and unknown types.
				zToast.toast(getActivity(), newsItem.getId());
			}
		});

		if (isFirstIn)
		{
			// 自动刷新
			mXListView.startRefresh();
			isFirstIn = false;
		} else
		{
			// 从数据库加载数据 不带刷新
			mXListView.NotRefreshAtBegin();
		}
	}

	public void goDetaiAndImg(String id, String imgPath, String title)
	{
		// A getAPNType result of -1 is treated as no connection, and the no-network toast is shown
		// instead of opening the screen.
		if (newsServer.getAPNType(getActivity()) != -1)
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), YanDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", title);
			intent.putExtra("act", "list");
			intent.putExtra("imgPath", imgPath);
			intent.putExtra("flag", BaseConfig.zxxx);
			startActivity(intent);
		} else
		{
			Toast.makeText(getActivity(), R.string.toast_no_network, 200)
					.show();
		}
	}

	public void goDetaiAndImg_subject(String id, String imgPath, String title)
	{
		if (newsServer.getAPNType(getActivity()) != -1)
		{
			Intent intent = new Intent();
			// Only the id is forwarded; the subject screen slides in from the right.
			intent.setClass(getActivity(), SubjectActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		} else
		{
			Toast.makeText(getActivity(), R.string.toast_no_network, 200)
					.show();
		}
	}

	public void goDetaiAndImg_pic(String id, String imgPath, String title)
	{
		if (newsServer.getAPNType(getActivity()) != -1)
		{
			Intent intent = new Intent(getActivity(), PicNewsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			// The picture screen always starts at page 1.
			bundle.putInt("page", 1);
			intent.putExtras(bundle);
			startActivity(intent);
		} else
		{
			Toast.makeText(getActivity(), R.string.toast_no_network, 200)
					.show();
		}

	}

	/**
	 * Each XListView callback starts a new LoadDatasTask carrying its command code.
	 */
	@Override
	public void onRefresh()
	{
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	@Override
	public void onLoadMore()
	{
		new LoadDatasTask().execute(LOAD_MORE);
	}

	class LoadDatasTask extends AsyncTask<Integer, Void, Integer>
	{

		@Override
		protected Integer doInBackground(Integer... params)
		{

			int retCode = -1;
			switch (params[0])
			{
			case LOAD_MORE:
				// 加载更多
				loadMoreData();
				// loadMoreData reports nothing, so load-more always yields 0 and onPostExecute
				// appends mMoreDatas; after a failure or with no connection that list is the empty
				// one left by the previous append.
				retCode = 0;
				break;
			case LOAD_REFREASH:
				// 刷新数据
				retCode = refreashData();
				break;
			// An unknown code keeps -1, which onPostExecute handles like a refresh.
			default:
				break;
			}
			return retCode;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			switch (result)
			{
			case TIP_ERROR_NO_NETWORK:
				// 无网络连接
				Toast.makeText(getActivity(), R.string.toast_no_network, 2000)
						.show();
				break;
			case TIP_ERROR_SERVER:
				// 服务器错误
				ToastUtil.toast(getActivity(), "服务器错误！");
				break;
			case 0:

				break;
			default:
				break;
			}
			// Any non-zero result, errors included, resets the adapter to mDatas; after an error
			// mDatas still holds the previous rows, so they stay on screen.
			if (result != 0)
			{
				// 设置数据的更新
				mAdapter.setDatas(mDatas);
			} else
			{
				mAdapter.addAll(mMoreDatas);
				// A new empty list, so a later load-more that fetches nothing does not append
				// these rows again.
				mMoreDatas = new ArrayList<NewsItem>();
			}
			mAdapter.notifyDataSetChanged();
			mXListView.setRefreshTime(AppUtil.getRefreashTime(getActivity(),
					newsType));
			// Both indicators are stopped whichever action ran.
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}
	}

	public Integer refreashData()
	{
		// 刷新总是取第一页
		currentPage = 1;
		// Page 1 is requested in both branches; they differ only in the isConnNet flag and the
		// returned code.
		if (NetUtil.checkNet(getActivity()))
		{
			// 有网络连接
			isConnNet = true;
			try
			{
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems_search(newsType,
						currentPage, newTypeIDS, keyword);
				// If the fetch throws CommonException, mDatas, the refresh time and the cache are
				// left as they were.
				mDatas = newsItems;
				// 设置刷新时间
				AppUtil.setRefreashTime(getActivity(), newsType);
				// 删除之前缓存的数据
				mNewsItemDao.deleteAll(newsType);
				// 缓存数据
				mNewsItemDao.add(newsItems);
			} catch (CommonException e)
			{
				// 服务器错误
				e.printStackTrace();
				return TIP_ERROR_SERVER;
			}
			return -1;
		} else
		{
			// 没有网络连接
			isConnNet = false;
			try
			{
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems_search(newsType,
						currentPage, newTypeIDS, keyword);
				// 设置刷新时间
				AppUtil.setRefreashTime(getActivity(), newsType);

				mDatas = newsItems;
				// 删除之前缓存的数据
				mNewsItemDao.deleteAll(newsType);
				// 缓存数据
				mNewsItemDao.add(newsItems);
			} catch (CommonException e)
			{
				// 服务器错误
				e.printStackTrace();
				return TIP_ERROR_SERVER;
			}

			// Even when the fetch above succeeded, this code makes onPostExecute show the
			// no-network toast, and the new rows are still displayed.
			return TIP_ERROR_NO_NETWORK;
		}
	}

	public void loadMoreData()
	{
		// Nothing happens without a connection, and currentPage is then not advanced.
		if (newsServer.getAPNType(getActivity()) != -1)
		{

			// The page advances before the fetch, e.g. 1 to 2 on the first load-more after a
			// refresh.
			currentPage++;
			try
			{
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems_search(newsType,
						currentPage, newTypeIDS, keyword);
				// 缓存数据
				mNewsItemDao.add(newsItems);
				// 在onPostExecute里加入适配器
				mMoreDatas = newsItems;

			} catch (CommonException e)
			{
				e.printStackTrace();

			}

		}
	}

	// 下拉刷新的异步任务
	public class RefreshDataTask extends AsyncTask<Void, Void, String>
	{

		/**
		 * Unlike LoadDatasTask, this path checks no connectivity and writes neither the refresh
		 * time nor the NewsItemDao cache; a non-null result means success.
		 */
		@Override
		protected String doInBackground(Void... params)
		{
			// 这里将数据始终设置为第一页
			currentPage = 1;
			List<NewsItem> temp = new ArrayList<NewsItem>();
			try
			{
				temp = mNewsItemBiz.getNewsItems_search(newsType, currentPage,
						newTypeIDS, keyword);
			} catch (CommonException e1)
			{
				e1.printStackTrace();
				// 服务器错误：null 让 onPostExecute 保留已显示的新闻并提示
				return null;
			}

			// Locks the list object mDatas refers to before the swap, then points mDatas at the
			// new page while the lock is held.
			synchronized (mDatas)
			{
				try
				{
					// 让这个异步任务休眠1秒钟，这样做是为了让下拉刷新的动画能显示更久一点
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				// mDatas is replaced here; the adapter's rows change in onPostExecute.
				mDatas = temp;
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// null means the fetch threw, so the toast is shown and the adapter keeps its rows.
			if (result == null)
			{
				ToastUtil.toast(getActivity(), "服务器错误！");
			} else
			{
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// The spinner is hidden in both outcomes.
			swipeRefreshLayout.setRefreshing(false);// 取消显示下拉刷新的动画
		}
	}
}
