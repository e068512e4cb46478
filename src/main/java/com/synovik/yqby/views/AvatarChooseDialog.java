/*
 * Wraps a PopupWindow that holds the avatar choice layout. One listener from the caller receives
 * clicks on all three buttons and tells them apart by view id. showAtLocation and dismiss pass
 * straight through to the window.
 */
package com.synovik.yqby.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.synovik.yqby.R;

/**
 * 头像选择弹出框：从相册选、拍照、取消，三个按钮的点击交给调用方。
 * 包一个 PopupWindow 而不继承：新 SDK 的泛型 findViewById 传给 showAtLocation 时，
 * PopupWindow 的 View/IBinder 两个重载会有歧义
 */
public class AvatarChooseDialog {
	private final PopupWindow popupWindow;

	public AvatarChooseDialog(Context context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_pic, null);
		view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.cancelBtn).setOnClickListener(itemsOnClick);
		// The last argument makes the popup focusable, so it receives key events and Back can
		// close it.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景时点外面可关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		popupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
