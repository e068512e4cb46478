/*
 * Lists tasks from the task-list endpoint in pages of ten, passing the device id and a fixed 1
 * with each request. Unlike the other task lists, it requests data once in onCreate rather than on
 * every resume. It calls marketing on the action before each pull-down refresh, and it reuses one
 * cached adapter.
 */
package com.synovik.yqby.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eryiche.frame.device.Device;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.synovik.yqby.R;
import com.synovik.yqby.adapter.TaskListAdapter;
import com.synovik.yqby.base.BaseLoadingListFragment;
import com.synovik.yqby.model.Task;

import java.util.List;

import org.json.JSONObject;

public class SquareFragment extends BaseLoadingListFragment<Task> {

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setUrlId(R.string.url_taskList);
		setListKeyName("list");
		super.onCreate(savedInstanceState);
		// Loads only when the fragment is created; returning to it does not reload the list.
		getList(true);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.fragment_refreshlist);
	}



	@Override
	public void loadPageData() {
		getAction().getTaskList(Device.getDeviceId(getActivity()),1, currentPage, 10, null);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The marketing call is made before the base class handles the refresh.
		mAction.marketing(getActivity());
		super.onPullDownToRefresh(refreshView);
	}

	TaskListAdapter adapter;
	@Override
	public ArrayAdapter<Task> getAdapter() {
		List<Task> list=getList();
		// Created once and then cached, so later calls return the same adapter, which is bound to
		// the list from the first call.
		if(adapter==null){
		adapter=new TaskListAdapter(getActivity(), 0, list,true);
		}
		return adapter;
	}

	@Override
	public Task createTFromJSONObject(JSONObject json) {
		return Task.createFromJSONObject(json);
	}


}
