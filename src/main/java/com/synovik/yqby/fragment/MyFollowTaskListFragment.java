/*
 * Shows the tasks returned by the task-following endpoint as a paged list on top of the shared
 * loading-list base class. onCreate sets the URL id and the JSON key that holds the array before
 * the base onCreate runs. Each resume calls getList(true) again, and loadPageData asks for pages
 * of ten. Each JSON item becomes a Task, and an empty result shows a placeholder whose button
 * switches the host SquareActivity to its first tab.
 */
package com.synovik.yqby.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.synovik.yqby.R;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.adapter.TaskListAdapter;
import com.synovik.yqby.base.BaseLoadingListFragment;
import com.synovik.yqby.model.Task;
import com.synovik.yqby.views.DataEmptyView;

import org.json.JSONObject;

public class MyFollowTaskListFragment extends BaseLoadingListFragment<Task> {
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setUrlId(R.string.url_taskFollowingList);
		setListKeyName("list");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		getList(true);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The given layout id is ignored, and the shared refresh-list layout is always used.
		super.setContentView(R.layout.fragment_refreshlist);
	}

	@Override
	public View createEmptyView() {
		DataEmptyView view=new DataEmptyView(getActivity(),R.drawable.no_follow,R.string.no_taking_tip);
		// The click handler casts the host activity to SquareActivity, so hosting this fragment
		// anywhere else makes the button throw ClassCastException.
		view.setOpt(R.string.no_taking_btn_tip, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((SquareActivity)getActivity()).clickTab(0);
			}
		});
		return view;
	}

	@Override
	public void loadPageData() {
		getAction().getMyFollowingList(currentPage, 10);
	}

	@Override
	public ArrayAdapter<Task> getAdapter() {
		// A new adapter is built on every call over the base class's list; the false flag differs
		// from SquareFragment, which passes true.
		return new TaskListAdapter(getActivity(), 0, getList(),false);
	}

	@Override
	public Task createTFromJSONObject(JSONObject json) {
		return Task.createFromJSONObject(json);
	}

	

}
