/*
 * Static helpers used across screens: input checks, paging and error text, query parameters for H5
 * page URLs, task thumbnail rows, pull-to-refresh labels and soft keyboard control. They keep no
 * state of their own. The stored user id is read through PreferenceUtils, and images are loaded
 * through the shared image library.
 */
package com.synovik.yqby.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eryiche.frame.device.Device;
import com.eryiche.frame.util.PreferenceUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.synovik.yqby.activity.ImagePagerActivity;
import com.synovik.yqby.model.Task;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class Utils {

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobile) {
		// matches must cover the whole string, so "13812345678" passes while the ten-digit
		// "1381234567" fails.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * 昵称只能是汉字、字母、数字和下划线，长度由调用处按字节数检查
	 */
	public static boolean isValidUserName(String name) {
		return name != null && name.matches("[\\u4e00-\\u9fa5a-zA-Z0-9_]+");
	}

	/**
	 * 已加载 pageIndex 页（每页 pageSize 条）后是否还有下一页
	 */
	public static boolean hasMorePage(int pageIndex, int pageSize, int count) {
		// Example: pageIndex 2 and pageSize 10 give 20 loaded; count 25 returns true, while count
		// 20 returns false.
		return pageIndex * pageSize < count;
	}

	/**
	 * 取服务端返回的 msg，没有时（如网络错误）给默认提示
	 */
	public static String getErrorMsg(Object data) {
		String msg = null;
		if (data instanceof JSONObject) {
			msg = JSONUtil.getString((JSONObject) data, "msg");
		}
		// An empty msg also falls back to the default text.
		return msg == null || msg.length() == 0 ? "网络好像出问题了" : msg;
	}

	/**
	 * 转成整数，不是数字时返回0
	 */
	public static int parseInt(Object value) {
		try {
			// String.valueOf(null) is "null", which fails to parse, so null gives 0. trim lets "
			// 12 " parse, while "1.5" gives 0.
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 给H5页面地址附加用户ID和设备ID，未登录时userId为空
	 */
	public static String addInfoToUrl(String url, Context context) {
		String userId = PreferenceUtils.getString(Constant.PREF_USER_INFO_USERID);
		StringBuilder sb = new StringBuilder(url);
		// Chooses the separator: "a.html" becomes "a.html?userId=…" and "a.html?x=1" becomes
		// "a.html?x=1&userId=…".
		sb.append(url.indexOf("?") == -1 ? "?" : "&");
		// A missing user id still adds the parameter, with an empty value.
		sb.append("userId=").append(userId == null ? "" : userId);
		sb.append("&deviceId=").append(Device.getDeviceId(context));
		return sb.toString();
	}

	/**
	 * 在 llTaskPics 中显示任务图片缩略图，点击进入大图浏览；没有图片时隐藏
	 */
	public static void handerTaskImage(Task task, final Context context, LinearLayout llTaskPics) {
		// 列表中的行会复用，先清掉上一个任务的图片
		llTaskPics.removeAllViews();
		if (task.attachmentUrl == null || task.attachmentUrl.length == 0) {
			llTaskPics.setVisibility(View.GONE);
			return;
		}
		llTaskPics.setVisibility(View.VISIBLE);
		// Copied into an ArrayList because putStringArrayListExtra requires one; every thumbnail's
		// click handler shares this list.
		final ArrayList<String> urls = new ArrayList<String>(Arrays.asList(task.attachmentUrl));
		// Each thumbnail is a 70dp square with a 5dp right margin, both converted to pixels.
		int size = DisplayUtils.dip2pixel(context, 70);
		for (int i = 0; i < urls.size(); i++) {
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = DisplayUtils.dip2pixel(context, 5);
			llTaskPics.addView(iv, lp);
			ImageLoader.getInstance().displayImage(urls.get(i), iv);
			// The anonymous listener cannot capture the changing loop variable i, so each
			// thumbnail keeps its own final copy of its index.
			final int index = i;
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, ImagePagerActivity.class);
					it.putStringArrayListExtra(Constant.INTENT_EXTRA_KEY_IMAGES_ARR, urls);
					it.putExtra(Constant.INTENT_EXTRA_KEY_IMAGES_INDEX, index);
					context.startActivity(it);
				}
			});
		}
	}

	/**
	 * 下拉刷新、上拉加载的中文提示
	 */
	public static void setPullToRefreshListViewLabel(PullToRefreshBase<?> refreshView) {
		// getLoadingLayoutProxy(true, false) affects only the header labels, and (false, true)
		// only the footer labels.
		ILoadingLayout start = refreshView.getLoadingLayoutProxy(true, false);
		start.setPullLabel("下拉刷新");
		start.setReleaseLabel("松开刷新");
		start.setRefreshingLabel("正在刷新...");
		ILoadingLayout end = refreshView.getLoadingLayoutProxy(false, true);
		end.setPullLabel("上拉加载更多");
		end.setReleaseLabel("松开加载");
		end.setRefreshingLabel("正在加载...");
	}

	public static void openKeyboard(View view) {
		// Focus is requested first because showSoftInput works on the view that has focus.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void closeKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides whatever keyboard is attached to the view's window, using no flags.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
