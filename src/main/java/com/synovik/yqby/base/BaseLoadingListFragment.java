/*
 * Paged list fragment built on the loading fragment. The subclass provides the adapter, the item
 * parser and loadPageData, and this class owns the item list, the page counter and the
 * pull-to-refresh mode. Replies arrive through response and are posted to the handler's thread.
 * They are dropped if the fragment's activity is gone or finishing, or if the urlId differs;
 * otherwise they are parsed into the list. Pull-down resets to page 1 and replaces the list on the
 * next success, while pull-up appends the next page.
 */
package com.synovik.yqby.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.activity.LoginActivity;
import com.synovik.yqby.utils.InterfaceCacheUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.Utils;
import com.synovik.yqby.views.DataEmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment counterpart of BaseLoadingListActivity. urlId, withCache and listKeyName are not asked
 * of the subclass. They must be set through the setters before the first response, otherwise urlId
 * stays 0 and listKeyName null.
 */
public abstract class BaseLoadingListFragment<T> extends BaseLoadingFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, YQBYHttpResponseListener {
	static final String				TAG	= BaseLoadingListFragment.class.getSimpleName();
	protected PullToRefreshListView	pullToRefreshListView;
	protected YQBYAction			mAction;
	private ArrayAdapter<T>			mAdapter;
	protected boolean				withCache;
	protected int					urlId;
	protected Handler				handler;
	protected List<T>				list;
	protected int					currentPage;
	protected String				listKeyName;
	private boolean					isRrefresh;
	protected View					netErroView;
	protected View					emtpyView;

	public BaseLoadingListFragment() {
		handler = new Handler();
		list = new ArrayList<T>();
		currentPage = 1;

		isRrefresh = false;
	}
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This uses the BaseLoadingFragment override, so the list layout replaces the animator's
		// content child, and findViewById reaches the list through the root.
		setContentView(R.layout.fragment_base_list);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		pullToRefreshListView.setVerticalFadingEdgeEnabled(false);
		pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
		Utils.setPullToRefreshListViewLabel(pullToRefreshListView);
		// getAdapter is the subclass's factory and is called only here; all later code uses the
		// stored mAdapter.
		mAdapter = getAdapter();
		pullToRefreshListView.setAdapter(mAdapter);
		// The action is built with this fragment as its listener, so its replies come back through
		// response.
		mAction = new YQBYAction(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public YQBYAction getAction() {
		return mAction;
	}

	public final int currentPage() {
		return this.currentPage;
	}

	protected void getList(boolean isShowLoading) {
		if (isShowLoading) {
			showLoadingView("正在获取列表");
		}
		currentPage = 1;
		isRrefresh = true;
		loadPageData();
	}



	public View createEmptyView() {
		return new DataEmptyView(getActivity(), R.drawable.nodata, R.string.no_data);
	}
	@Override
	public void response(final int state, final Object data, final int urlId, final int connectionId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				responseOnUi(state, data, urlId, connectionId);
			}
		});
	}

	public void responseOnUi(int state, Object data, int urlId, int connectionId) {
		final Activity activity = getActivity();
		// getActivity is null once the fragment is detached. Such replies, and those that arrive
		// while the activity is finishing, are ignored before any view is touched.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (urlId != this.urlId) {
			return;
		}

		if (state == 0) {
			if (isRrefresh) {
				list.clear();
				isRrefresh = false;
			}
			JSONObject json = (JSONObject) data;
			// The first page is written to InterfaceCacheUtils under the string resource named by
			// urlId; nothing in this class reads it back.
			if (withCache && currentPage == 1) {
				InterfaceCacheUtils.put(getString(urlId), json.toString());
			}
			setupJSONData(json);
		} else {

			if (netErroView == null) {

				netErroView = View.inflate(getActivity(), R.layout.error_net, null);
				Button btnReload = (Button) netErroView.findViewById(R.id.btn_reload);
				btnReload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getList(true);
					}
				});
			}
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(netErroView);
		}

		pullToRefreshListView.onRefreshComplete();
		dismissLoadingView();
	}

	// 构建实体列表对象
	private void setupJSONData(JSONObject data) {
		try {
			int errCode = JSONUtil.getInt(data, "errCode");
			// A not-logged-in reply opens LoginActivity through the handler and returns before any
			// items are added. responseOnUi still completes the refresh and hides the loading view
			// afterwards.
			if(errCode==NOT_LOGIN){
				handler.post(new Runnable() {
					@Override
					public void run() {
						Intent it=new Intent(getActivity(), LoginActivity.class);
						startActivity(it);
					}
				});
				return;
			}
			JSONObject json = JSONUtil.getJSONObject(data, "data");
			int total = JSONUtil.getInt(json, "cnt");
			// The page size is fixed at 10 and passed to the more-pages check together with cnt
			// and currentPage.
			int pageSize = 10;
			JSONArray jarray = JSONUtil.getJSONArray(json, listKeyName);
			List<T> currentLoadDatas = new ArrayList<T>();
			for (int i = 0; i < jarray.length(); i++) {
				T t = createTFromJSONObject(jarray.getJSONObject(i));
				currentLoadDatas.add(t);
			}
			if (!currentLoadDatas.isEmpty()) {
				list.addAll(currentLoadDatas);
			}
			if (!list.isEmpty()) {
				mAdapter.notifyDataSetChanged();
			} else {
				// The empty view comes from createEmptyView only once and is reused for later
				// empty results.
				if (emtpyView == null) {
					emtpyView = createEmptyView();
				}
				pullToRefreshListView.setEmptyView(emtpyView);
			}
			pullToRefreshListView.onRefreshComplete();
			setRrefreshState(total, currentPage, pageSize);
		} catch (JSONException e) {
			Log.e("YQBY", "", e);
		}
	}

	public void scrollToTop() {
		// This jumps the inner ListView to row 0.
		pullToRefreshListView.getRefreshableView().setSelection(0);
	}

	private void setRrefreshState(int count, int pageIndex, int pageSize) {
		// Pull-up (BOTH) stays on only while Utils.hasMorePage reports more pages for count items
		// at this page index and size.
		if (!Utils.hasMorePage(pageIndex, pageSize, count)) {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter is incremented before the call, so loadPageData reads the next page number
		// through currentPage().
		currentPage++;
		loadPageData();
	}

	/**
	 * getString also uses this id as a string resource for the cache key, so it must name a string
	 * resource whenever withCache is true.
	 */
	public void setUrlId(int urlId) {
		this.urlId = urlId;
	}

	public void setWithCache(boolean withCache) {
		this.withCache = withCache;
	}

	public void setListKeyName(String listKeyName) {
		this.listKeyName = listKeyName;
	}

	public final List<T> getList() {
		return list;
	}

	public abstract void loadPageData();

	public abstract ArrayAdapter<T> getAdapter();

	public abstract T createTFromJSONObject(JSONObject json);
}
