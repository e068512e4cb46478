/*
 * Binds a list of school records to single-text rows that show each map's schoolName. Rows come
 * from a fixed layout and are reused when the list hands back a recycled view. Each adapter call
 * logs its name and position.
 */
package com.synovik.yqby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.synovik.yqby.R;

import java.util.List;
import java.util.Map;

public class SchoolListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> data;
	private int resourceId;

	// data 传递的是list
	public SchoolListAdapter(Context ctx, int resource,
			List<Map<String, Object>> datas) {
		Log.i("YQBY", "======================SchoolListAdapter.init()=================");
		mInflater = LayoutInflater.from(ctx);
		resourceId = resource;
		data = datas;
	}

	public int getCount() {
		Log.i("YQBY", "======================SchoolListAdapter.getCount()=================");
		return data.size();
	}

	public Object getItem(int position) {
		Log.i("YQBY", "======================SchoolListAdapter.getItem()=================" + position);
		return data.get(position);
	}

	/**
	 * All rows share id 0.
	 */
	public long getItemId(int position) {
		Log.i("YQBY", "======================SchoolListAdapter.getItemId()=================" + position);
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("YQBY", "======================SchoolListAdapter.getView()=================" + position);
		// Inflating with a null parent means the item root's layout parameters are not applied
		// from a parent.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.school_list_item, null);
		}
		final Map<String, Object> map = (Map<String, Object>) getItem(position);
		TextView textView = (TextView) convertView.findViewById(R.id.school_item);
		// schoolName must be present, since calling toString on a missing value throws.
		textView.setText(map.get("schoolName").toString());
		return convertView;
	}
}
