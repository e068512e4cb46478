/*
 * Paged list screen built on the loading activity. A subclass supplies the request (loadPageData),
 * the id, the JSON key, the adapter and the item parser, while this class keeps the accumulated
 * items, the page counter and the pull-to-refresh mode. Replies come back through response, move
 * to the handler's thread, are filtered by urlId and are parsed into the shared list. Pull-down
 * restarts at page 1 and replaces the list on the next success; pull-up advances the page and
 * appends.
 */
package com.synovik.yqby.base;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.eryiche.frame.util.LOG;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.InterfaceCacheUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoadingListActivity<T> extends BaseLoadingActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, YQBYHttpResponseListener {
	static final String				TAG	= BaseLoadingListActivity.class.getSimpleName();
	private PullToRefreshListView	pullToRefreshListView;
	private YQBYAction				mAction;
	private ArrayAdapter<T>			mAdapter;
	private boolean					withCache;
	private int						urlId;
	private Handler					handler;
	private List<T>					list;
	private int						currentPage;
	private String					listKeyName;
	/**
	 * This flag is set by getList and cleared by the next successful reply, which empties list
	 * before appending. A failed reply leaves the flag set.
	 */
	private boolean					isRrefresh;
	private View					netErroView;
	private View					emtpyView;

	public BaseLoadingListActivity() {
		handler = new Handler();
		list = new ArrayList<T>();
		currentPage = 1;

		isRrefresh = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		withCache = isCacheFirstPageData();
		urlId = getUrlId();
		listKeyName = getListKeyName();

		// This goes through the BaseLoadingActivity override, so the list layout lands in the
		// content frame beneath the loading overlay.
		setContentView(R.layout.activity_base_list);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list_view);
		pullToRefreshListView.setOnItemClickListener(this);
		pullToRefreshListView.setOnRefreshListener(this);
		Utils.setPullToRefreshListViewLabel(pullToRefreshListView);
		mAction = new YQBYAction(this);
		mAdapter = createAdapter();
		pullToRefreshListView.setAdapter(mAdapter);
		// onCreate sends no request itself. Network loading starts when a subclass calls getList
		// or loadPageData.
		if (withCache) {
			checkCache();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private void checkCache() {
		// The cache key is the string resource named by urlId, so getUrlId must return a string
		// resource id.
		String cacheData = InterfaceCacheUtils.get(getString(urlId));
		LOG.i(TAG, "cacheData:" + cacheData);
		if (!TextUtils.isEmpty(cacheData)) {
			JSONObject json;
			try {
				json = new JSONObject(cacheData);
				// isRrefresh is still false at this point, so the cached items are appended and
				// stay until the first successful getList reply clears them.
				setupJSONData(json);
				pullToRefreshListView.demo();
			} catch (JSONException e) {
				Log.e("YQBY", e.getMessage(),e);
				showLoadingView("正在加载...");
			}
		} else {
			showLoadingView("正在加载...");
		}

	}

	protected void getList(boolean isShowLoading) {
		if (isShowLoading) {
			showLoadingView("加载中...");
		}
		// Example: after two pull-ups currentPage is 3. A pull-down resets it to 1, and the next
		// successful reply replaces all three pages with page 1.
		currentPage = 1;
		isRrefresh = true;
		loadPageData();
	}

	public final int currentPage() {
		return this.currentPage;
	}

	public final PullToRefreshListView getListView() {
		return pullToRefreshListView;
	}

	public final YQBYAction getAction() {
		return mAction;
	}

	public final List<T> getList() {
		return list;
	}

	public final ArrayAdapter<T> getAdapter() {
		return mAdapter;
	}

	public View createEmptyView() {
		return View.inflate(this, R.layout.empty_view, null);
	}

	@Override
	public void response(final int state, final Object data, final int urlId, final int connectionId) {
		// The reply is posted to the handler built in the constructor, so the list and the views
		// are updated on that thread, whichever thread delivered it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				responseOnUi(state, data, urlId, connectionId);
			}
		});
	}

	public void responseOnUi(int state, Object data, int urlId, int connectionId) {
		// Replies for any other id are dropped, and the loading view and refresh indicator stay as
		// they are.
		if (urlId != this.urlId) {
			return;
		}
		if (state == 0) {
			if (isRrefresh) {
				list.clear();
				isRrefresh = false;
			}
			JSONObject json = (JSONObject) data;
			Log.i("YQBY", "responseOnUi:" + json.toString());
			if (withCache && currentPage == 1) {
				InterfaceCacheUtils.put(getString(urlId), json.toString());
			}
			setupJSONData(json);
		} else if(state==11){
			if (netErroView == null) {

				netErroView = View.inflate(this, R.layout.error_net, null);
				Button btnReload = (Button) netErroView.findViewById(R.id.btn_reload);
				btnReload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getList(true);
					}
				});
			}
			AlertUtils.toast(this,Utils.getErrorMsg(data));
			pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			pullToRefreshListView.setEmptyView(netErroView);
		}else{
			AlertUtils.alertBusinessError(this.getBaseContext());
		}
		// This is reached for every reply with a matching urlId, so the pull indicator and the
		// loading overlay close whatever the state.
		pullToRefreshListView.onRefreshComplete();
		dismissLoadingView();
	}

	// 构建实体列表对象
	private void setupJSONData(JSONObject data) {
		try {

			// This expects a reply of the form data → {cnt, listKeyName array}. A JSONException
			// thrown here is logged, and the list and the pull mode are left unchanged.
			JSONObject json = data.getJSONObject("data");
			int total = JSONUtil.getInt(json, "cnt");
			// The page size is fixed at 10, so loadPageData should request pages of 10 for the
			// more-pages check to match.
			int pageSize = 10;
			JSONArray jarray = json.getJSONArray(listKeyName);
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
				if (emtpyView == null) {
					emtpyView = createEmptyView();
				}
				pullToRefreshListView.setEmptyView(emtpyView);
			}
			pullToRefreshListView.onRefreshComplete();
			setRrefreshState(total, currentPage, pageSize);
		} catch (JSONException e) {
			Log.e("YQBY", e.getMessage(),e);
		}
	}

	private void setRrefreshState(int count, int pageIndex, int pageSize) {
		// Pull-up (BOTH) stays on only while Utils.hasMorePage reports more pages for count items.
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
		// The page is advanced before the request, so loadPageData reads the new number through
		// currentPage().
		currentPage++;
		loadPageData();
	}

	public abstract void loadPageData();

	public abstract boolean isCacheFirstPageData();

	public abstract int getUrlId();

	public abstract String getListKeyName();

	public abstract ArrayAdapter<T> createAdapter();

	public abstract T createTFromJSONObject(JSONObject json);
}
