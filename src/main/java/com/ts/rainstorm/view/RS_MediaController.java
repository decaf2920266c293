/*
 * Adds a row of two image buttons above the standard media control bar. The constructor inflates
 * the row and lets the listener adjust both buttons once. Each button's click hides the
 * controller, then calls the listener. setAnchorView later moves the system bar and the button row
 * into one vertical layout inside this controller.
 */
package com.ts.rainstorm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.ts.rainstorm.R;

/**
 * 视频控制条：系统的MediaController上面加一行按钮（video_button：放大 video_resize、关闭 video_close）。
 * 按钮建好后交给 resizeVisibility 调整一次，点击分别调 resizeVodeo / closeVodeo。
 */
public class RS_MediaController extends MediaController {

	/**
	 * Kept for building the wrapper layout in setAnchorView.
	 */
	private Context context;
	private View buttonView;

	public RS_MediaController(Context context,
			final RS_MediaControllerListener listener) {
		super(context);
		this.context = context;
		buttonView = LayoutInflater.from(context).inflate(
				R.layout.video_button, null);
		ImageView video_resize = (ImageView) buttonView
				.findViewById(R.id.video_resize);
		ImageView video_close = (ImageView) buttonView
				.findViewById(R.id.video_close);
		// Called once, with both buttons, before their click listeners are set.
		listener.resizeVisibility(video_resize, video_close);
		video_resize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
				listener.resizeVodeo(v);
			}
		});
		video_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hide();
				listener.closeVodeo(v);
			}
		});
	}

	/**
	 * 系统在这里建好控制条，再把按钮行放到它上面
	 */
	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		// After super.setAnchorView the standard bar is this view's first child; it is taken out
		// so it can sit below the buttons.
		View controller = getChildAt(0);
		removeView(controller);
		// On a repeat call the row is still inside the previous wrapper. It has to be detached
		// first, because a view that has a parent cannot be added again.
		if (buttonView.getParent() != null) {
			((ViewGroup) buttonView.getParent()).removeView(buttonView);
		}
		// Vertical order puts the button row on top and the system bar under it.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(buttonView);
		layout.addView(controller);
		addView(layout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	public interface RS_MediaControllerListener {

		void closeVodeo(View view);

		void resizeVodeo(View view);

		void resizeVisibility(ImageView video_resize, ImageView video_close);

	}

}
