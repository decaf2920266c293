/*
 * Shows one news channel in a list: items stored for the channel are shown first, then a refresh
 * is started, and further pages are loaded on demand. Two refresh paths exist. The list's own
 * pull-to-refresh and load-more run LoadDatasTask, which fetches page 1 or the next page off the
 * UI thread and writes it to the NewsItemDao store. The SwipeRefreshLayout runs RefreshDataTask,
 * which fetches page 1 only. Background work leaves its result in mDatas or mMoreDatas, and
 * onPostExecute copies it into the adapter on the UI thread.
 */
package cn.veltelix.xmt.dbwnews.subitem.message;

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
 * The lint check is suppressed because the class has a constructor with parameters; the
 * no-argument constructor together with the arguments bundle covers the case where the system
 * recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class MainFragment_message extends Fragment implements IXListViewRefreshListener, IXListViewLoadMore{
	/**
	 * Request codes and result codes share one integer space: LOAD_MORE and LOAD_REFREASH go into
	 * LoadDatasTask, and the TIP_ERROR codes come back out; onPostExecute also reads 0 as "load
	 * more finished" and -1 as "refresh succeeded".
	 */
	private static final int LOAD_MORE = 272;
	private static final int LOAD_REFREASH = 273;
	private static final int TIP_ERROR_NO_NETWORK = 274;
	private static final int TIP_ERROR_SERVER = 275;
	private TextView tv_top;
	private NewsItemDao mNewsItemDao;
	 private ZhangZhen_ zhangZhen = new ZhangZhen_Impl();
	private XListView mXListView;
	private NewsItemAdapter_message mAdapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	private NewServer newserver = new NewServerImpl();
	/**
	 * 是否是第一次进入该界面
	 */
	private boolean isFirstIn = true;
	private boolean isLoadingDataFromNetWork;
	/***
	 * 是否是网络状态
	 */
	private boolean isConnNet = false;

	/***
	 * 该Fragment显示的新闻类型
	 */
	private int newsType = 1;
	/***
	 * 当前页
	 */
	private int currentPage = 1;
	/***
	 * 该Fragment需要的数据
	 */
	private List<NewsItem> mDatas = new ArrayList<NewsItem>();
	// 加载更多取到的一页，在UI线程加入适配器
	private List<NewsItem> mMoreDatas = new ArrayList<NewsItem>();
	/***
	 * 内部所使用的Server
	 */	
	private ZhangZhenServer networkServer = new ZhangZhenServerImpl();
	/**
	 * These are parallel arrays for the channels; newTypeNameS is indexed with newsType-1, so
	 * newsType is 1-based and must not exceed its length. A null newTypeNameS marks an instance
	 * built by the no-argument constructor.
	 */
	private String[] newTypeIDS,newTypeNameS;
	private NewsItemBiz mNewsItemBiz;
	/**
	 * This is either the context passed in or, after recreation, the host activity.
	 * goDetaiAndImg_subject casts it to Activity, so it must be one.
	 */
	private Context context;
	/**
	 * The value is handed to the adapter; it is not put in the arguments, so a recreated fragment
	 * passes null.
	 */
	public FinalBitmap finalBitmap;

	// 系统重建fragment时调用，频道在onActivityCreated里取自arguments
	public MainFragment_message()
	{
		mNewsItemBiz = new NewsItemBiz();
	}

	/**
	 * Builds the fragment for one channel. The bundle keeps newsType and both arrays so that
	 * onActivityCreated can restore them; finalBitmap and context are not kept.
	 */
	public MainFragment_message(int newsType, String[] newTypeIDS,String[] newTypeNameS,
			FinalBitmap finalBitmap,Context context)
	{
		this.newsType = newsType;
		this.newTypeIDS = newTypeIDS;
		this.newTypeNameS = newTypeNameS;
		this.finalBitmap = finalBitmap;
		Logger.e(newsType + "newsType");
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
			Bundle savedInstanceState)
		{
		// 初始化控件并设置数据
		View v = inflater.inflate(R.layout.tab_item_fragment_main1, container, false);
		// Only the swipe layout is wired here; the list is set up in onActivityCreated, which
		// needs getView() to be non-null.
		init(v);
		
		return v;

	}

	private void init(View v)
	{
		// 添加刷新动画
		swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.zz_blue, R.color.zz_green, R.color.zz_orange, R.color.zz_red);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each swipe starts a new RefreshDataTask, which fetches page 1 and stops the
				// swipe animation when it finishes.
				new RefreshDataTask().execute();
			}
		});
        
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		
		super.onActivityCreated(savedInstanceState);
		// This branch runs only when the no-argument constructor built this instance, so the
		// channel fields are read back from the arguments.
		if (newTypeNameS == null)
		{
			// 系统重建的fragment：频道取自arguments
			newsType = getArguments().getInt("newsType");
			newTypeIDS = getArguments().getStringArray("newTypeIDS");
			newTypeNameS = getArguments().getStringArray("newTypeNameS");
			context = getActivity();
		}
		mNewsItemDao = new NewsItemDao(context);
		// The adapter is given the mDatas list object itself; refreashData and RefreshDataTask
		// later point the field at new lists, and setDatas copies their items back into this first
		// list.
		mAdapter = new NewsItemAdapter_message(context, mDatas,finalBitmap);
		mXListView = (XListView) getView().findViewById(R.id.id_xlistView);
		mXListView.NotRefreshAtBegin();
		tv_top =(TextView) getView().findViewById(R.id.fankui1);
		// The header shows the channel name, for example newsType 2 shows newTypeNameS[1].
		tv_top.setText(newTypeNameS[newsType-1]);
		mXListView.setAdapter(mAdapter);
		
		// Registering this fragment makes the list call onRefresh and onLoadMore below.
		mXListView.setPullRefreshEnable1(this);		
		
		mXListView.setPullLoadEnable(this);
		// 设置下拉刷新的时间
		mXListView.setRefreshTime(AppUtil.getRefreashTime(context, newsType));
		
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//点击的是哪个，就将对应的数据传递给下一个Activity
				TextView nid=(TextView) view.findViewById(R.id.id);
				TextView ntitle=(TextView) view.findViewById(R.id.id_title);
				TextView nimg=(TextView) view.findViewById(R.id.tv_imgurl);
				TextView tv_type=(TextView) view.findViewById(R.id.tv_type);
				zLog.log("点击的条目是："+tv_type.getText().toString());
				int type=Integer.valueOf(tv_type.getText().toString());//取类型
				if(type==1){
					goDetaiAndImg(nid.getText().toString(), nimg.getText().toString(), ntitle.getText().toString());
				}else if(type==2){
					goDetaiAndImg_pic(nid.getText().toString(), nimg.getText().toString(), ntitle.getText().toString());
				}else if(type==3){
					// 视频新闻不跳转
				}else if(type==4){
					goDetaiAndImg_subject(nid.getText().toString(), nimg.getText().toString(), ntitle.getText().toString());
				}
				zToast.toast(context, nid.getText().toString());
				
			}
		});
		// 初始化加载本地数据
		try
		{
			// The stored items are loaded before any network call so the list has content at once;
			// on a CommonException the list stays as it was.
			List<NewsItem> newsItems = mNewsItemBiz.getNewsItemshc(newsType, newTypeIDS);
			mAdapter.setDatas(newsItems);
			mAdapter.notifyDataSetChanged(); 
		} catch (CommonException e)
		{
			e.printStackTrace();
		}

		// 如果是第一次进入，则刷新
		if (isFirstIn)
		{
			mXListView.startRefresh();
			isFirstIn = false;
		} else
		{
			mXListView.NotRefreshAtBegin();
		}

	}
	
/**跳转到新闻详情界面*/
public void goDetaiAndImg(String id, String imgPath,String title) {
	// An APN type of -1 is treated as "no network", and a toast is shown instead of navigating.
	if(networkServer.getAPNType(context)!=-1){
	Intent intent = new Intent();
	intent.setClass(context, YanDetailActivity.class);
	intent.putExtra("id", id);
	intent.putExtra("name", title);
	intent.putExtra("act", "list");
	intent.putExtra("imgPath", imgPath);
	intent.putExtra("flag", BaseConfig.zxxx);
	startActivity(intent);
	
	}else {
		Toast.makeText(context, R.string.toast_no_network,
				200).show();
	}
	}


/**进入专题界面*/

public void goDetaiAndImg_subject(String id, String imgPath,String title) {
	if(networkServer.getAPNType(context)!=-1){
		Intent intent = new Intent();
		intent.setClass(context, SubjectActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}else {
		Toast.makeText(context, R.string.toast_no_network,
				200).show();
	}
	
}


/**进入图片新闻界面*/

public void goDetaiAndImg_pic(String id, String imgPath,String title) {
	if (networkServer.getAPNType(context) != -1) {
		
		Intent intent = new Intent(context, PicNewsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		// The picture screen is always opened at page 1.
		bundle.putInt("page", 1);
		intent.putExtras(bundle);
		startActivity(intent);
	
		} else {
	
		Toast.makeText(context, R.string.toast_no_network,
				200).show();
	}
	
}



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

	/***
	 * 进行刷新数据并返回一个状态
	 */
	public Integer refreashData()
	{
		// Runs on the background thread and resets paging to page 1. Both branches call the same
		// getNewsItems and, on success, replace this channel's stored items with deleteAll
		// followed by add. They differ only in isConnNet and in the code returned: -1 when online,
		// which reaches the default branch of onPostExecute, and TIP_ERROR_NO_NETWORK when
		// offline. A CommonException returns TIP_ERROR_SERVER before mDatas is changed.
		Integer integer;
		// 刷新总是取第一页
		currentPage = 1;
		if (NetUtil.checkNet(context))
		{
			isConnNet = true;
			try
			{
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(newsType,currentPage, newTypeIDS,context);
				// From here the field no longer points at the adapter's list; onPostExecute copies the
				// items into that list.
				mDatas = newsItems;
				
				// 保存刷新时间并保存到数据库
				AppUtil.setRefreashTime(context, newsType);
				mNewsItemDao.deleteAll(newsType);
				mNewsItemDao.add(newsItems);
			}
			catch (CommonException e)
			{
				e.printStackTrace();
				isLoadingDataFromNetWork = false;
				return TIP_ERROR_SERVER;
			}
			integer = -1;

		} else 
		{
			isConnNet = false;
			try
			{
				// Even without a network the fetch is attempted; if it succeeds, its items are
				// shown together with the no-network toast.
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(newsType,currentPage, newTypeIDS,context);
				// 保存刷新时间
				AppUtil.setRefreashTime(context, newsType);
				mDatas = newsItems;
				
				// 保存到数据库
				mNewsItemDao.deleteAll(newsType);
				mNewsItemDao.add(newsItems);
				
			} catch (CommonException e)
			{
				e.printStackTrace();
				return TIP_ERROR_SERVER;
			}
			integer = TIP_ERROR_NO_NETWORK;
		}
		return integer;

	}

	/**
	 * 加载更多
	 */
	public void loadMoreData()
	{
		// 判断网络状态
		if (networkServer.getAPNType(context) != -1)
		{
			// The page number is advanced before the fetch and only a refresh sets it back to 1.
			currentPage++;

			try
			{
				List<NewsItem> newsItems = mNewsItemBiz.getNewsItems(newsType, currentPage, newTypeIDS,context);
				// New pages are appended to the store without a delete, so the store for this
				// channel grows with each page loaded.
				mNewsItemDao.add(newsItems);
				// 在onPostExecute里加入适配器
				mMoreDatas = newsItems;
				
			} catch (CommonException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 *为了刷新或者加载的AsyncTask
	 */
	class LoadDatasTask extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params)
		{
			Integer integer;
			// 匹配参数
			switch (params[0])
			{
			case LOAD_REFREASH:
				// 刷新数据，并获得返回状态
				integer = refreashData();
				break;
			case LOAD_MORE:
				loadMoreData();
				// A value of 0 matches neither TIP code nor -1, so onPostExecute takes the append
				// branch.
				integer = 0;
				break;
			default:
				// Unknown request codes reach the default branch in onPostExecute, which sets mDatas
				// again and notifies.
				integer = -1;
				break;
			}

			return integer;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			// 处理一开始的返回状态
			switch (result)
			{
			case TIP_ERROR_SERVER:
				ToastUtil.toast(context,"服务器错误！");
				break;
			// 如果是无网络错误
			case TIP_ERROR_NO_NETWORK:
				Toast.makeText(getActivity(), R.string.toast_no_network,
						2000).show();
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			case 0:
				mAdapter.addAll(mMoreDatas);
				mMoreDatas = new ArrayList<NewsItem>();
				mAdapter.notifyDataSetChanged();
				break;
			default:
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
				break;
			}
			//设置刷新时间
			mXListView.setRefreshTime(AppUtil.getRefreashTime(context, newsType));
			//结束刷新
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
		}
	}
	
	/**
	 * This is the swipe path. It fetches page 1 but does not write the store or the refresh time;
	 * a null result signals a server error.
	 */
	public class RefreshDataTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			// Resetting currentPage means the next load-more asks for page 2.
			currentPage=1;
			List<NewsItem> temp = new ArrayList<NewsItem>();
			try
			{
				temp = mNewsItemBiz.getNewsItems(newsType, currentPage, newTypeIDS,
						context);
			} catch (CommonException e)
			{
				e.printStackTrace();
				// 服务器错误：null 让 onPostExecute 保留已显示的新闻并提示
				return null;
			}
			// The lock is taken on the list object mDatas refers to at this moment; the 800 ms
			// sleep runs while holding it, which delays the result.
			synchronized (mDatas) {
				try {
					Thread.sleep(800);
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
			if (result == null) {
				ToastUtil.toast(context,"服务器错误！");
			} else {
				// 通知listview改变数据
				mAdapter.setDatas(mDatas);
				mAdapter.notifyDataSetChanged();
			}
			// 结束刷新动画
			swipeRefreshLayout.setRefreshing(false);
		}
	}

}
