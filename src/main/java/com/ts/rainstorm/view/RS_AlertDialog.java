/*
 * Shows a dialog with a custom layout as soon as it is constructed, and lets callers fill in its
 * parts through small callback interfaces. The constructor passes the title view, progress bar and
 * message view to an RS_AlertCallback, then keeps the button row and the display size. Buttons
 * added with setPositiveButton and setNegativeButton appear in the row in call order, and dismiss
 * closes the dialog.
 */
package com.ts.rainstorm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ts.rainstorm.R;

public class RS_AlertDialog {

	Context context;
	AlertDialog ad;
	Window window;
	LinearLayout buttonLayout;
	/**
	 * Display width in pixels, read in the constructor; each button is a third of it, e.g. 360 px
	 * on a 1080 px wide display.
	 */
	int width = 0;
	int height = 0;
	ProgressBar progressBar;

	public RS_AlertDialog(Context context,
			RS_AlertCallback racb) {
		this.context = context;
		ad = new AlertDialog.Builder(context).create();
		// The layout is set on the window after show(), because AlertDialog installs its own
		// content when first shown and would replace a layout set earlier.
		ad.show();
		window = ad.getWindow();
		window.setContentView(R.layout.rs_alertdialog);
		TextView titleView = (TextView) window.findViewById(R.id.title);
		progressBar = (ProgressBar) window.findViewById(R.id.progressBar1);
		racb.setAlertTitle(titleView, progressBar);
		TextView messageView = (TextView) window.findViewById(R.id.message);
		racb.setAlertMessage(messageView);
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		 width = wm.getDefaultDisplay().getWidth();
		 height = wm.getDefaultDisplay().getHeight();
	}

	public void setPositiveButton(RS_AlertButtonCallback abcb,RS_PositiveButtonCallback rsp) {
		Button button = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 0, 0, 0);
		button.setLayoutParams(params);
		button.setBackgroundResource(R.drawable.alertdialog_button);
		button.setTextColor(Color.WHITE);
		button.setTextSize(20);
		abcb.setButtonAttribute(button);
		// The callback gets the button before it is added to the row, so it can attach listeners
		// or drive the progress bar but cannot count on the button having a parent yet.
		rsp.setPositiveButton(buttonLayout, button, progressBar);
		buttonLayout.addView(button);
	}

	public void setNegativeButton(View.OnClickListener l,
			RS_AlertButtonCallback abcb) {
		Button button = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/3, LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(params);
		button.setBackgroundResource(R.drawable.alertdialog_button2);
		button.setTextColor(Color.WHITE);
		button.setTextSize(20);
		abcb.setButtonAttribute(button);
		button.setOnClickListener(l);
		params.setMargins(20, 0, 0, 0);
		button.setLayoutParams(params);
		buttonLayout.addView(button);
		// An empty 20 px wide TextView follows as a spacer before anything added next.
		TextView tv = new TextView(context);
        tv.setWidth(20);
        buttonLayout.addView(tv);
	}

	public void dismiss() {
		ad.dismiss();
	}

	public interface RS_AlertCallback {

		void setAlertTitle(TextView titleView, ProgressBar progressBar);

		void setAlertMessage(TextView messageView);

	}

	public interface RS_AlertButtonCallback {

		void setButtonAttribute(Button button);

	}
	
	public interface RS_PositiveButtonCallback{
		
		public abstract void setPositiveButton(LinearLayout buttonLayout,Button button, ProgressBar progressBar);
		
	}

}
