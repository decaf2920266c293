/*
 * Builds the carousel's pages, dot indicators and captions, and keeps them in step as the user or
 * a timer moves the pager. initViewPager makes one page per ad plus a copy page at each end and
 * opens on page 1, and initDot then adds a dot and a caption for every page. onPageSelected jumps
 * silently from a copy page to the real page it copies and highlights that page's dot and caption.
 * TaggleHandler moves the pager on a timer, and it shares currentItem with the page listener.
 */
package com.ts.rainstorm.view.function;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ts.rainstorm.R;
import com.ts.rainstorm.server.ZhangZhen_;
import com.ts.rainstorm.server.impl.ZhangZhen_Impl;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RS_Rotate_PIC_Function_View implements ViewPager.OnPageChangeListener {

	private List<ImageView> dotList;
	private List<TextView> totList;
	private LinearLayout dot;
	private LinearLayout tot;
	private ViewPager mPager;
	private View pageView;
	private Context context;
	private List<RS_Rotate_PIC_Function_AdvInfo> list;
	private ArrayList<View> views;
	/**
	 * Page index the timer shows next; starts at 1, the first real ad, which matches the page
	 * initViewPager opens on.
	 */
	private int currentItem = 1;
	public RS_Rotate_PIC_Function_Call.onClickFunction onClickF;
	private ZhangZhen_ screenTool = new ZhangZhen_Impl();
	public FinalBitmap finalBitmap;
	/**
	 * Built with the no-argument Handler constructor, so this object must be created on a thread
	 * with a Looper, and its messages run on that thread.
	 */
	TaggleHandler taggletHandler = new TaggleHandler();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public RS_Rotate_PIC_Function_View(
			Context context,
			List<RS_Rotate_PIC_Function_AdvInfo> list,
			ViewPager mPager,
			LinearLayout dot,
			LinearLayout tot,
			FinalBitmap finalBitmap,
			RS_Rotate_PIC_Function_Call.onClickFunction onClickF,
			ImageLoader imageLoader,DisplayImageOptions options) {
		this.list = list;
		this.mPager = mPager;
		this.dot = dot;
		this.tot = tot;
		this.finalBitmap = finalBitmap;
		this.context = context;
		this.onClickF = onClickF;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	public void initViewPager() {
		views = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(context);
		// One page per ad plus two copies; three ads give five pages, indexes 0 to 4.
		int length = list.size() + 2;
		for (int i = 0; i < length; i++) {
			pageView = mInflater.inflate(R.layout.rotate_pic_function_view, null);
			views.add(pageView);
		}

		mPager.setAdapter(new RS_Rotate_PIC_Function_PagerAdapter(views, list,
				finalBitmap, context, onClickF,imageLoader,options));
		// Page 1 holds the first real ad. The listener is attached after this call, so this first
		// selection does not reach onPageSelected.
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(this);
	}

	public void initDot() {
		dotList = new ArrayList<ImageView>();
		totList = new ArrayList<TextView>();
		// One dot and one caption per page, including both copies, so their indexes match pager
		// pages. Copy pages get GONE for both.
		for (int i = 0; i < views.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(12, 0, 12, 0);
			ImageView dotView = new ImageView(context);
			TextView titleView = new TextView(context);
			// Only element 0 of the returned array is used, as the caption width.
			int[] widthHeight = screenTool.get_width_height_zz(context);
			titleView.setWidth(widthHeight[0]);
			titleView.setTextColor(Color.WHITE);
			titleView.setBackgroundColor(Color.parseColor("#70000000"));
			titleView.setTextSize(18);

			// Captions carry the ad titles for pages 1 to list.size(); both copy pages get empty
			// text.
			if (i == 0) {
				titleView.setText("");
			} else if ((i - 1) < list.size()) {
				titleView.setText(list.get(i - 1).getTitle());
			} else {
				titleView.setText("");
			}
			// Page 1 starts with the red dot because the pager opens there; the other real pages
			// start with white dots.
			if (i == 0) {
				dotView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
			} else if (i == 1) {
				dotView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				dotView.setBackgroundResource(R.drawable.dot_red);
			} else if (i > 1 && i < views.size() - 1) {
				dotView.setVisibility(View.VISIBLE);
				titleView.setVisibility(View.VISIBLE);
				dotView.setBackgroundResource(R.drawable.dot_white);
			} else {
				dotView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
			}
			dotView.setLayoutParams(params);
			dot.addView(dotView);
			dotList.add(dotView);
		    totList.add(titleView);
			tot.addView(titleView);
			tot.setGravity(Gravity.BOTTOM);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Example with three ads: page 0 maps to 3 and page 4 maps to 1, while pages 1 to 3 map to
		// themselves.
		int newPosition = position;

		// 滑到首尾占位页时跳回对应的真实页面
		if (position == 0) {
			newPosition = list.size();
		} else if (position == (list.size() + 1)) {
			newPosition = 1;
		}

		if (position != newPosition) {
			currentItem = newPosition;
		} else {
			currentItem = position;
		}
		// The move has no animation, so the swap from a copy page to its real page is not seen.
		mPager.setCurrentItem(currentItem, false);

		// Only the selected index keeps a red dot and a visible caption; every other index is
		// reset, including the copies that stay hidden.
		for (int i = 0; i < dotList.size(); i++) {
			if (i == currentItem) {
				dotList.get(i).setBackgroundResource(R.drawable.dot_red);
				totList.get(i).setVisibility(View.VISIBLE);
			} else {
				dotList.get(i).setBackgroundResource(R.drawable.dot_white);
				totList.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 启动3秒轮播
	 */
	public void startRotate() {
		// The first move waits 4000 ms, and handleMessage then repeats every 3000 ms.
		taggletHandler.sleep(4000);
	}

	class TaggleHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// 轮播图所在的界面关闭后（pager已不在窗口上）停止轮播，不再发下一次
			if (mPager.getWindowToken() == null) {
				return;
			}
			// Animated move; onPageSelected also rewrites currentItem whenever a page is selected,
			// so both paths change the same counter.
			mPager.setCurrentItem(currentItem);
			taggletHandler.sleep(3000);
			// With three ads views.size() is 5, so the counter climbs to 5 and the tick after that
			// resets it to 1.
			if (currentItem >= views.size()) {
				currentItem = 1;
			} else {
				currentItem++;
			}
		}

		public void sleep(long delayMillis) {
			// Clears pending what=0 messages so only one timer runs. Calling startRotate() again
			// restarts the delay rather than adding a second loop.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}

}
