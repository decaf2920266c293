/*
 * Shows one news channel as a list: stored items from mNewsItemBiz appear first, then network
 * fetches replace or extend them. Pulling the XListView calls onRefresh or onLoadMore, which run
 * LoadDatasTask; the swipe gesture runs RefreshDataTask instead. Background work writes mDatas,
 * mMoreDatas and currentPage, and each task's onPostExecute hands them to mAdapter on the UI
 * thread. Tapping a row opens a detail, picture or subject activity chosen by the row's type text.
 * The channel comes from the constructor arguments, or from the fragment arguments when the
 * no-argument constructor is used.
 */
package cn.veltelix.xmt.dbwnews.subitem;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.veltelix.xmt.dbwnews.R;
import cn.veltelix.xmt.dbwnews.config.BaseConfig;
import cn.veltelix.xmt.dbwnews.picnews.PicNewsActivity;
import cn.veltelix.xmt.dbwnews.server.ZhangZhenServer;
import cn.veltelix.xmt.dbwnews.server.impl.ZhangZhenServerImpl;
import cn.veltelix.xmt.dbwnews.subitem.adapter.NewsItemAdapter;
import cn.veltelix.xmt.dbwnews.subitem.dao.NewsItemDao;
import cn.veltelix.xmt.dbwnews.subitem.subject.SubjectActivity;
import cn.veltelix.xmt.dbwnews.subitem.util.AppUtil;
import cn.veltelix.xmt.dbwnews.subitem.util.Logger;
import cn.veltelix.xmt.dbwnews.subitem.util.NetUtil;
import cn.veltelix.xmt.dbwnews.subitem.util.ToastUtil;
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
import com.ts.rainstorm.tool.zLog;
import com.ts.rainstorm.tool.zToast;
import com.ts.rainstorm.view.anim.listview.swipe.RS_SwingBottomInAnimationAdapter;
import com.ts.rainstorm.view.anim.listview.swipe.RS_SwipeDismissAdapter;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.IXListViewLoadMore;
import me.maxwin.view.IXListViewRefreshListener;
import me.maxwin.view.XListView;

import net.tsz.afinal.FinalBitmap;

import ts.json.java.bean.CommonException;
import ts.json.java.bean.NewsItem;
import ts.json.java.biz.NewsItemBiz;
import ts.json.java.server.NewServer;
import ts.json.java.server.impl.NewServerImpl;

/**
 * The lint check is suppressed because this fragment's constructor takes arguments and keeps its
 * state in fields; it also hands them on as arguments for the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class MainFragmentA extends Fragment implements IXListViewRefreshListener,  IXListViewLoadMore {

	/**
	 * Image loader handed to the adapter; when the fragment is rebuilt, onActivityCreated creates
	 * a new one from the activity.
	 */
	public FinalBitmap finalBitmap;
	private XListView mXListView;
	private ZhangZhen_ textTool = new ZhangZhen_Impl();
	private NewServer newserver = new NewServerImpl();
	private TextView tv_top;
	private TextView tv_top2;
	/**
	 * True until the first onActivityCreated has started a refresh; later view creations on the
	 * same instance skip the automatic refresh.
	 */
	private boolean isFirstIn = true;
	private NewsItemDao mNewsItemDao;
	private boolean isConnNet = false;//是否链接网络
	/**
	 * 1-based channel number: newTypeNameS[newsType-1] is this channel's name, and the same number
	 * keys the stored refresh time and the DAO rows.
	 */
	private int newsType=1;//新闻类型
	/**
	 * LOAD_MORE and LOAD_REFREASH are modes passed to LoadDatasTask; the two TIP_ERROR codes are
	 * results of refreashData. All four differ from 0 and -1, which onPostExecute also handles.
	 */
	private static final int LOAD_MORE = 0X110;
	private static final int LOAD_REFREASH = 0X111;
	private static final int TIP_ERROR_NO_NETWORK = 0X112;
	private static final int TIP_ERROR_SERVER = 0X113;
	/**
	 * Page last requested; refreshes reset it to 1 and each load-more adds one before fetching.
	 */
	private int currentPage = 1;//当前页面
	/**
	 * Displayed items, reassigned on background threads and read in onPostExecute on the UI
	 * thread.
	 */
	private List<NewsItem> mDatas = new ArrayList<NewsItem>();
	// 加载更多取到的一页，在UI线程加入适配器
	private List<NewsItem> mMoreDatas = new ArrayList<NewsItem>();
	private ZhangZhenServer networkServer = new ZhangZhenServerImpl();
	private NewsItemAdapter mAdapter;
	private String[] newTypeIDS;	//将新闻类型ID扔进该容器
	private String[] newTypeNameS;	//将新闻类型名字扔进该容器
	/**
	 * Null only when the no-argument constructor was used, and onActivityCreated relies on that to
	 * know it must restore the channel.
	 */
	private Context context;

	// 系统重建fragment时调用，频道在onActivityCreated里取自arguments
	public MainFragmentA() {
		mNewsItemBiz = new NewsItemBiz();
	}

	/**
	 * Keeps the channel and the shared helpers in fields; the arguments written below carry the
	 * channel to a rebuilt instance, but not the bitmap loader or the context.
	 */
	public MainFragmentA(int newsType, String[] newTypeIDS,
			String[] newTypeNameS, FinalBitmap finalBitmap, Context context) {
		super();
		this.newsType = newsType;
		this.newTypeIDS = newTypeIDS;
		this.newTypeNameS = newTypeNameS;
		this.finalBitmap = finalBitmap;
		Logger.e(newsType+"newsType");
		mNewsItemBiz = new NewsItemBiz();
		this.context = context;
		// 系统重建fragment时由无参构造方法的实例取回
		Bundle args = new Bundle();
		args.putInt("newsType", newsType);
		args.putStringArray("newTypeIDS", newTypeIDS);
		args.putStringArray("newTypeNameS", newTypeNameS);
		setArguments(args);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_item_fragment_main1, container, false);

		init(v);
		return v;
	}

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Hooks the swipe gesture to RefreshDataTask, a separate path from the XListView
	 * pull-to-refresh that onRefresh handles.
	 */
	private void init(View v) {
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.zz_blue,R.color.zz_green,R.color.zz_orange,R.color.zz_red);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new RefreshDataTask().execute();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (context == null) {
			// 系统重建的fragment：频道取自arguments
			context = getActivity();
			// A new loader is created because the constructor's FinalBitmap is not saved in the
			// arguments.
			finalBitmap = FinalBitmap.create(context);
			newsType = getArguments().getInt("newsType");
			newTypeIDS = getArguments().getStringArray("newTypeIDS");
			newTypeNameS = getArguments().getStringArray("newTypeNameS");
		}
		// The DAO, adapter and list are built here rather than in onCreateView because they need
		// context, which may only now be set.
		mNewsItemDao = new NewsItemDao(context);
		mAdapter = new NewsItemAdapter(context, mDatas,finalBitmap);
		mXListView = (XListView) getView()
				.findViewById(R.id.id_xlistView);
		mXListView.NotRefreshAtBegin();
		tv_top = (TextView) getView().findViewById(R.id.fankui1);//第一个textview
		tv_top2 = (TextView) getView().findViewById(R.id.fankui2);//第二个textview

		// Example: newsType 3 reads newTypeNameS[2], so newsType must lie between 1 and the array
		// length.
		String channelName = newTypeNameS[newsType-1];
		//名称含“市”时显示第二个textview，并去掉最后一个字
		if (textTool.containsAny(channelName, "市")) {
			tv_top.setVisibility(View.GONE);
			tv_top2.setVisibility(View.VISIBLE);
			tv_top.setText(channelName);
			// For a three-character name, tv_top2 shows the first two characters, while the hidden
			// tv_top still holds the full name.
			tv_top2.setText(channelName.substring(0, channelName.length()-1));
		} else {
			tv_top.setVisibility(View.VISIBLE);
			tv_top2.setVisibility(View.GONE);
			tv_top.setText(channelName);
			tv_top2.setText(channelName);
		}

		// mAdapter is wrapped first by the swipe-dismiss adapter and then by the bottom-in
		// animation adapter; the outer one is given the list view it animates.
		RS_SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new RS_SwingBottomInAnimationAdapter(new RS_SwipeDismissAdapter(mAdapter));
		swingBottomInAnimationAdapter.setListView(mXListView);

		mXListView.setAdapter(swingBottomInAnimationAdapter);//设置渐变动画的适配器
		// Registers this fragment, so a pull calls onRefresh and a push at the end of the list
		// calls onLoadMore.
		mXListView.setPullRefreshEnable1(this);
		mXListView.setPullLoadEnable(this);
		mXListView.setRefreshTime(AppUtil.getRefreashTime(context, newsType));
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				TextView nid = (TextView) view.findViewById(R.id.id);
				TextView ntitle = (TextView) view.findViewById(R.id.id_title);
				TextView nimg = (TextView) view.findViewById(R.id.tv_imgurl);
				TextView tv_type = (TextView) view.findViewById(R.id.tv_type);//查看具体项目是啥
				zLog.log("点击的条目是："+tv_type.getText().toString());
				// The row's type text must parse as an integer: 1 opens the article detail, 2 the
				// picture page and 4 the subject page, while 3, 5 and other values open nothing.
				int type = Integer.valueOf(tv_type.getText().toString());
				switch (type){
					case 1 :	goDetaiAndImg(
							nid.getText().toString(), nimg.getText().toString(),
							ntitle.getText().toString());
						break;
					case 2 :		goDetaiAndImg_pic(
							nid.getText().toString(), nimg.getText().toString(),
							ntitle.getText().toString());
						break;
					case 3 :

						break;
					case 4 :		goDetaiAndImg_subject(
							nid.getText().toString(), nimg.getText().toString(),
							ntitle.getText().toString());
						break;
					case 5 :

						break;
					default:
						break;
				}

				// 将条目的主键 Toast 出来
				zToast.toast(context,nid.getText().toString());
			}
		});

		try {
			// Shows the stored items at once, before the network refresh below; if reading them
			// fails, the list stays as it was.
			List<NewsItem> newsItems = mNewsItemBiz.getNewsItemshc(newsType, newTypeIDS);
			mAdapter.setDatas(newsItems);
			mAdapter.notifyDataSetChanged();
		} catch (CommonException e) {
			e.printStackTrace();
		}

		if (isFirstIn) {
			mXListView.startRefresh();	 //现在进程序就刷新一下
			isFirstIn = false;
		}else{
			mXListView.NotRefreshAtBegin();
		}
	}

	/**
	 * Opens the article detail only when getAPNType does not return -1, and otherwise shows the
	 * no-network toast. The context must be an Activity for the transition cast.
	 */
	public void goDetaiAndImg(String id, String imgPath, String title) {

		if (networkServer.getAPNType(context) != -1) {
			Intent intent = new Intent();
			intent.setClass(context, YanDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", title);
			intent.putExtra("act", "list");
			intent.putExtra("imgPath", imgPath);
			intent.putExtra("flag", BaseConfig.zxxx);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}

	}
	/**
	 * Uses the same network check as goDetaiAndImg, but only the id is sent; imgPath and title are
	 * not used.
	 */
	public void goDetaiAndImg_subject(String id, String imgPath, String title) {

		if (networkServer.getAPNType(context) != -1) {
			Intent intent = new Intent();
			intent.setClass(context, SubjectActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}

	}

	/**
	 * Sends the id and a starting page of 1 in a Bundle; imgPath and title are not sent.
	 */
	public void goDetaiAndImg_pic(String id, String imgPath, String title) {
		if (networkServer.getAPNType(context) != -1) {
			Intent intent = new Intent(context, PicNewsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putInt("page", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
		}else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}

	}
	// -----------实现两个接口
	@Override
	public void onRefresh() {
		// 加载最新数据

		new LoadDatasTask().execute(LOAD_REFREASH);

	}

	@Override
	public void onLoadMore() {
		// 加载更多数据
		new LoadDatasTask().execute(LOAD_MORE);
	}

	// 上拉下拉的刷新网络类,当返回网络刷新的状态
	public Integer refreashData() {
		// This runs on the background thread. It returns -1 on success, which onPostExecute treats
		// as "notify".
		// 刷新总是取第一页
		currentPage = 1;
		// Both branches fetch page 1, replace mDatas and rewrite this channel's DAO rows; they
		// differ only in the code returned. Online success returns -1, while an offline success
		// still returns TIP_ERROR_NO_NETWORK, so the toast shows even as the list updates.
		if (NetUtil.checkNet(context)) {
			isConnNet = true;
			Integer networkCondition = -1;

			try {
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(newsType, currentPage,newTypeIDS, context);
				mDatas=newsItems;
				AppUtil.setRefreashTime(context, newsType);
				// Rows for this newsType are deleted before the new page is added, so after a
				// refresh the cache holds only the latest first page.
				mNewsItemDao.deleteAll(newsType);
				mNewsItemDao.add(newsItems);
			} catch (CommonException e) {
				e.printStackTrace();
				// On failure mDatas and the cache keep their old contents, and onPostExecute shows
				// the old mDatas again.
				networkCondition = TIP_ERROR_SERVER;
			}
			return networkCondition;
		} else {
			isConnNet = false;
			Integer networkCondition = TIP_ERROR_NO_NETWORK;
			try {
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(newsType, currentPage,newTypeIDS, context);
				AppUtil.setRefreashTime(context, newsType);
				mDatas=newsItems;
				mNewsItemDao.deleteAll(newsType);
				mNewsItemDao.add(newsItems);
			} catch (CommonException e) {
				e.printStackTrace();
				// Here a failed fetch returns at once and reports the server error rather than the
				// missing network.
				return TIP_ERROR_SERVER;
			}
			return networkCondition;
		}
	}

	// 上拉下拉刷新
	private void reloadNews() {

		// Fetches currentPage into the adapter; if the fetch fails, the adapter is set back to the
		// existing mDatas before the list is notified.
		try {
			List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(newsType, currentPage,newTypeIDS, context);
			mAdapter.setDatas(newsItems);
			AppUtil.setRefreashTime(context, newsType);
			mDatas=newsItems;
		} catch (CommonException e) {
			e.printStackTrace();
		}

		// 清除并通知刷新
		mAdapter.setDatas(mDatas);
		mAdapter.notifyDataSetChanged();
	}
	// 加载更多数据
	public void loadMoreData() {
		// Without a network nothing is fetched and currentPage is unchanged; mMoreDatas then still
		// holds its last value, normally the empty list left by onPostExecute.
		if (networkServer.getAPNType(context) != -1) {
			// Example: after a refresh has set currentPage to 1, the first load-more requests page
			// 2. A failed fetch leaves the page incremented, so the next attempt asks for page 3.
			currentPage++;
			try {
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(
						newsType, currentPage,newTypeIDS, context);


				// Loaded pages are appended to the cache without deleting anything, unlike
				// refreashData.
				mNewsItemDao.add(newsItems);
				// 在onPostExecute里加入适配器
				mMoreDatas = newsItems;
			} catch (CommonException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Assigned in both constructors, so it exists before onActivityCreated reads the stored items.
	 */
	private NewsItemBiz mNewsItemBiz;
	// 网络刷新
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			// LOAD_MORE yields 0 and LOAD_REFREASH yields refreashData's code. Any other mode
			// stays -1; 0 adds the loaded page, -1 hands mDatas to the adapter.
			Integer mRefreshMode = -1;// 0为上拉加载更多，否则为下拉刷新的结果
			switch (params[0]) {
				case LOAD_MORE:
					loadMoreData();
					mRefreshMode = 0;
					break;
				case LOAD_REFREASH:
					mRefreshMode = refreashData();
					break;
			}
			return mRefreshMode;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Both error codes still redisplay mDatas, which holds either the newly fetched page
			// or the previous list.
			switch (result) {
				case TIP_ERROR_SERVER:
					ToastUtil.toast(context, "服务器错误！");
					mAdapter.setDatas(mDatas);
					mAdapter.notifyDataSetChanged();
					break;
				case TIP_ERROR_NO_NETWORK:
					Toast.makeText(context, R.string.toast_no_network, 2000).show();
					mAdapter.setDatas(mDatas);
					mAdapter.notifyDataSetChanged();
					break;
				case 0:
					// Appends the page and then resets mMoreDatas, so a later load-more whose
					// fetch fails or is skipped appends nothing.
					mAdapter.addAll(mMoreDatas);
					mMoreDatas = new ArrayList<NewsItem>();
					mAdapter.notifyDataSetChanged();
					break;
				default:
					mAdapter.setDatas(mDatas);
					mAdapter.notifyDataSetChanged();
					break;
			}

			// Runs for every result, so both XListView indicators stop whether the task was a
			// refresh or a load-more.
			mXListView.setRefreshTime(AppUtil.getRefreashTime(context, newsType));
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}
	}

	//-------下拉刷新


	public class RefreshDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Resets paging so that the next load-more requests page 2.
			currentPage = 1;
			List<NewsItem> temp = new ArrayList<NewsItem>();
			try {
				// Only the fetch is guarded; this task writes neither the DAO cache nor the stored
				// refresh time.
				temp = mNewsItemBiz.getNewsItems(newsType, currentPage,newTypeIDS, context);
			} catch (CommonException e) {
				e.printStackTrace();
				// 服务器错误：null 让 onPostExecute 保留已显示的新闻并提示
				return null;
			}
			// mDatas is replaced under its own lock, after an 800 ms pause; the adapter's rows
			// change in onPostExecute.
			synchronized (mDatas) {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mDatas = temp;
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtil.toast(context, "服务器错误！");
			} else {
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// The swipe indicator is cleared both on success and on a server error.
			swipeRefreshLayout.setRefreshing(false);
		}
	}
}
