/*
 * Lays its children side by side, each measured to the container's full size, and pages between
 * them by scrolling the container sideways. It takes over touches once a horizontal drag passes
 * the touch slop, or while a snap animation is running. onTouchEvent then drags the scroll within
 * range, and on release picks a page from the fling speed or the nearest position. snapToPage
 * animates through the Scroller, and computeScroll applies each step. curPage lets a relayout
 * return to the same page.
 */
package cn.veltelix.xmt.dbwnews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的容器：每个子 View 占满一屏，左右滑动翻页，松手后停在最近的一页。
 */
public class PageView extends ViewGroup {

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private float lastX;
	private float downX;
	private boolean dragging;
	private int curPage = 0;

	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans x from i*w to (i+1)*w; for example, width 1080 puts child 2 at 2160 to
			// 3240.
			getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
		}
		scrollTo(curPage * w, 0);
	}

	/** 滑到第 page 页 */
	private void snapToPage(int page) {
		// Clamps to existing pages; with no children the value becomes -1 and then 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		curPage = page;
		int dx = page * getWidth() - getScrollX();
		// The animation time in milliseconds equals the distance in pixels, so a 540 px move takes
		// 540 ms.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// A touch that lands during an animation is taken at once, so the user can catch the
			// page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (lastX - ev.getX());
			lastX = ev.getX();
			int max = (getChildCount() - 1) * getWidth();
			// The scroll is clamped to 0..(children-1)*width, so a drag stops at both ends.
			scrollTo(Math.max(0, Math.min(getScrollX() + dx, max)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float vx = velocityTracker.getXVelocity();
			// A fling faster than twice the minimum moves one page in the finger's direction.
			// Otherwise rounding picks the nearest page: width 1080 and scrollX 1700 give
			// (1700+540)/1080 = 2. Math.max(1, width) avoids dividing by zero before layout.
			if (vx > minFlingVelocity * 2 && curPage > 0) {
				snapToPage(curPage - 1);
			} else if (vx < -minFlingVelocity * 2 && curPage < getChildCount() - 1) {
				snapToPage(curPage + 1);
			} else {
				snapToPage((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
