/*
 * Stand-in for TouchGallery's picture pager (ru.truba.touchgallery.GalleryWidget), which no
 * registry serves: a small working replacement, a support ViewPager that shows the pages of a
 * BasePagerAdapter (pinch zoom is not there).
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
