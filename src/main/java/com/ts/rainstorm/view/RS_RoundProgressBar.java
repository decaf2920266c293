/*
 * Draws a round progress indicator sized by the view's width. It draws a full ring first, then a
 * clockwise arc or filled wedge from the top, then an optional percentage in the middle. The
 * constructor reads the colors, sizes, max and style once from XML attributes. setProgress stores
 * the value and asks for a redraw.
 */
package com.ts.rainstorm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ts.rainstorm.R;

/**
 * 圆形进度条：底圈（roundColor, roundWidth），进度弧（roundProgressColor，扫过 360*progress/max 度），
 * 中间的百分比文字（textColor, textSize，textIsDisplayable 为 true 时显示）。style 为 STROKE 画弧，FILL
 * 画扇形。
 */
public class RS_RoundProgressBar extends View {

	private static final int STROKE = 0;
	private static final int FILL = 1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	/**
	 * Divisor for both the sweep angle and the percentage; defaults to 100.
	 */
	private int max;
	private boolean textIsDisplayable;
	private int style;
	/**
	 * Stored as given, with no clamping to the range 0..max.
	 */
	private int progress;

	public RS_RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor,
				0xffdddddd);
		roundProgressColor = a.getColor(
				R.styleable.RoundProgressBar_roundProgressColor, 0xff33b5e5);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor,
				0xff33b5e5);
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(
				R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer division, so a width of 101 gives a centre of 50. The height is never read, so
		// the circle sits in the top-left square of the view.
		float centre = getWidth() / 2;
		// Pulling in by half the stroke keeps the ring's outer edge inside the width.
		float radius = centre - roundWidth / 2;

		// 底圈
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(centre, centre, radius, paint);

		// 进度
		paint.setColor(roundProgressColor);
		// The oval follows the ring's centre line, so the arc lies on top of the ring.
		oval.set(centre - radius, centre - radius, centre + radius, centre
				+ radius);
		if (style == STROKE) {
			// The sweep uses integer math: progress 33 of max 100 gives 11880 / 100 = 118 degrees.
			// The start at -90 puts the beginning at the top. A style other than STROKE or FILL
			// draws no progress at all.
			canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
		} else if (style == FILL) {
			paint.setStyle(Paint.Style.FILL);
			// useCenter true joins both ends to the centre, which gives a filled wedge.
			canvas.drawArc(oval, -90, 360 * progress / max, true, paint);
		}

		// 百分比
		if (textIsDisplayable) {
			// Stroke width 0 with FILL makes the glyphs filled, not outlined at the ring's width.
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			// Float math, then truncation: 33 of 120 gives 27.5, shown as 27%.
			String text = (int) (progress * 100f / max) + "%";
			float textWidth = paint.measureText(text);
			// ascent is negative, so subtracting the mean of ascent and descent puts the text's
			// vertical middle on the centre.
			canvas.drawText(text, centre - textWidth / 2, centre
					- (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate may be called from outside the UI thread.
		postInvalidate();
	}

}
