/*
 * Scroll container for channel selection that does not take over touches starting on the
 * registered candidate list or selected-channel grid, so those children keep handling them. Until
 * a setter registers a child, that child is null and does not affect interception.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 频道选择的滚动区：落在候选列表或已选网格上的触摸交给它们自己处理
 */
public class Choose_Channel_ScrollView extends ScrollView {

	private ListView listView;
	private Choose_channel_Grid gridView;

	public Choose_Channel_ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setGridView(Choose_channel_Grid gridView) {
		this.gridView = gridView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the gesture with the child; any other touch falls back to
		// ScrollView's own decision to start scrolling.
		if (inside(listView, ev) || inside(gridView, ev))
			return false;
		return super.onInterceptTouchEvent(ev);
	}

	private boolean inside(View v, MotionEvent ev) {
		if (v == null)
			return false;
		Rect r = new Rect();
		// Compares the child's global visible rect with the event's raw coordinates, so how far
		// this view has scrolled does not matter.
		v.getGlobalVisibleRect(r);
		return r.contains((int) ev.getRawX(), (int) ev.getRawY());
	}
}
