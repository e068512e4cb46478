/*
 * Renders each Consumption as one row with its operation name, a signed and coloured amount, and
 * its creation time. Row views are reused through a ViewHolder stored in the view tag.
 */
package com.synovik.yqby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.model.Consumption;

import java.util.List;

/**
 * 钱包明细列表：操作名称、金额（flag 为1是收入显示“+”，其它为支出显示“-”）、时间
 */
public class ConsumptionDetailsListAdapter extends ArrayAdapter<Consumption> {

	public ConsumptionDetailsListAdapter(Context context, int resource,
			List<Consumption> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first use of a row inflates it and caches its three text views in the tag; recycled
		// rows read them back and skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.wallet_list_item, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_fee = (TextView) convertView.findViewById(R.id.tv_fee);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Consumption c = getItem(position);
		holder.tv_type.setText(c.operationName);
		// Only flag 1 counts as income. With amount 5, flag 1 shows "+5", while any other flag,
		// including 0, shows "-5".
		if (c.flag == 1) {
			holder.tv_fee.setText("+" + c.amount);
			// The colour is set in both branches, because a recycled row would otherwise keep the
			// previous row's colour.
			holder.tv_fee.setTextColor(0xFF2EAA4A);
		} else {
			holder.tv_fee.setText("-" + c.amount);
			holder.tv_fee.setTextColor(0xFFE5484D);
		}
		holder.tv_time.setText(c.createTime);
		return convertView;
	}

	/**
	 * Holds one row's text views so a recycled row can be filled without searching the layout
	 * again.
	 */
	class ViewHolder {
		TextView tv_type;
		TextView tv_fee;
		TextView tv_time;
	}
}
