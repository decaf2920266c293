/*
 * Shows one news channel as a list and keeps it current. When the activity is created, it first
 * fills the adapter from the cached items of NewsItemBiz.getNewsItemshc, then calls startRefresh
 * the first time the fragment is shown. Two refresh paths exist: XListView pull-refresh and
 * load-more run LoadDatasTask, and the swipe gesture runs RefreshDataTask. Both background tasks
 * write the shared fields mDatas, mMoreDatas and currentPage, and their onPostExecute pushes those
 * lists into the adapter on the UI thread. A row tap reads the row's hidden fields and opens one
 * of four detail screens, but only when a network is present.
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
import cn.veltelix.xmt.dbwnews.video.VideoDatilActivity;
import cn.veltelix.xmt.dbwnews.yanlogin.YanDetailActivity;

import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;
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
import ts.json.java.server.NewServer;
import ts.json.java.server.impl.NewServerImpl;

@SuppressLint("ValidFragment")
public class MainFragment extends Fragment implements IXListViewRefreshListener, IXListViewLoadMore {



	/**
	 * These are request codes given to LoadDatasTask and result codes returned by refreashData;
	 * onPostExecute also treats 0 as "load more finished" and -1 as a successful refresh.
	 */
	private static final int LOAD_MORE = 0X110;
	private static final int LOAD_REFREASH = 0X111;
	private static final int TIP_ERROR_NO_NETWORK = 0X112;
	private static final int TIP_ERROR_SERVER = 0X113;

	private ZhangZhen_ stringHelper = new ZhangZhen_Impl();
	private NewServer newserver = new NewServerImpl();

	/**
	 * Stays true only until the first onActivityCreated on this instance, so a view rebuilt for
	 * the same instance shows the cache without starting a refresh.
	 */
	private boolean isFirstIn = true;
	private boolean isConnNet = false;
	/**
	 * This is a 1-based channel index: newTypeNameS[newsType-1] means newsType 1 reads element 0.
	 * It also keys the cache and the stored refresh time.
	 */
	private int newsType = 1;
	/**
	 * Refresh resets this to 1, and loadMoreData increments it before fetching, so the first
	 * load-more asks for page 2.
	 */
	private int currentPage = 1;
	private TextView tv_top,tv_top2;

	private Context context;
	public FinalBitmap finalBitmap;
	private String[] newTypeIDS , newTypeNameS;

	private XListView mXListView;
	private NewsItemAdapter mAdapter;
	/**
	 * Background tasks replace this list rather than changing it in place; the adapter receives it
	 * only through setDatas in onPostExecute.
	 */
	private List<NewsItem> mDatas = new ArrayList<NewsItem>();
	// 加载更多取到的一页，在UI线程加入适配器
	private List<NewsItem> mMoreDatas = new ArrayList<NewsItem>();
	private NewsItemBiz mNewsItemBiz;
	private NewsItemDao mNewsItemDao;

	/**
	 * A getAPNType result of -1 is taken as "no network" by every navigation method and by
	 * loadMoreData.
	 */
	private ZhangZhenServer networkServer = new ZhangZhenServerImpl();

	private SwipeRefreshLayout swipeRefreshLayout;

	// 系统重建fragment时调用，频道在onActivityCreated里取自arguments
	public MainFragment() {
		// Leaves context null, which onActivityCreated uses as its signal to read the channel back
		// from the arguments.
		mNewsItemBiz = new NewsItemBiz();
	}

	@SuppressLint("ValidFragment")
	public MainFragment(int newsType,String[] newTypeIDS,String[] newTypeNameS ,FinalBitmap fh,Context context) {
		this.newsType = newsType;
		this.newTypeIDS = newTypeIDS;
		this.newTypeNameS = newTypeNameS;
		this.finalBitmap = fh;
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.tab_item_fragment_main1, container,
				false);
		init(v);
		return v;
	}

	private void init(View v) {
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.zz_blue, R.color.zz_green, R.color.zz_orange, R.color.zz_red);
		// The swipe gesture uses RefreshDataTask, which neither rewrites the DAO cache nor updates
		// the stored refresh time, unlike the XListView pull-refresh path.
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
		// Context is null only for an instance built by the no-arg constructor. The bitmap loader
		// is not in the arguments, so it is created here from the activity.
		if (context == null) {
			// 系统重建的fragment：频道取自arguments
			context = getActivity();
			finalBitmap = FinalBitmap.create(context);
			newsType = getArguments().getInt("newsType");
			newTypeIDS = getArguments().getStringArray("newTypeIDS");
			newTypeNameS = getArguments().getStringArray("newTypeNameS");
		}
		// The DAO and adapter are built only once the context is known; the adapter starts out
		// bound to the current mDatas list.
		mNewsItemDao = new NewsItemDao(context);
		mAdapter = new NewsItemAdapter(context, mDatas, finalBitmap);
		mXListView = (XListView) getView().findViewById(R.id.id_xlistView);
		mXListView.setDividerHeight(1);


		mXListView.NotRefreshAtBegin();
		tv_top = (TextView)getView().findViewById(R.id.fankui1);
		tv_top2 = (TextView)getView().findViewById(R.id.fankui2);

		// For example, newsType 3 reads newTypeNameS[2]; a newsType of 0 or past the array length
		// throws ArrayIndexOutOfBoundsException.
		String channelName = newTypeNameS[newsType-1];
		if(channelName==null)channelName="地市";
		// A name containing 市 has its last character dropped for tv_top2, so "长沙市" gives "长沙".
		// Both branches hide both views, so the text is set but not shown.
		if(stringHelper.containsAny(channelName, "市")){
			tv_top.setVisibility(View.GONE);
			tv_top2.setVisibility(View.GONE);
			tv_top.setText(channelName);
			tv_top2.setText(channelName.substring(0, channelName.length()-1));
		}else{
			tv_top.setVisibility(View.GONE);
			tv_top2.setVisibility(View.GONE);
			tv_top.setText(channelName);
			tv_top2.setText(channelName);
		}

		mXListView.setAdapter(mAdapter);
		mXListView.setPullRefreshEnable1(this);
		mXListView.setPullLoadEnable(this);

		//设置刷新时间
		mXListView.setRefreshTime(AppUtil.getRefreashTime(context,newsType));

		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row data comes from hidden TextViews in the clicked row view, not from the
				// adapter list. Integer.valueOf throws if the type text is not numeric, and types
				// other than 1 to 4 open nothing but still toast the id.
				TextView nid = (TextView) view.findViewById(R.id.id);
				TextView ntitle = (TextView) view.findViewById(R.id.id_title);
				TextView nimg = (TextView) view.findViewById(R.id.tv_imgurl);
				TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
				zLog.log("点击的条目是："+tv_type.getText().toString());
				int type = Integer.valueOf(tv_type.getText().toString());
				if(type==1){
					goDetaiAndImg(nid.getText().toString(), nimg.getText().toString(), ntitle.getText().toString());
				}else if(type==2){
					goDetaiAndImg_pic(nid.getText().toString(), nimg.getText().toString(), ntitle.getText().toString());
				}else if(type==3){
					goDetaiAndImg_video(nid.getText().toString(), nimg.getText().toString(), ntitle.getText().toString());
				}else if(type==4){
					goDetaiAndImg_subject(nid.getText().toString(), nimg.getText().toString(), ntitle.getText().toString());
				}

				zToast.toast(context, nid.getText().toString());
			}
		});

		try {
			// Cached items are shown before any network fetch; on CommonException the adapter
			// keeps its previous rows.
			List<NewsItem> newsItems = mNewsItemBiz.getNewsItemshc(newsType, newTypeIDS);
			mAdapter.setDatas(newsItems);
			mAdapter.notifyDataSetChanged();
		} catch (CommonException e) {
			e.printStackTrace();
		}
		if (isFirstIn) {
			mXListView.startRefresh();
			isFirstIn = false;
		} else {
			mXListView.NotRefreshAtBegin();
		}
	}
	//跳转到详情
	public void goDetaiAndImg(String id ,String  imgPath ,String title ){
		// The cast of context to Activity requires the fragment to have been given an Activity as
		// its context.
		if (networkServer.getAPNType(context) != -1) {
			Intent intent = new Intent();
			intent.setClass(context, YanDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", title);
			intent.putExtra("act","list" );
			intent.putExtra("imgPath", imgPath);intent.putExtra("flag", BaseConfig.zxxx);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}
	}
	//跳转到详情
	public void goDetaiAndImg_subject(String id , String  imgPath ,String title){
		if (networkServer.getAPNType(context) != -1) {
			Intent intent = new Intent();
			intent.setClass(context, SubjectActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}
	}

	//跳转到图集详情
	public void goDetaiAndImg_pic(String id , String  imgPath,String title ){
		if (networkServer.getAPNType(context) != -1) {
			// The gallery screen receives only the id and a starting page of 1 in a Bundle; the
			// title and image path are not passed.
			Intent intent = new Intent(context, PicNewsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", id);
			bundle.putInt("page", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}
	}

	//跳转到视频频详情
	public void goDetaiAndImg_video(String id , String  imgPath ,String title){
		if (networkServer.getAPNType(context) != -1) {
			Intent intent = new Intent();
			intent.setClass(context, VideoDatilActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("name", title);
			intent.putExtra("act","list" );
			intent.putExtra("imgPath", imgPath);intent.putExtra("flag", BaseConfig.zxxx);
			startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		} else {
			Toast.makeText(context, R.string.toast_no_network, 200).show();
		}
	}


	@Override
	public void onRefresh() {
		// XListView's pull-refresh callback; the fetch runs on a background thread and the rows
		// change in LoadDatasTask.onPostExecute.
		new LoadDatasTask().execute(LOAD_REFREASH);
	}

	@Override
	public void onLoadMore() {
		new LoadDatasTask().execute(LOAD_MORE);
	}

	/**
	 * 刷新中
	 */
	public Integer refreashData() {
		// Returns -1 on success, which falls to the default branch in onPostExecute.
		// TIP_ERROR_SERVER comes back on a fetch failure, and TIP_ERROR_NO_NETWORK whenever
		// offline, even after a successful fetch.
		// 刷新总是取第一页
		currentPage = 1;
		// Both branches fetch page 1. On success the channel's cached rows are deleted and then
		// replaced, so after a refresh the cache holds only page 1 for that channel.
		if (NetUtil.checkNet(context)) {
			isConnNet = true;
			// 网络畅通，获取网络数据最新的数据
			try {
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(newsType,currentPage, newTypeIDS,context);
				mDatas = newsItems;
				// 设置刷新时间
				AppUtil.setRefreashTime(context, newsType);

				// The cache is cleared only after a successful fetch, so a failed fetch leaves the
				// old cached rows in place.
				mNewsItemDao.deleteAll(newsType);
				mNewsItemDao.add(newsItems);

			} catch (CommonException e) {
				e.printStackTrace();
				//服务器错误
				return TIP_ERROR_SERVER;
			}
		} else {
			isConnNet = false;
			try {
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(newsType,currentPage, newTypeIDS,context);
				// 设置刷新时间
				AppUtil.setRefreashTime(context, newsType);
				mDatas = newsItems;

				mNewsItemDao.deleteAll(newsType);
				mNewsItemDao.add(newsItems);
			} catch (CommonException e) {
				e.printStackTrace();
				//服务器错误
				return TIP_ERROR_SERVER;
			}
			//无网络提示
			return TIP_ERROR_NO_NETWORK;
		}
		return -1;
	}

	/**
	 * 加载更多
	 */
	public void loadMoreData() {
		// Nothing happens offline. A failed fetch still leaves currentPage advanced, and
		// mMoreDatas keeps the empty list from the last reset.
		if(networkServer.getAPNType(context)!=-1){
		currentPage++;
		try {
			List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(newsType,
					currentPage, newTypeIDS,context);
			// Later pages are appended to the cache without a delete, so the cache grows until the
			// next refresh clears it.
			mNewsItemDao.add(newsItems);
			// 在onPostExecute里加入适配器
			mMoreDatas = newsItems;
		} catch (CommonException e) {
			e.printStackTrace();
			}
		}
	}

	/**
	 * Runs loadMoreData or refreashData off the UI thread, then applies the outcome to the adapter
	 * and the list header in onPostExecute.
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			int ret = 0;
			switch (params[0]) {
				// 加载更多
				case LOAD_MORE:
					loadMoreData();
					// This returns 0 even when loadMoreData fetched nothing, in which case
					// onPostExecute appends the empty mMoreDatas.
					ret = 0;
					break;
				// 刷新数据
				case LOAD_REFREASH:
					ret = refreashData();
					break;
				default:
					ret = -1;
					break;
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
				// 加载更多完毕
				case 0:
					// mMoreDatas is reset right after it is appended, so the same page is never
					// added twice by a later call.
					mAdapter.addAll(mMoreDatas);
					mMoreDatas = new ArrayList<NewsItem>();
					mAdapter.notifyDataSetChanged();
					break;
				//无网络提示
				case TIP_ERROR_NO_NETWORK:
					// Even offline, a successful fetch has already replaced mDatas, so the adapter
					// shows the new rows along with the toast.
					Toast.makeText(context, R.string.toast_no_network, 2000).show();
					mAdapter.setDatas(mDatas);
					mAdapter.notifyDataSetChanged();
					break;
				//服务器错误
				case TIP_ERROR_SERVER:
					ToastUtil.toast(context, "服务器错误！");
					mAdapter.setDatas(mDatas);
					mAdapter.notifyDataSetChanged();
					break;
				default:
					mAdapter.setDatas(mDatas);
					mAdapter.notifyDataSetChanged();
					break;
			}
			// Whichever request ran, this reloads the stored refresh time and stops both the
			// refresh and the load-more indicators.
			mXListView.setRefreshTime(AppUtil.getRefreashTime(context, newsType));
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}

	}

	/**
	 * Fetches page 1 for the swipe gesture and returns null on failure or "" on success.
	 */
	public class RefreshDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			// 先获取最新数据
			currentPage = 1;
			// currentPage is reset to 1 so that a later load-more continues from page 2 after this
			// refresh.
			List<NewsItem> temp = new ArrayList<NewsItem>();
			try {
				temp = mNewsItemBiz.getNewsItems(newsType, currentPage, newTypeIDS,context);
			} catch (CommonException e) {
				e.printStackTrace();
				// 服务器错误：null 让 onPostExecute 保留已显示的新闻并提示
				return null;
			}
			// The lock is on the list object mDatas pointed to when the block was entered, and the
			// block then swaps mDatas for a new list.
			synchronized (mDatas) {

				try {
					// Waits 800 ms while holding the lock on mDatas, before replacing it.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				//新数据来了，替换数据；适配器的行在onPostExecute里换
				mDatas = temp;
				// onPostExecute reads only whether the string is null.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtil.toast(context, "服务器错误！");
			} else {
				// The adapter is rebound to the new list only on the UI thread; on failure it
				// keeps showing the earlier rows.
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// The swipe spinner is stopped whatever the result, including after the error toast.
			swipeRefreshLayout.setRefreshing(false);
		}
	}
}
