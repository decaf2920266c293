/*
 * Grid of selected channels that ignores the height limit its parent passes and reports the full
 * height of all its rows, so the enclosing scroll view does the scrolling.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 已选频道的网格；放在 ScrollView 里，所以按全部行的高度测量
 */
public class Choose_channel_Grid extends GridView {

	public Choose_channel_Grid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting MAX_VALUE right by two keeps the size within the 30 bits MeasureSpec leaves
		// beside its two mode bits.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
