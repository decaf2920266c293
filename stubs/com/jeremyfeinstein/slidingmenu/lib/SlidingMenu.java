/*
 * Stand-in for jfeinstein's SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no
 * registry serves: a small working replacement with only the members the app calls. A left menu
 * lies behind the activity's content; opening slides the content to the right by the menu width
 * (set by setBehindWidth, or the parent width less setBehindOffsetRes), with the shadow drawable at
 * the content's left edge and the closed part of the menu faded to black. A drag from the left
 * margin (TOUCHMODE_MARGIN) opens it; when open, a tap or a drag
 * on the content closes it. Only the LEFT mode is there.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int LEFT = 0;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private int behindWidth = -1;
	private int behindOffset = 0;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private boolean open;
	private ValueAnimator anim;
	private OnOpenListener openListener;
	private OnCloseListener closeListener;
	private final int touchSlop;
	private final int margin;
	private float downX, downY;
	private boolean dragging, tracking;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (48 * context.getResources().getDisplayMetrics().density);
		behind = new FrameLayout(context) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				super.dispatchDraw(canvas);
				float closed = 1f - openFraction();
				if (fadeDegree > 0 && closed > 0)
					canvas.drawColor(Color.argb((int) (255 * fadeDegree * closed), 0, 0, 0));
			}
		};
		above = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		addView(behind, new LayoutParams(0, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	/** Puts this menu between the activity's content frame and its content view. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is never read: the menu always wraps the child of android.R.id.content, like
		// the real library's SLIDING_CONTENT. The real library's SLIDING_WINDOW, which wraps the
		// window's decor view, is not imitated.
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		contentParent.removeView(content);
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (content.getBackground() == null) {
			TypedArray a = activity.getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.windowBackground });
			int background = a.getResourceId(0, 0);
			a.recycle();
			if (background != 0)
				content.setBackgroundResource(background);
		}
		above.addView(content);
	}

	public void setMenu(View v) {
		behind.removeAllViews();
		behind.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		// Any mode other than LEFT throws here. The real library also accepts RIGHT and
		// LEFT_RIGHT.
		if (mode != LEFT)
			throw new IllegalStateException("only the LEFT mode is there");
	}

	public void setTouchModeAbove(int i) {
		touchModeAbove = i;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		behindWidth = -1;
		requestLayout();
	}

	public void setBehindWidth(int i) {
		behindWidth = i;
		requestLayout();
	}

	public void setFadeDegree(float f) {
		fadeDegree = f;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void toggle() {
		if (open)
			showContent();
		else
			showMenu();
	}

	/** In LEFT mode the secondary page is the left menu, so this opens it. */
	public void showSecondaryMenu() {
		showMenu();
	}

	private void showMenu() {
		if (!open) {
			open = true;
			if (openListener != null)
				openListener.onOpen();
		}
		slideTo(menuWidth());
	}

	private void showContent() {
		if (open) {
			open = false;
			if (closeListener != null)
				closeListener.onClose();
		}
		slideTo(0);
	}

	private int menuWidth() {
		int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		return Math.max(0, behindWidth >= 0 ? behindWidth : w - behindOffset);
	}

	private float openFraction() {
		int w = menuWidth();
		return w == 0 ? 0 : Math.min(1f, above.getTranslationX() / w);
	}

	private void setOffset(float x) {
		above.setTranslationX(x);
		behind.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
		behind.invalidate();
		invalidate();
	}

	private void slideTo(int x) {
		if (anim != null)
			anim.cancel();
		anim = ValueAnimator.ofFloat(above.getTranslationX(), x);
		anim.setDuration(250);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setOffset((Float) a.getAnimatedValue());
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator a) {
				setOffset(open ? menuWidth() : 0);
			}
		});
		anim.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		behind.getLayoutParams().width = Math.max(0, behindWidth >= 0 ? behindWidth : w - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (open && (anim == null || !anim.isRunning()))
			setOffset(menuWidth());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float x = above.getTranslationX();
		if (shadow != null && x > 0) {
			shadow.setBounds((int) x - shadowWidth, 0, (int) x, getHeight());
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (open)
				tracking = downX >= above.getTranslationX();
			else
				tracking = touchModeAbove == TOUCHMODE_MARGIN && downX <= margin;
			// a touch on the content of an open menu is the menu's own
			return open && tracking;
		case MotionEvent.ACTION_MOVE:
			if (tracking && Math.abs(ev.getX() - downX) > touchSlop
					&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tracking)
			return false;
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(dx) > touchSlop)
				dragging = true;
			if (dragging) {
				if (anim != null)
					anim.cancel();
				float start = open ? menuWidth() : 0;
				setOffset(Math.max(0, Math.min(menuWidth(), start + dx)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (!dragging) {
				// a tap on the content of an open menu closes it
				if (open)
					showContent();
			} else if (openFraction() > 0.5f)
				showMenu();
			else
				showContent();
			dragging = false;
			return true;
		}
		return true;
	}
}
