/*
 * Shows message records, each a map of objects, as rows with their content and send time, and
 * makes each row clickable. getView builds a new click listener on each call that captures that
 * position's map, so a recycled row always navigates for the message it currently shows. The
 * listener reads msgType: one type opens the task detail screen with associatedId as the task id,
 * another opens the coupon list, and any other type does nothing.
 */
package com.synovik.yqby.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.synovik.yqby.R;
import com.synovik.yqby.activity.CouponActivity;
import com.synovik.yqby.activity.TaskInfoActivity;
import com.synovik.yqby.utils.Constant;

import java.util.List;
import java.util.Map;

public class MyMsgListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> data;
	private int resourceId;
	private Context ctx;

	// data 传递的是list
	public MyMsgListAdapter() {

	}

	public MyMsgListAdapter(Context ctx, int resource,
			List<Map<String, Object>> datas) {
		Log.i("YQBY", "======================MyMsgListAdapter.init()=================");
		this.ctx = ctx;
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

	public long getItemId(int position) {
		Log.i("YQBY", "======================SchoolListAdapter.getItemId()=================" + position);
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("YQBY", "======================SchoolListAdapter.getView()=================" + position);
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.my_msg_list_item, null);
		}
		final Map<String, Object> map = (Map<String, Object>) getItem(position);
		TextView my_msg_content = (TextView) convertView.findViewById(R.id.my_msg_content);
		// msgContent and sendTime must be present, since calling toString on a missing value
		// throws.
		my_msg_content.setText(map.get("msgContent").toString());
		TextView my_msg_date = (TextView) convertView.findViewById(R.id.my_msg_date);
		my_msg_date.setText(map.get("sendTime").toString());
		//设置方便跳转
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// msgType is compared through toString, so an Integer 5 and the string "5" both
				// match; a missing msgType throws here on tap.
				if("5".equals(map.get("msgType").toString())){//任务消息,去任务详情
					// FLAG_ACTIVITY_NEW_TASK below also lets startActivity work when ctx is not an
					// Activity.
					Intent intentTaskInfo = new Intent(ctx,TaskInfoActivity.class);
					intentTaskInfo.putExtra(Constant.INTENT_EXTRA_KEY_TASK_ID, map.get("associatedId").toString());
					intentTaskInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);  //在新任务中启动,不显示在最近任务列表中
					ctx.startActivity(intentTaskInfo);
				}else if("7".equals(map.get("msgType").toString())){//优惠券统统去优惠券列表
					Intent intentCoupon = new Intent(ctx,CouponActivity.class);
					intentCoupon.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);  //在新任务中启动,不显示在最近任务列表中
					ctx.startActivity(intentCoupon);
				}
			}
		});
		return convertView;
	}

}
