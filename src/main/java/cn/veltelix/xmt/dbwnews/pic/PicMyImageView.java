/*
 * Image view for zooming and panning one picture: it keeps its own Matrix and pushes it to the
 * view through apply. Setting a bitmap scales the image to fit the screen, keeping its aspect
 * ratio, and centers it. zoomTo rescales about a point within bounds derived from that fit ratio,
 * and layoutToCenter and postTranslate move the image. The timed variants repeat small steps on a
 * Handler until the duration has passed. Every size check uses the display size, not the view's
 * own size.
 */
package cn.veltelix.xmt.dbwnews.pic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片控件（PicMyGallery 里的一页）。缩放和位移都在 getImageMatrix() 里，
 * 图片放入时按屏幕等比适配并居中。
 */
public class PicMyImageView extends ImageView {
	private Matrix matrix = new Matrix();
	/**
	 * Scratch array reused by getScale so reading the matrix allocates nothing.
	 */
	private float[] values = new float[9];
	/**
	 * Bound to the thread that constructs the view, normally the UI thread; the timed methods post
	 * their steps to it.
	 */
	private Handler handler = new Handler();
	private int imageWidth;
	private int imageHeight;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Example: a 1080×1920 screen and a 2160×1080 image give min(0.5, 1.78) = 0.5, so the image
	 * fits the width at half size.
	 */
	private float scaleRate;// 适配屏幕的比例
	/** 当前显示宽度（图片宽 × 比例） */
	public float displayWidth;

	public PicMyImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		setScaleType(ScaleType.MATRIX);
		setImageSize(imageWidth, imageHeight);
	}

	private void setImageSize(int imageWidth, int imageHeight) {
		// Clamping to at least 1 keeps the fit ratio from dividing by zero.
		this.imageWidth = Math.max(imageWidth, 1);
		this.imageHeight = Math.max(imageHeight, 1);
		scaleRate = Math.min((float) screenWidth / this.imageWidth,
				(float) screenHeight / this.imageHeight);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap keeps the previous size, so the fit ratio stays defined.
		if (bm != null)
			setImageSize(bm.getWidth(), bm.getHeight());
		// 适配屏幕并居中
		matrix.reset();
		// Resetting first drops earlier zooms and pans before fitting.
		matrix.postScale(scaleRate, scaleRate);
		apply();
		layoutToCenter();
	}

	public float getScale() {
		matrix.getValues(values);
		// Only the X scale is read; every scale applied to this matrix is equal on both axes.
		return values[Matrix.MSCALE_X];
	}

	public float getScaleRate() {
		return scaleRate;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	/** 以 (centerX, centerY) 为中心缩放到 scale，比例限制在 min(适配,1)/2 到 max(适配,1)×3 之间 */
	public void zoomTo(float scale, float centerX, float centerY) {
		// A fit ratio of 0.5 gives bounds 0.25 to 3; a fit ratio of 2 gives 0.5 to 6.
		float max = Math.max(scaleRate, 1.0f) * 3;
		float min = Math.min(scaleRate, 1.0f) / 2;
		scale = Math.max(min, Math.min(max, scale));
		// Scaling by target over current turns the relative postScale into an absolute scale.
		float delta = scale / getScale();
		matrix.postScale(delta, delta, centerX, centerY);
		apply();
		// 比屏幕小的方向保持居中
		RectF r = rect();
		// Only an axis no larger than the screen is recentered; a larger axis keeps the offset the
		// zoom gave it around the center point.
		float dx = r.width() <= screenWidth ? (screenWidth - r.width()) / 2 - r.left : 0;
		float dy = r.height() <= screenHeight ? (screenHeight - r.height()) / 2 - r.top : 0;
		postTranslate(dx, dy);
	}

	/** 在 durationMs 毫秒内逐步缩放到 scale */
	public void zoomTo(final float scale, final float centerX, final float centerY,
			final float durationMs) {
		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Elapsed time is clamped to the duration, so the last step lands exactly on the
				// target scale and no further step is posted.
				float t = Math.min(durationMs, System.currentTimeMillis() - startTime);
				// Linear steps from the starting scale; each step calls the immediate zoomTo, so
				// the bounds and centering apply at every step.
				zoomTo(oldScale + (scale - oldScale) * t / durationMs, centerX, centerY);
				if (t < durationMs)
					handler.post(this);
			}
		});
	}

	/** 比屏幕小时居中，比屏幕大时不留空边 */
	public void layoutToCenter() {
		RectF r = rect();
		float dx = 0, dy = 0;
		// Example with screen width 1080: an image 2000 wide with left at 100 moves 100 left to
		// close the gap, and an image 800 wide with left at 0 moves 140 right to center.
		if (r.width() <= screenWidth)
			dx = (screenWidth - r.width()) / 2 - r.left;
		else if (r.left > 0)
			dx = -r.left;
		else if (r.right < screenWidth)
			dx = screenWidth - r.right;
		if (r.height() <= screenHeight)
			dy = (screenHeight - r.height()) / 2 - r.top;
		else if (r.top > 0)
			dy = -r.top;
		else if (r.bottom < screenHeight)
			dy = screenHeight - r.bottom;
		postTranslate(dx, dy);
	}

	public void postTranslate(float dx, float dy) {
		matrix.postTranslate(dx, dy);
		apply();
	}

	/** 在 durationMs 毫秒内竖直移动 dy */
	public void postTranslateDur(final float dy, final float durationMs) {
		final long startTime = System.currentTimeMillis();
		handler.post(new Runnable() {
			// Total offset applied so far; each step applies only the difference to the new
			// target, so the steps add up to exactly dy.
			float done = 0;

			@Override
			public void run() {
				float t = Math.min(durationMs, System.currentTimeMillis() - startTime);
				float target = dy * t / durationMs;
				postTranslate(0, target - done);
				done = target;
				if (t < durationMs)
					handler.post(this);
			}
		});
	}

	private RectF rect() {
		// The image's bounds mapped through the matrix give its current on-screen rectangle.
		RectF r = new RectF(0, 0, imageWidth, imageHeight);
		matrix.mapRect(r);
		return r;
	}

	private void apply() {
		setImageMatrix(matrix);
		// Updated on every matrix change, so displayWidth always matches the current scale.
		displayWidth = imageWidth * getScale();
	}
}
