/*
 * Shows the tasks the user has taken as a paged, refreshable list built on the shared loading-list
 * base, which is given a URL resource and the JSON key "list" before its own onCreate runs. Each
 * page is fetched through getAction().getMyTakingList, each row is parsed with
 * Task.createFromJSONObject and shown by a TaskListAdapter, and an empty view offers a button that
 * switches the hosting SquareActivity to tab 0.
 */
package com.synovik.yqby.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.synovik.yqby.R;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.adapter.TaskListAdapter;
import com.synovik.yqby.base.BaseLoadingListFragment;
import com.synovik.yqby.model.Task;
import com.synovik.yqby.views.DataEmptyView;

import org.json.JSONObject;

public class AcceptFragment extends BaseLoadingListFragment<Task>{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("TaskTypeFragment",
				"onCreate()==========================AcceptFragment");
		// Both settings are made before super.onCreate so they are already in place when the base
		// class's onCreate runs.
		setUrlId(R.string.url_taskMyTaking);
		setListKeyName("list");
        super.onCreate(savedInstanceState);
        
    }
	

	@Override
	public void onResume() {
		Log.i("TaskTypeFragment",
				"onResume()==========================AcceptFragment");
		super.onResume();
		// Runs on every resume, not only the first, so getList(true) is called each time the
		// fragment comes back to the foreground.
		getList(true);
	}


	@Override
	public void setContentView(int layoutResID) {
		// The passed layout id is ignored and the refreshable list layout is always used.
		super.setContentView(R.layout.fragment_refreshlist);
	}
	
	@Override
	public View createEmptyView() {
		DataEmptyView emptyView = new DataEmptyView(getActivity(), R.drawable.supperman, R.string.no_taking_tip);
		// The click casts the host to SquareActivity, so any other host activity throws
		// ClassCastException here.
		emptyView.setOpt(R.string.no_taking_btn_tip, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SquareActivity)getActivity()).clickTab(0);
			}
		});
		return emptyView;
	}
	
	
	@Override
	public void loadPageData() {
		// currentPage comes from the base class and is sent with a fixed count of 10.
		getAction().getMyTakingList(currentPage, 10);
		
	}


	@Override
	public ArrayAdapter<Task> getAdapter() {
		return new TaskListAdapter(getActivity(), 0, getList(),false);
	}


	@Override
	public Task createTFromJSONObject(JSONObject jobj) {
		return Task.createFromJSONObject(jobj);
	}



}
