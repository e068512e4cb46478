/*
 * Hosts the app's main screen: a bottom bar of three tabs swaps fragments in one container, and
 * the release tab also shows a header pair that switches between the user's task list and followed
 * tasks. onCreate first removes any fragments restored under the known tags, then initTabs taps
 * the square tab in code so that tab is shown first. Every switch builds one transaction that
 * hides all created fragments, adds the wanted fragment on first use or shows it afterwards, and
 * commits. fraCurrent and isMyTask are shared state: the title bar scrolls fraCurrent to its top,
 * and isMyTask stops the header pair from redoing the switch already shown.
 */
package com.synovik.yqby.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.synovik.yqby.OnPublishBtnClickListener;
import com.synovik.yqby.R;
import com.synovik.yqby.YQBYApplication;
import com.synovik.yqby.base.BaseControlActivity;
import com.synovik.yqby.base.BaseFragment;
import com.synovik.yqby.base.BaseLoadingListFragment;
import com.synovik.yqby.dialog.ConfirmDialog;
import com.synovik.yqby.fragment.MyFollowTaskListFragment;
import com.synovik.yqby.fragment.MyHomeFragment;
import com.synovik.yqby.fragment.MyTaskListFragment;
import com.synovik.yqby.fragment.SquareFragment;
import com.synovik.yqby.model.Task;
import com.synovik.yqby.utils.AlertUtils;

public class SquareActivity extends BaseControlActivity implements
		View.OnClickListener, OnPublishBtnClickListener {

	private FragmentManager fragmentManager;
	private BaseFragment fraMyHome;
	private BaseLoadingListFragment<Task> fraMyTaskList;
	private BaseLoadingListFragment<Task> fraMyFollow;
	/**
	 * The list the title bar scrolls to its top; set by every tab that shows a list and left
	 * unchanged by the home tab, whose fragment is not a list type.
	 */
	private BaseLoadingListFragment<Task> fraCurrent;
	private BaseLoadingListFragment<Task> fraSquare;
	private ImageButton tabSquare;
	private ImageButton tabRelease;
	private ImageButton tabAccept;
	private View tvPublish;
	private TextView tvMyTask;
	private TextView tvMyFavorite;
	private View llTab;
	private View rlHeadTab;
	/**
	 * True while the header shows the task list rather than followed tasks; it starts true,
	 * matching the style clickTab(1) applies.
	 */
	private boolean isMyTask = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with the application so the exit confirmed on back press can finish it
		// together with the other activities.
		YQBYApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_square);
		fragmentManager = getFragmentManager();
		initActionBar();
		// Must run before initTabs, whose simulated square tap adds a new fragment because the
		// fields are still null after a recreation.
		removeFragments();
		initTabs();
		// Asks the Baidu statistics library to send logs on a time interval of 1 and turns on its
		// debug output.
		StatService.setSendLogStrategy(this,
				SendStrategyEnum.SET_TIME_INTERVAL, 1, false);
		StatService.setDebugOn(true);
	}

	/**
	 * 描述：初始化顶部
	 */
	private void initActionBar() {
		ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(R.layout.fragment_title);
		// A tap anywhere on the custom title view scrolls the current list to its top; before any
		// list tab has been shown nothing happens.
		bar.getCustomView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("YQBY", "==================V===========");
				if (fraCurrent != null) {
					Log.d("YQBY", "==================A===========");
					fraCurrent.scrollToTop();
				}
			}
		});
		tvPublish = bar.getCustomView().findViewById(R.id.ib_title_publish);
		// The publish listener is set only when the title layout contains that view.
		if (tvPublish != null) {
			tvPublish.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toPublishTask();
				}
			});
		}
	}

	/**
	 * 跳转至发布页面
	 */
	private void toPublishTask() {
		Intent it = new Intent(this, PublishTaskActivity.class);
		startActivity(it);
	}

	private void showHeaderTabs() {
		rlHeadTab.setVisibility(View.VISIBLE);
	}

	private void closeHeaderTabs() {
		rlHeadTab.setVisibility(View.GONE);
	}

	private void initTabs() {
		llTab = findViewById(R.id.include_bottom);
		tabSquare = (ImageButton) llTab.findViewById(R.id.ib_tab_square);
		tabRelease = (ImageButton) llTab.findViewById(R.id.ib_tab_release);
		tabAccept = (ImageButton) llTab.findViewById(R.id.ib_tab_accept);
		rlHeadTab = findViewById(R.id.ll_head_tabs);
		tvMyTask = (TextView) rlHeadTab.findViewById(R.id.tv_myTask);
		tvMyFavorite = (TextView) rlHeadTab.findViewById(R.id.tv_myfavorite);
		tabSquare.setOnClickListener(this);
		tabRelease.setOnClickListener(this);
		tabAccept.setOnClickListener(this);
		// Runs onClick for the square tab, so the first screen is the square list with the header
		// pair hidden.
		tabSquare.callOnClick();
		tvMyTask.setOnClickListener(this);
		tvMyFavorite.setOnClickListener(this);
	}

	/**
	 * Puts all three bottom icons back to their normal selectors; each case of clickTab then sets
	 * the pressed image for its own tab.
	 */
	private void resetTabs() {
		tabSquare.setImageResource(R.drawable.selector_icon_square);
		tabRelease.setImageResource(R.drawable.selector_icon_release);
		tabAccept.setImageResource(R.drawable.selector_icon_accept);
	}

	/**
	 * Index 0 is the square, 1 the user's tasks and 2 the home page; any other index commits a
	 * transaction that only hides fragments. Each case records a statistics event, adds its
	 * fragment under a tag on first use or shows it later, sets publish visibility and highlights
	 * its icon.
	 */
	public void clickTab(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);
		switch (index) {
		case 0:
			StatService.onEvent(getApplicationContext(),
					"tasksquare_tasksquare_menu", "首页-任务广场", 1);
			if (fraSquare == null) {
				fraSquare = new SquareFragment();
				ft.add(R.id.fragment_content, fraSquare, "fraSquare");
			} else {
				ft.show(fraSquare);
			}
			tvPublish.setVisibility(View.VISIBLE);
			fraCurrent = fraSquare;
			resetTabs();
			tabSquare.setImageResource(R.drawable.icon_list_square_pressed);
			break;
		case 1:
			StatService.onEvent(getApplicationContext(),
					"tasksquare_mypublish_menu", "首页-我的任务", 1);
			// Case 1 always lands on the task list, even if followed tasks were shown when the
			// user left this tab, so isMyTask is set back to true below.
			if (fraMyTaskList == null) {
				fraMyTaskList = new MyTaskListFragment();
				ft.add(R.id.fragment_content, fraMyTaskList, "fraMyTaskList");
			} else {
				ft.show(fraMyTaskList);
			}
			tvPublish.setVisibility(View.VISIBLE);
			fraCurrent = fraMyTaskList;
			// The header follows the list shown: the task list, not the favorites.
			setHeadTabStyle(tvMyTask, tvMyFavorite);
			isMyTask = true;
			resetTabs();
			tabRelease.setImageResource(R.drawable.icon_list_release_pressed);
			break;
		case 2:
			StatService.onEvent(getApplicationContext(),
					"tasksquare_myreceive_menu", "首页-个人中心", 1);
			if (fraMyHome == null) {
				fraMyHome = new MyHomeFragment();
				ft.add(R.id.fragment_content, fraMyHome, "fraMyHome");
			} else {
				ft.show(fraMyHome);
			}
			// The publish button is hidden only on the home tab.
			tvPublish.setVisibility(View.GONE);
			resetTabs();
			tabAccept.setImageResource(R.drawable.icon_list_accept_pressed);
			break;
		}
		// commit is asynchronous; the fragments change once the main thread runs the transaction.
		ft.commit();
	}

	/**
	 * Ignores a tap on the task header while the task list is already shown; otherwise restyles
	 * the header and swaps to the task list in one transaction.
	 */
	private void clickMyTaskTab() {
		if (isMyTask)
			return;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		setHeadTabStyle(tvMyTask, tvMyFavorite);
		hideFragments(ft);
		if (fraMyTaskList == null) {
			fraMyTaskList = new MyTaskListFragment();
			ft.add(R.id.fragment_content, fraMyTaskList, "fraMyTaskList");
		} else {
			ft.show(fraMyTaskList);
		}
		isMyTask = true;
		fraCurrent = fraMyTaskList;
		ft.commit();
	}

	/**
	 * Both tabs get text size 15; the chosen one turns teal (2, 179, 198) with the selected
	 * background, the other turns grey (144, 144, 144) and resource 0 removes its background.
	 */
	private void setHeadTabStyle(TextView selectedTab, TextView unSelectedTab) {
		selectedTab.setTextSize(15);
		selectedTab.setTextColor(Color.rgb(2, 179, 198));
		selectedTab.setBackgroundResource(R.drawable.bg_tab_selected);
		unSelectedTab.setTextSize(15);
		unSelectedTab.setTextColor(Color.rgb(144, 144, 144));
		unSelectedTab.setBackgroundResource(0);
	}

	/**
	 * Mirror of clickMyTaskTab: it acts only while the task list is shown, so repeated taps on
	 * followed tasks do nothing.
	 */
	private void clickMyFavoriteTab() {
		if (isMyTask) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			setHeadTabStyle(tvMyFavorite, tvMyTask);
			hideFragments(ft);
			if (fraMyFollow == null) {
				fraMyFollow = new MyFollowTaskListFragment();
				ft.add(R.id.fragment_content, fraMyFollow, "fraMyFollow");
			} else {
				ft.show(fraMyFollow);
			}
			fraCurrent = fraMyFollow;
			isMyTask = false;
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Bottom tabs set the header pair first: only the release tab shows it, the other two hide
		// it before switching.
		switch (v.getId()) {
		case R.id.tv_myTask:
			clickMyTaskTab();
			break;
		case R.id.tv_myfavorite:
			clickMyFavoriteTab();
			break;
		case R.id.ib_tab_square:
			closeHeaderTabs();
			clickTab(0);
			break;
		case R.id.ib_tab_release:
			showHeaderTabs();
			clickTab(1);
			break;
		case R.id.ib_tab_accept:
			closeHeaderTabs();
			clickTab(2);
			break;
		}
	}

	/**
	 * All four fragments share one container, so hiding every one that exists leaves visible only
	 * the fragment the caller adds or shows next.
	 */
	private void hideFragments(FragmentTransaction ft) {
		if (fraSquare != null)
			ft.hide(fraSquare);
		if (fraMyHome != null)
			ft.hide(fraMyHome);
		if (fraMyTaskList != null)
			ft.hide(fraMyTaskList);
		if (fraMyFollow != null)
			ft.hide(fraMyFollow);
	}

	@Override
	public void onPublishBtnClick() {
		toPublishTask();
	}

	@Override
	protected void onDestroy() {
		// The loading dialog is dismissed here only when the activity is destroyed without
		// finishing, as on a configuration change.
		if (!isFinishing()) {
			AlertUtils.dismissLoadingDialog();
		}
		super.onDestroy();
	}

	/**
	 * 描述：避免重建的时候Fragment重复创建的问题
	 */
	private void removeFragments() {
		// Looks up each of the four tags used by clickTab and the header switches and removes any
		// found in a single commit.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fg = fm.findFragmentByTag("fraSquare");
		if (fg != null)
			ft.remove(fg);
		fg = fm.findFragmentByTag("fraMyTaskList");
		if (fg != null)
			ft.remove(fg);
		fg = fm.findFragmentByTag("fraMyFollow");
		if (fg != null)
			ft.remove(fg);
		fg = fm.findFragmentByTag("fraMyHome");
		if (fg != null)
			ft.remove(fg);

		ft.commit();
	}

	@Override
	public void onBackPressed() {
		// Back press never closes just this screen; it asks first, and confirming finishes every
		// activity registered with the application.
		new ConfirmDialog.Builder(this).setTitle("确认")
				.setMessage("确认要退出U帮")
				.setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						YQBYApplication.getInstance().finishAllActivity();
					}
				}).setNegativeButton("暂不退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
