/*
 * Builds a two-button confirmation dialog. The Builder collects a message, button labels and click
 * listeners, and create() inflates dialog_normal_layout into a CustomDialog with the Dialog style
 * and wires them up. Each button passes the dialog and its DialogInterface button constant to its
 * listener, and nothing here dismisses the dialog.
 */
package cn.veltelix.xmt.dbwnews.channelInfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.veltelix.xmt.dbwnews.R;

/**
 * 确认对话框（dialog_normal_layout，样式 Dialog）。按钮只回调监听，由调用者关闭对话框。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each setter stores its values and returns this so calls chain; the positive and negative
	 * setters store a label and a listener together.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// Inflated without a parent; setContentView then makes this view the dialog's whole
			// content.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			// A label that was never set is null, and TextView shows null text as empty.
			positiveButton.setText(positiveButtonText);
			// The listener field is read when the button is clicked, not when create runs, so a
			// listener set on the builder afterwards still takes effect.
			positiveButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			negativeButton.setText(negativeButtonText);
			negativeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Same forwarding for the negative button, with BUTTON_NEGATIVE as the which
					// argument.
					negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}
}
