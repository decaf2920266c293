/*
 * Feeds the carousel ViewPager with page views that were inflated in advance, with one extra page
 * at each end beyond the ads. Creating a page adds its view to the pager, loads the matching image
 * through the ImageLoader and attaches a click listener that reports the tap to onClickF.
 * Destroying a page removes that same view.
 */
package com.ts.rainstorm.view.function;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RS_Rotate_PIC_Function_PagerAdapter extends PagerAdapter {

	public RS_Rotate_PIC_Function_Call.onClickFunction onClickF;
	private Context context;
	private ArrayList<View> views;
	private List<RS_Rotate_PIC_Function_AdvInfo> list = new ArrayList<RS_Rotate_PIC_Function_AdvInfo>();
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public RS_Rotate_PIC_Function_PagerAdapter(ArrayList<View> views,
			List<RS_Rotate_PIC_Function_AdvInfo> list, FinalBitmap finalBitmap,
			Context context, RS_Rotate_PIC_Function_Call.onClickFunction onClickF,
			ImageLoader imageLoader,DisplayImageOptions options) {
		this.views = views;
		this.list = list;
		this.context = context;
		this.onClickF = onClickF;
		this.imageLoader = imageLoader;
		this.options = options;
	}

	@Override
	public int getCount() {
		// Counts pages, not ads: three ads give five pages.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, final int position) {
		((ViewPager) container).addView(views.get(position));
		try {
			if (views.get(position) != null) {
				// 首尾两页为循环用的占位页，分别显示最后一张和第一张图片
				if (position == 0) {
					String imageSrc = list.get(list.size() - 1).getImagesrc();
					imageLoader.displayImage(imageSrc,((ImageView) views.get(position)),options);

				} else if (position == views.size() - 1) {
					String imageSrc = list.get(0).getImagesrc();
					imageLoader.displayImage(imageSrc,((ImageView) views.get(position)),options);

				} else {
					// Real pages are shifted by one: with three ads, page 2 shows list.get(1),
					// while pages 0 and 4 show ads 2 and 0.
					String imageSrc = list.get(position - 1).getImagesrc();
					imageLoader.displayImage(imageSrc,((ImageView) views.get(position)),options);
				}
				views.get(position).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Passes the raw pager position, not the list index, together with
								// the whole ad list.
								RS_Rotate_PIC_Function_PagerAdapter.this.onClickF.onClickF(
										v, list, position);
							}
						});
			}
		} catch (Exception e) {
			
		}
		return views.get(position);
	}
}
