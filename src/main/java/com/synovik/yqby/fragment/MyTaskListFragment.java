/*
 * Lists the tasks returned by getMyTask in pages of ten, on top of the shared loading-list base.
 * The URL id and list key are set before the base onCreate runs. Each resume calls getList(true).
 * The host activity is captured in onAttach as an OnPublishBtnClickListener and receives the tap
 * on the empty-state button.
 */
package com.synovik.yqby.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.synovik.yqby.OnPublishBtnClickListener;
import com.synovik.yqby.R;
import com.synovik.yqby.adapter.TaskListAdapter;
import com.synovik.yqby.base.BaseLoadingListFragment;
import com.synovik.yqby.model.Task;
import com.synovik.yqby.views.DataEmptyView;

import org.json.JSONObject;

public class MyTaskListFragment extends BaseLoadingListFragment<Task> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setUrlId(R.string.url_taskmyTask);
		setListKeyName("list");
		super.onCreate(savedInstanceState);
	}

	private OnPublishBtnClickListener pubListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement OnPublishBtnClickListener; otherwise attaching throws
		// ClassCastException.
		pubListener=(OnPublishBtnClickListener) activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		getList(true);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.fragment_refreshlist);
	}

	@Override
	public void loadPageData() {
		getAction().getMyTask(currentPage, 10);
	}

	@Override
	public ArrayAdapter<Task> getAdapter() {
		// A new adapter is created on every call over the base class's list, passing false for the
		// last flag.
		return new TaskListAdapter(getActivity(), 0, getList(),false);
	}

	@Override
	public View createEmptyView() {
		DataEmptyView view = new DataEmptyView(getActivity(), R.drawable.supperman, R.string.no_publish_tip);
		view.setOpt(R.string.no_publish_btn_tip, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forwards to the host activity captured in onAttach, the same path as the publish
				// button in the title bar.
				pubListener.onPublishBtnClick();
			}
		});
		return view;
	}

	@Override
	public Task createTFromJSONObject(JSONObject json) {
		return Task.createFromJSONObject(json);
	}

}
