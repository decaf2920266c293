/*
 * Turns horizontal flings on a view into onLeft or onRight calls. The constructor builds the
 * gesture detector and installs this object as the view's touch listener, so creating it is enough
 * to start listening.
 */
package com.ts.rainstorm.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * 左右滑动手势：在目标View上监听水平快速滑动。从左向右滑动至少 distance 像素（且水平速度大于 velocity）调用
 * onRight()，从右向左调用 onLeft()。
 */
public class RS_LeftRight_Slide implements View.OnTouchListener {

	private RS_LeftRight_Slide_IMPL impl;
	private int distance;
	private int velocity;
	private View view;
	private GestureDetector gestureDetector;

	public RS_LeftRight_Slide(RS_LeftRight_Slide_IMPL impl, int distance,
			int velocity, View view, Context context) {
		this.impl = impl;
		this.distance = distance;
		this.velocity = velocity;
		this.view = view;
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// e1 can be null when the detector did not see the down event of this
						// gesture; there is then no start point.
						if (e1 == null) {
							return false;
						}
						// A fling must cover at least distance pixels, be faster than velocity
						// pixels per second sideways, and move more across than down. Example:
						// with distance 100, dx = -150 and dy = 40 call onLeft.
						float dx = e2.getX() - e1.getX();
						float dy = e2.getY() - e1.getY();
						// 只认水平方向的滑动
						if (Math.abs(dx) < RS_LeftRight_Slide.this.distance
								|| Math.abs(velocityX) <= RS_LeftRight_Slide.this.velocity
								|| Math.abs(dx) <= Math.abs(dy)) {
							return false;
						}
						if (dx > 0) {
							RS_LeftRight_Slide.this.impl.onRight();
						} else {
							RS_LeftRight_Slide.this.impl.onLeft();
						}
						return true;
					}
				});
		// Replaces any touch listener already set on the view.
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// WebView 自己还要处理触摸（滚动、点击），所以不消费它的事件
		return !(view instanceof WebView);
	}

	public interface RS_LeftRight_Slide_IMPL {

		void onLeft();

		void onRight();

	}

}
