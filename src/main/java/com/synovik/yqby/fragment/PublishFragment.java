/*
 * Lists the tasks the user has published, using the same loading-list base and adapter as the
 * taken-tasks screen but with the publishing URL resource and getAction().getMyPublishList for
 * each page. The host activity is kept as an OnPublishBtnClickListener from onAttach, and the
 * empty view's button hands control back to it through onPublishBtnClick.
 */
package com.synovik.yqby.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.synovik.yqby.OnPublishBtnClickListener;
import com.synovik.yqby.R;
import com.synovik.yqby.adapter.TaskListAdapter;
import com.synovik.yqby.base.BaseLoadingListFragment;
import com.synovik.yqby.model.Task;
import com.synovik.yqby.views.DataEmptyView;

import org.json.JSONObject;

public class PublishFragment extends BaseLoadingListFragment<Task>{

	/**
	 * Set in onAttach, which Android runs before onCreate, so it is in place before the empty view
	 * is built.
	 */
	private OnPublishBtnClickListener pubListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("TaskTypeFragment",
				"onCreate()==========================PublishFragment");
		setUrlId(R.string.url_taskMyPublishing);
		setListKeyName("list");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement OnPublishBtnClickListener or this cast throws
		// ClassCastException.
		pubListener = (OnPublishBtnClickListener) activity;
	}


	@Override
	public void onResume() {
		super.onResume();	
		// Called on every resume, so the list request is repeated whenever the fragment returns to
		// the foreground.
		getList(true);
	}

	
	@Override
	public void setContentView(int layoutResID) {
		// Whatever layout id is passed, the refreshable list layout is used.
		super.setContentView(R.layout.fragment_refreshlist);
	}
	
	@Override
	public void loadPageData() {
		// Requests page currentPage with a fixed count of 10.
		getAction().getMyPublishList(currentPage, 10);
		
	}

	@Override
	public ArrayAdapter<Task> getAdapter() {
		return new TaskListAdapter(getActivity(), 0, getList(),false);
	}
	
	@Override
	public View createEmptyView() {
		DataEmptyView emptyView = new DataEmptyView(getActivity(), R.drawable.supperman, R.string.no_publish_tip);
		emptyView.setOpt(R.string.no_publish_btn_tip, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Delegates to the host activity instead of starting anything here.
				pubListener.onPublishBtnClick();
			}
		});
		return emptyView;
	}

	@Override
	public Task createTFromJSONObject(JSONObject jobj) {
		return Task.createFromJSONObject(jobj);
	}
	
	
}
