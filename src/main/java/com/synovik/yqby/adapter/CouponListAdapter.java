/*
 * Binds a list of coupon records, each a map of string fields, to rows inflated from a fixed
 * coupon layout. getView reuses the recycled row and gives it a checked background when its
 * couponId matches the current coupon passed in. It then fills in the amount, description, end
 * date and status label, and changeViewStatus recolors the texts by status. Status codes are
 * compared as strings, so the label and colors react only to exact matches such as "6".
 */
package com.synovik.yqby.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovik.yqby.R;

import java.util.List;
import java.util.Map;

public class CouponListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;  
	private List<Map<String, String>> data;
	private int resourceId;
	/**
	 * Id of the coupon to highlight; when null or empty, no row gets the checked background.
	 */
	private String currentCouponId;

	//data 传递的是list
	public CouponListAdapter(Context ctx, int resource,List<Map<String, String>> datas,String currentCouponId) {
		mInflater = LayoutInflater.from(ctx);
		resourceId = resource;
		data = datas;
		this.currentCouponId = currentCouponId;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * Every row reports id 0, so callers cannot tell rows apart by id.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		 if(null==convertView){
			 convertView=mInflater.inflate(R.layout.coupon_list_item, null);
		 }
		final Map<String,String> map=(Map<String,String>) getItem(position);
		// Both branches set a background because a recycled row still carries the previous item's
		// background.
		if(!TextUtils.isEmpty(currentCouponId) && currentCouponId.equals(map.get("couponId"))){
			convertView.setBackgroundResource(R.drawable.coupon_detail_item_checked_bg);
		}else{
			convertView.setBackgroundResource(R.drawable.coupon_list_item_bg);
		}
		TextView couponMoney =  (TextView) convertView.findViewById(R.id.tv_coupon_money); 
		TextView couponTitle = (TextView) convertView.findViewById(R.id.tv_coupon_title);
		TextView couponExpress = (TextView) convertView.findViewById(R.id.tv_coupon_express);
		TextView couponStatus = (TextView) convertView.findViewById(R.id.tv_coupon_status);
		// amount must be a numeric string, since null or non-numeric text throws here. intValue
		// truncates, so "12.9" shows as 12.
		Double amount = Double.valueOf(map.get("amount"));
		couponMoney.setText(String.valueOf(amount.intValue()));
		couponTitle.setText(map.get("couponDesc"));
		couponExpress.setText("有效期至: "+map.get("endDate"));
		couponStatus.setText(getCouponStatusName(map.get("couponStatus")));
		changeViewStatus(convertView,map.get("couponStatus"));
		return convertView;
	}

	/**
	 * 根据状态来改变view的颜色等
	 * @param convertView
	 * @param couponStatus 优惠券状态
	 */
	private void changeViewStatus(View convertView, String couponStatus) {
		// Only status "6" gets the highlight colors; any other code, including null or an unknown
		// one, is greyed out. Both branches color all five texts so a recycled row never keeps the
		// old item's colors.
		TextView couponRmb = (TextView)convertView.findViewById(R.id.tv_coupon_rmb);
		TextView couponMoney =  (TextView) convertView.findViewById(R.id.tv_coupon_money); 
		TextView couponTitle = (TextView) convertView.findViewById(R.id.tv_coupon_title);
		TextView couponExpress = (TextView) convertView.findViewById(R.id.tv_coupon_express);
		TextView couponStatusView = (TextView) convertView.findViewById(R.id.tv_coupon_status);
		if("6".equals(couponStatus)){//未使用
			couponRmb.setTextColor(Color.rgb(255, 188, 17));//#FFBC11
			couponMoney.setTextColor(Color.rgb(255, 188, 17));//#FFBC11
			couponTitle.setTextColor(Color.rgb(49, 49, 49));
			couponExpress.setTextColor(Color.rgb(255, 188, 17));//#FFBC11
			couponStatusView.setTextColor(Color.rgb(49, 49, 49));//#313131
		}else{
			couponRmb.setTextColor(Color.rgb(221, 221, 221));//#DDDDDD
			couponMoney.setTextColor(Color.rgb(221, 221, 221));//#DDDDDD
			couponTitle.setTextColor(Color.rgb(221, 221, 221));//#DDDDDD
			couponExpress.setTextColor(Color.rgb(221, 221, 221));//#DDDDDD
			couponStatusView.setTextColor(Color.rgb(221, 221, 221));//#DDDDDD
		}
	}
	/*
	 * 90-已使用，92-已过期，
	 * 6-未使用,
	 * 11 已冻结,
	 */
	private String getCouponStatusName(String couponStatus){
		// A null code or any code outside the four listed yields an empty label, so the status
		// view shows nothing.
		String couponStatusName ="";
		if("6".equals(couponStatus)){
			couponStatusName="未使用";
		}else if("90".equals(couponStatus)){
			couponStatusName="已使用";
		}else if("92".equals(couponStatus)){
			couponStatusName="已过期";
		}else if("11".equals(couponStatus)){
			couponStatusName="已冻结";
		}
		return couponStatusName;
	}
}
