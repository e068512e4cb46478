/*
 * Shows one coupon's details from the launching Intent's extras and, when the coupon's status
 * allows, lets the user open a task-type fragment from the use button. onCreate binds the views in
 * initView, then initData fills them and sets the button state. A button click adds the fragment
 * into the fragment_content container, and clickCloseBtn removes that same instance. The fragment
 * is created once and reused for later clicks.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseFragment;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.fragment.TaskTypeFragment;

/**
 * 优惠券详情
 * 
 */
public class CouponDetailActivity extends BaseTitleActivity implements
		View.OnClickListener, TaskTypeFragment.OnCloseBtnClickListener {

	/**
	 * Created lazily on the first button click and kept afterwards, so onClick and clickCloseBtn
	 * act on the same instance.
	 */
	private BaseFragment fraTaskType;
	private View fraContent;
	private LinearLayout ruleLinearLayout;
	private TextView couponDetailMoney;
	private TextView couponDetailTitle;
	private TextView couponDetailExpress;
	private TextView couponDetailRules;
	private Button btnCouponUsed;
	private String couponId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon_detail);
		// initView must run before initData, which dereferences the views it looks up.
		initView();
		initData();
		setLeftBtnFinish();
		setTitle("我的卡包");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_coupon_used:
			if (fraTaskType == null) {
				fraTaskType = new TaskTypeFragment();
			}
			getFragmentManager().beginTransaction().add(R.id.fragment_content, fraTaskType).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void clickCloseBtn() {
		// Invoked from TaskTypeFragment through OnCloseBtnClickListener; removes the instance that
		// onClick added.
		getFragmentManager().beginTransaction().remove(fraTaskType).commit();
	}

	@Override
	public void initView() {
		super.initView();
		btnCouponUsed = (Button) findViewById(R.id.btn_coupon_used);
		couponDetailMoney = (TextView) findViewById(R.id.tv_coupon_detail_amount);
		couponDetailTitle = (TextView) findViewById(R.id.tv_coupon_detail_title);
		couponDetailExpress = (TextView) findViewById(R.id.tv_coupon_detail_express);
		couponDetailRules = (TextView) findViewById(R.id.tv_coupon_detail_rules);
		ruleLinearLayout = (LinearLayout) findViewById(R.id.ll_coupon_rule);
		fraContent = findViewById(R.id.fragment_content);
	}

	@SuppressLint("NewApi")
	public void initData() {
		btnCouponUsed.setOnClickListener(this);

		Intent intent = getIntent();
		couponId = intent.getStringExtra("couponId");
		String amount = intent.getStringExtra("amount");
		String couponStatus= intent.getStringExtra("couponStatus");
		String startDate = intent.getStringExtra("startDate");
		String endDate = intent.getStringExtra("endDate");
		String couponDesc = intent.getStringExtra("couponDesc");
		String rules = intent.getStringExtra("rules");
			
		// The amount extra must be a numeric string: "12.50" becomes 12.5 and intValue shows 12,
		// dropping the fraction without rounding. A missing or non-numeric extra throws.
		Double dbamount = Double.valueOf(amount);
		couponDetailMoney.setText(dbamount.intValue() + "");
		couponDetailTitle.setText(couponDesc);
		couponDetailExpress.setText("有效期： " + startDate + " 至 " + endDate);
		couponDetailRules.setText(rules);
		
		// Only the status string "6" enables the button with the blue selector. Any other value,
		// including a missing extra (null), disables it with the disabled drawable.
		if (!"6".equals(couponStatus)) {
			btnCouponUsed.setBackground(getResources().getDrawable(
					R.drawable.btn_common_disable));
			btnCouponUsed.setEnabled(false);
		} else {
			btnCouponUsed.setBackground(getResources().getDrawable(
					R.drawable.btn_blue_selector));
			btnCouponUsed.setEnabled(true);
		}

	}

}
