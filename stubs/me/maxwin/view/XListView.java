/*
 * Stand-in for the pull-to-refresh XListView (me.maxwin.view), which no registry serves: a small
 * working replacement with only the members the app calls, on the app's own xlistview_header and
 * xlistview_footer layouts. The header sits at list position 0: startRefresh shows it and calls
 * the refresh listener, a pull on it past its height refreshes, stopRefresh hides it again. The
 * footer, shown once setPullLoadEnable gives a listener, loads more on a tap or on a pull up past
 * it, until stopLoadMore.
 */
package me.maxwin.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

public class XListView extends ListView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	private static final float OFFSET_RADIO = 1.8f; // 拉动距离与手指移动距离之比
	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过50px时松开加载更多
	private static final int SCROLL_DURATION = 400;

	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;

	private IXListViewRefreshListener mRefreshListener;
	private IXListViewLoadMore mLoadMoreListener;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	private boolean mFooterReady;
	private float mLastY = -1;
	private ValueAnimator mHeaderAnim;
	private ValueAnimator mFooterAnim;

	/**
	 * Only this two-argument constructor exists in this stub, so the list can be inflated from a
	 * layout but cannot be built in code with a single Context or with a style argument, unlike
	 * the library's XListView, which also offers the XListView(Context) and XListView(Context,
	 * AttributeSet, int) constructors.
	 */
	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部：外层高度为0，拉动时加高
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderView = new LinearLayout(context);
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(mHeaderView, null, false);
		// 底部：setPullLoadEnable之前不显示
		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部在第一次设置适配器时加入，保证它在列表最后
		if (!mFooterReady) {
			mFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 注册刷新监听：下拉头部或startRefresh时调用 */
	public void setPullRefreshEnable1(IXListViewRefreshListener listener) {
		mRefreshListener = listener;
	}

	/** 注册加载更多监听，并显示底部 */
	public void setPullLoadEnable(IXListViewLoadMore listener) {
		mLoadMoreListener = listener;
		mPullLoading = false;
		mFooterContent.setVisibility(View.VISIBLE);
		setFooterState(STATE_NORMAL);
	}

	/** 显示头部并开始刷新 */
	public void startRefresh() {
		if (mRefreshListener == null || mPullRefreshing)
			return;
		if (mHeaderAnim != null)
			mHeaderAnim.cancel();
		setHeaderVisibleHeight(headerContentHeight());
		setSelection(0);
		startRefreshing();
	}

	/** 不刷新：头部收起，回到普通状态 */
	public void NotRefreshAtBegin() {
		mPullRefreshing = false;
		if (mHeaderAnim != null)
			mHeaderAnim.cancel();
		setHeaderState(STATE_NORMAL);
		setHeaderVisibleHeight(0);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startRefreshing() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		mRefreshListener.onRefresh();
	}

	private void startLoadMore() {
		if (mLoadMoreListener == null || mPullLoading)
			return;
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		mLoadMoreListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mRefreshListener != null && getFirstVisiblePosition() == 0
					&& (headerVisibleHeight() > 0 || deltaY > 0)) {
				// 第一项可见且在下拉：加高头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mLoadMoreListener != null && getLastVisiblePosition() == getCount() - 1
					&& (footerBottomMargin() > 0 || deltaY < 0)) {
				// 最后一项可见且在上拉：抬高底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (headerVisibleHeight() > 0) {
				if (mRefreshListener != null && !mPullRefreshing
						&& headerVisibleHeight() > headerContentHeight())
					startRefreshing();
				resetHeaderHeight();
			}
			if (footerBottomMargin() > 0) {
				if (footerBottomMargin() > PULL_LOAD_MORE_DELTA)
					startLoadMore();
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void updateHeaderHeight(float delta) {
		if (mHeaderAnim != null)
			mHeaderAnim.cancel();
		setHeaderVisibleHeight((int) delta + headerVisibleHeight());
		if (!mPullRefreshing)
			setHeaderState(headerVisibleHeight() > headerContentHeight() ? STATE_READY : STATE_NORMAL);
		setSelection(0);
	}

	/** 松手后头部回到刷新高度（刷新中）或收起 */
	private void resetHeaderHeight() {
		int height = headerVisibleHeight();
		int finalHeight = mPullRefreshing ? headerContentHeight() : 0;
		if (height == finalHeight)
			return;
		if (mHeaderAnim != null)
			mHeaderAnim.cancel();
		mHeaderAnim = ValueAnimator.ofInt(height, finalHeight);
		mHeaderAnim.setDuration(SCROLL_DURATION);
		mHeaderAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setHeaderVisibleHeight((Integer) a.getAnimatedValue());
			}
		});
		mHeaderAnim.start();
	}

	private void updateFooterHeight(float delta) {
		if (mFooterAnim != null)
			mFooterAnim.cancel();
		int height = footerBottomMargin() + (int) delta;
		if (!mPullLoading)
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		if (mFooterAnim != null)
			mFooterAnim.cancel();
		mFooterAnim = ValueAnimator.ofInt(footerBottomMargin(), 0);
		mFooterAnim.setDuration(SCROLL_DURATION);
		mFooterAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setFooterBottomMargin((Integer) a.getAnimatedValue());
			}
		});
		mFooterAnim.start();
	}

	private int headerContentHeight() {
		int h = mHeaderContent.getLayoutParams().height;
		if (h > 0)
			return h;
		mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return mHeaderContent.getMeasuredHeight();
	}

	private int headerVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private int footerBottomMargin() {
		return ((LinearLayout.LayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterContent.getLayoutParams();
		lp.bottomMargin = Math.max(0, margin);
		mFooterContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_LOADING ? R.string.xlistview_header_hint_loading
				: state == STATE_READY ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}
}
