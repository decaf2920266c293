/*
 * Places clickable, colored TextViews left to right and starts a new row when the next one would
 * pass the inner width. Each word plays an entry animation as it is added. The public add methods
 * build an animation and pass it to add. add creates the TextView, picks its color and start delay
 * from the current child count, and sends clicks to the listener set by r_onClick. onMeasure and
 * onLayout walk the children with the same wrap rule, so their row breaks must stay in step.
 */
package com.ts.rainstorm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ts.rainstorm.R;

/**
 * 热词云：可点击的文字按行排开，一行放不下就换行。addText 加大字（从中间放大出现），addLeftText /
 * addRightText 加小字（从左 / 右滑入）。点击文字交给 r_onClick 设置的接口；stop 结束还在播放的动画。
 */
public class RS_FlowLayout extends ViewGroup {

	// 文字颜色依次轮换
	private static final int[] COLORS = { R.color.rainbow_red,
			R.color.rainbow_orange, R.color.rainbow_yellow,
			R.color.rainbow_green, R.color.rainbow_blue, R.color.rainbow_navy,
			R.color.rainbow_purple };
	private static final int DURATION = 800;
	/**
	 * Gap in pixels between words on a row and between rows. The constructor sets it to 10dp,
	 * which is 30 px at density 3.0.
	 */
	private int spacing;
	/**
	 * May stay null; clicks are then ignored.
	 */
	private RS_FlowLayout_Onclick onclick;

	public RS_FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (10 * getResources().getDisplayMetrics().density);
	}

	public void r_onClick(RS_FlowLayout_Onclick onclick) {
		this.onclick = onclick;
	}

	/**
	 * 大字
	 */
	public void addText(String text) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		// Size 22 is in scaled pixels (sp), since TextView.setTextSize(float) uses that unit.
		add(text, 22, set);
	}

	/**
	 * 从左边滑入的小字
	 */
	public void addLeftText(String text) {
		// Starts one full parent width to the left (-1 relative to parent) and ends at the word's
		// laid-out x; y does not move.
		add(text, 16, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f));
	}

	/**
	 * 从右边滑入的小字
	 */
	public void addRightText(String text) {
		add(text, 16, new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f,
				Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f));
	}

	/**
	 * 结束所有动画，文字停在各自的位置上
	 */
	public void stop() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).clearAnimation();
		}
	}

	private void add(String text, float size, Animation animation) {
		// Child count before the add, which is the new word's index; it selects both the color and
		// the delay.
		int n = getChildCount();
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(size);
		// Colors cycle through the seven entries: the ninth word (n = 8) gets 8 % 7 = 1, orange.
		tv.setTextColor(getResources().getColor(COLORS[n % COLORS.length]));
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onclick != null) {
					// The listener is only attached to TextViews built here, so the cast holds.
					onclick.onClick((TextView) v);
				}
			}
		});
		addView(tv);
		// 一个接一个地出现
		animation.setDuration(DURATION);
		// Each word waits 100 ms per word added before it, so the fifth (n = 4) starts 400 ms
		// after it is added. The offset keeps growing with the child count.
		animation.setStartOffset(n * 100);
		tv.startAnimation(animation);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
		// Children may be at most the inner width wide and are free to choose their height.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(maxWidth,
				MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		int x = 0;
		int lineHeight = 0;
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthSpec, childHeightSpec);
			// A word wraps only when its row already holds something, so a word wider than
			// maxWidth still sits alone on its own row.
			int w = child.getMeasuredWidth();
			// 放不下就换行
			if (x > 0 && x + w > maxWidth) {
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			// x carries a trailing gap after every word. Example with maxWidth 300: a 100 px word
			// brings x to 110. A 180 px word fits (110 + 180 = 290) and brings x to 300. Any third
			// word then wraps.
			x += w + spacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// Adds the last row, which no wrap closed; with no visible children the height is just the
		// padding.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// Width always takes the spec size; height is the content height limited by the parent's
		// spec through resolveSize.
		setMeasuredDimension(widthSize,
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the measured sizes with the same wrap rule as onMeasure, but takes the width from
		// the actual bounds.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x > 0 && x + w > maxWidth) {
				y += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			// Words align to the top of their row; lineHeight only serves to step y down to the
			// next row.
			child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y
					+ h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	/**
	 * Receives the TextView that was tapped.
	 */
	public interface RS_FlowLayout_Onclick {

		void onClick(TextView tv);

	}

}
