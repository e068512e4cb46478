/*
 * Shows the wallet's transaction history as a paged list by filling in the hooks of
 * BaseLoadingListActivity: the request id, the JSON key that holds the items, how to fetch a page,
 * and how to turn each item into a Consumption.
 */
package com.synovik.yqby.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.synovik.yqby.R;
import com.synovik.yqby.adapter.ConsumptionDetailsListAdapter;
import com.synovik.yqby.base.BaseLoadingListActivity;
import com.synovik.yqby.model.Consumption;

import org.json.JSONObject;

public class ConsumptionDetailsActity extends BaseLoadingListActivity<Consumption> {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("钱包明细");
		setLeftBtnFinish();
		getList(true);
	}

	@Override
	public boolean isCacheFirstPageData() {
		// Returns false, so the first page of data is not cached.
		return false;
	}

	@Override
	public int getUrlId() {
		return R.string.url_financeDetail;
	}

	@Override
	public String getListKeyName() {
		return "list";
	}

	@Override
	public void loadPageData() {
		// Requests the page given by currentPage(), with a page size of 10.
		getAction().getWalletDetailList(currentPage(), 10);
	}

	@Override
	public ArrayAdapter<Consumption> createAdapter() {
		return new ConsumptionDetailsListAdapter(this, 0, getList());
	}

	@Override
	public Consumption createTFromJSONObject(JSONObject json) {
		Log.i("YQBY", "我的钱包明细:"+json.toString());
		return Consumption.createFromJSONObject(json);
	}

}
