/*
 * Stand-in for afinal's image loader net.tsz.afinal.FinalBitmap, which no registry serves: it hands
 * each call on to Universal Image Loader (a dependency), with only the members the app calls. Each
 * instance keeps its own loading and failure images.
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {

	private int loadingImage;
	private int failImage;

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context ctx) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(ctx.getApplicationContext()));
		return new FinalBitmap();
	}

	/** 加载中显示的图片 */
	public FinalBitmap configLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	/** 加载失败（或地址为空）时显示的图片 */
	public FinalBitmap configLoadfailImage(int resId) {
		failImage = resId;
		return this;
	}

	/** 异步加载uri的图片显示到imageView */
	public void display(ImageView imageView, String uri) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage).showImageOnFail(failImage)
				.showImageForEmptyUri(failImage).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
