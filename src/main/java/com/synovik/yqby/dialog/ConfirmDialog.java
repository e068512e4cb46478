/*
 * Builds and shows a two-button confirmation dialog from a layout. Builder collects the title,
 * message, button texts and listeners. show() inflates the layout, applies these values to it and
 * displays a new ConfirmDialog.
 */
package com.synovik.yqby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synovik.yqby.R;

/**
 * 确认框：标题、内容，左边 positive 按钮、右边 negative 按钮。
 * 点击按钮先回调监听再关闭对话框；没有设置的标题、内容、按钮不显示
 */
public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context) {
		// The Holo light no-action-bar theme keeps a system title bar from appearing above the
		// custom layout.
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	}

	/**
	 * Every setter returns this so calls can be chained; nothing is shown until show().
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Each call builds and shows a fresh dialog from the current fields, so calling it twice
		 * shows two dialogs.
		 */
		public ConfirmDialog show() {
			ConfirmDialog dialog = new ConfirmDialog(context);
			View layout = View.inflate(context, R.layout.dailog_confirm, null);
			setText((TextView) layout.findViewById(R.id.tv_dialogTitle), title);
			setText((TextView) layout.findViewById(R.id.tv_dialogTips), message);
			setButton(dialog, (Button) layout.findViewById(R.id.btn_positive), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.btn_negative), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}

		/**
		 * Only null hides the view; an empty string leaves it visible but blank.
		 */
		private void setText(TextView tv, String text) {
			if (text == null) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setText(text);
			}
		}

		private void setButton(final ConfirmDialog dialog, Button btn, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A button with no text is hidden and gets no click handler.
			if (text == null) {
				btn.setVisibility(View.GONE);
				return;
			}
			btn.setText(text);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before dismiss, so it can still use the dialog.
					listener.onClick(dialog, which);
					dialog.dismiss();
				}
			});
		}
	}
}
