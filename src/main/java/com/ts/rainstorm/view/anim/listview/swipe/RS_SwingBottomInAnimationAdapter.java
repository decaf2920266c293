/*
 * Slides each list row up into place the first time its position is shown. It tracks the highest
 * position animated so far, so rows passed over again stay still. animateView chains start times,
 * so rows built close together start 150 ms apart.
 */
package com.ts.rainstorm.view.anim.listview.swipe;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表行从下方滑入：每一行第一次显示时从下面 500 像素处滑到原位，同时出现的几行相隔 150 毫秒依次滑入。
 * 要先 setListView 才有动画。
 */
public class RS_SwingBottomInAnimationAdapter extends RS_BaseAdapterDecorator {

	private static final long ANIMATION_DELAY_MILLIS = 150;
	private static final long ANIMATION_DURATION_MILLIS = 300;
	private static final float TRANSLATION_Y = 500;

	// 已经滑入过的最后一行
	private int mLastAnimatedPosition = -1;
	// 上一行动画开始的时间
	private long mLastAnimationStart;

	public RS_SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			// 复用的行先停掉它上一次的动画
			convertView.animate().cancel();
			// A recycled row may be stopped part way; resetting it makes the wrapped adapter get
			// it at rest.
			convertView.setTranslationY(0);
		}
		View view = super.getView(position, convertView, parent);
		// Positions only grow: rows met again after scrolling up appear with no animation, and
		// nothing animates until a ListView is set.
		if (mListView != null && position > mLastAnimatedPosition) {
			mLastAnimatedPosition = position;
			animateView(view);
		}
		return view;
	}

	private void animateView(View view) {
		long now = SystemClock.uptimeMillis();
		// Each start is at least 150 ms after the previous one. Example: three rows built at time
		// 1000 start at 1000, 1150 and 1300.
		long start = Math.max(now, mLastAnimationStart
				+ ANIMATION_DELAY_MILLIS);
		mLastAnimationStart = start;
		view.setTranslationY(TRANSLATION_Y);
		view.animate().translationY(0).setDuration(ANIMATION_DURATION_MILLIS)
				.setStartDelay(start - now).start();
	}

}
