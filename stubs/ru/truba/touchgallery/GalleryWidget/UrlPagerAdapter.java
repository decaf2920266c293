/*
 * Stand-in for TouchGallery's picture pager (ru.truba.touchgallery.GalleryWidget), which no
 * registry serves: each page is an ImageView that loads its URL through Universal Image Loader.
 */
package ru.truba.touchgallery.GalleryWidget;

import java.util.List;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows each URL as a plain ImageView loaded through Universal Image Loader, cached in memory and
 * on disk; unlike TouchGallery, these pages have no pinch zoom.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		ImageView iv = new ImageView(mContext);
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageLoader.getInstance().displayImage(mResources.get(position), iv, options);
		collection.addView(iv, 0);
		return iv;
	}
}
