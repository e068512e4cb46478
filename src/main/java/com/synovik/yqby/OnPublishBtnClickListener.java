package com.synovik.yqby;

/**
 * 发布按钮点击事件监听接口
 */
public interface OnPublishBtnClickListener {

	/**
	 * 点击发布按钮回调
	 */
	public void onPublishBtnClick();
}
