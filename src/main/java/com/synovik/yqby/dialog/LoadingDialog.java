/*
 * A dialog that shows a spinner and an optional caption on a transparent window background.
 */
package com.synovik.yqby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synovik.yqby.R;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class LoadingDialog extends Dialog {
	private TextView tvLoadingLabel;

	public LoadingDialog(Context context) {
		super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
		setContentView(R.layout.loading_dialog);
		// A transparent window background shows only the layout's own content, without the theme's
		// dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		tvLoadingLabel = (TextView) findViewById(R.id.tv_loading_label);
	}

	/**
	 * 文字为空时只显示转圈
	 */
	public void setLoadingMessage(String msg) {
		tvLoadingLabel.setText(msg);
		// TextUtils.isEmpty treats both null and "" as empty, so either one hides the label.
		tvLoadingLabel.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
	}
}
