/*
 * Lists the user's coupons and, when started with a coupon id extra, acts as a picker whose choice
 * goes back to the caller. onResume requests either all coupons or only those usable for the
 * intent's task type. response passes successful results to the handler, which parses each JSON
 * item into a string map and shows the list through CouponListAdapter with the current couponId
 * marked. An empty result swaps in an empty-state layout whose button fetches share text and opens
 * the SMS composer with it. The chosen id and amount go back as result 1 from onCreateContextMenu.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.adapter.CouponListAdapter;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseLoginedActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView couponMoney;
	private TextView couponExpress;
	private TextView couponTitle;
	private TextView couponRmb;
	private ListView couponListView;
	private TextView couponStatus;
	private Button btn_opts;
	private TextView tv_tip;
	private ImageView iv_tip;
	private YQBYAction action = new YQBYAction(this);

	private LinearLayout linearLayout = null;

	private static final int MSG_COUPON_LIST = 0;
	private static final int MSG_GET_APP_SHARE_SMS = 1;


	private String couponId;
	private Map<String, String> couponDetail;
	private boolean needResult;// 是否要返回数据
	private String amount;
	
	/**
	 * Parsed coupons, one map per item with the keys couponId, amount, couponStatus, startDate,
	 * endDate, couponDesc and rules; cleared before each parse so reloads add no duplicates.
	 */
	private List<Map<String, String>> couponList = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);

		setLeftBtnFinish();
		setTitle("我的卡包");
		initView();
		initData();
		Intent intent = getIntent();
		// Picker mode depends only on whether the extra is present; couponId and amount start from
		// the caller's current choice.
		needResult = intent.hasExtra(Constant.INTENT_EXTRA_KEY_COUPONID);
		couponId = intent
				.getStringExtra(Constant.INTENT_EXTRA_KEY_COUPONID);
		amount = intent
				.getStringExtra(Constant.INTENT_EXTRA_KEY_COUPON_AMOUNT);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the list reloads after returning from the detail screen.
		String taskType = getIntent().getStringExtra(
				Constant.INTENT_EXTRA_KEY_TASK_TYPE);
		if (null != taskType && !"".equals(taskType)) {
			listForTaskPublish(taskType);
		} else {
			getCouponList();
		}
		AlertUtils.showLoadingDialog(this, "正在加载ing");
	}

	@Override
	public void initView() {
		super.initView();
		couponListView = (ListView) findViewById(R.id.lv_coupon_list);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_tip = (ImageView) findViewById(R.id.iv_tip);
		btn_opts = (Button) findViewById(R.id.btn_opts);

		// The listener registers the tapped view for a context menu and opens it at once, which
		// routes that view to onCreateContextMenu below.
		showMoreOption(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				registerForContextMenu(v);
				v.showContextMenu();
			}
		}, Constant.PAGE_NAME_COUPONACTIVITY);
		
	}

	private void initData() {
		if (null != couponListView) {
			couponListView.setOnItemClickListener(this);
		}
		if (null != btn_opts) {
			btn_opts.setOnClickListener(this);
		}
	}

	private void getCouponList() {
		action.getCouponList();
	}

	private void listForTaskPublish(String taskType) {
		action.listForTaskPublish(taskType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		couponDetail = couponList.get(position);
		// Outside picker mode, a tap opens the detail screen with the item's fields as extras.
		if (!needResult) {
			Intent intent = new Intent(getBaseContext(),
					CouponDetailActivity.class);
			intent.putExtra("couponId", couponDetail.get("couponId"));
			intent.putExtra("amount", couponDetail.get("amount"));
			intent.putExtra("couponStatus", couponDetail.get("couponStatus"));
			intent.putExtra("startDate", couponDetail.get("startDate"));
			intent.putExtra("endDate", couponDetail.get("endDate"));
			intent.putExtra("couponDesc", couponDetail.get("couponDesc"));
			intent.putExtra("rules", couponDetail.get("rules"));
			startActivity(intent);
		}

		else {
			// Tapping the coupon already chosen clears the choice: with couponId "12", a tap on
			// "12" gives couponId "" and amount "0". A tap on another coupon selects it and takes
			// its face value. A current id of "0" is never cleared this way.
			if ((couponId.equals(couponDetail.get("couponId"))) && !"0".equals(couponId)) {
				couponId = "";
				amount = "0";
			}

			else {
				couponId = couponDetail.get("couponId");
				amount = couponDetail.get("amount");
			}

			// A fresh adapter is set so the list redraws with the new couponId marked.
			CouponListAdapter adapter = new CouponListAdapter(getBaseContext(),
					R.layout.coupon_list_item, couponList, couponId);
			couponListView.setAdapter(adapter);
		}
	}

	private String getRules(JSONArray rules) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < rules.length(); i++) {
			try {
				// Each rule is followed by a full-width semicolon and CRLF, so ["a","b"] becomes
				// a；\r\nb；\r\n; a rule that cannot be read is skipped.
				builder.append(rules.getString(i)).append("；").append("\r\n");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i("YQBY", "Rules :" + builder.toString());
		return builder.toString();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() ==R.id.btn_opts){
			appShare();
		}
		
	}

	private void startSendSmsActivity(String smsBody) {    
		Uri smsToUri = Uri.parse("smsto:");    
		// SENDTO with a bare smsto: URI opens a message composer with no recipient and the body
		// prefilled.
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);        
		intent.putExtra("sms_body", smsBody);        
		startActivity(intent);    
		} 
	private void appShare(){
		action.appShare();
	}
	@Override
	public void response(int urlId, int errCode, Object data) {
		// Both list requests share one message, so either result goes through the same parsing;
		// failed requests post nothing.
		if ((R.string.url_couponList == urlId || R.string.url_coupon_listForTaskPublish == urlId) && errCode == SUCCESS) {
			Message message = new Message();
			message.what = MSG_COUPON_LIST;
			message.obj = data;
			handler.sendMessage(message);
		}
		if (R.string.url_app_share == urlId && errCode == SUCCESS) {
			Message message = new Message();
			message.what = MSG_GET_APP_SHARE_SMS;
			message.obj = data;
			handler.sendMessage(message);
		}
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COUPON_LIST:
				couponList.clear();
				handleCouponListResult(msg.obj);
				break;
			case MSG_GET_APP_SHARE_SMS:
				String sms = msg.obj.toString();
				startSendSmsActivity(sms);
				break;
			default:
				break;
			}
		}

		private void handleCouponListResult(Object object) {
			// Assumes the list result is a JSONArray; an item that throws JSONException is skipped
			// and the rest still load.
			JSONArray array = (JSONArray) object;
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject data = array.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();

					JSONArray rules = JSONUtil.getJSONArray(data, "ruleList");
					map.put("rules", getRules(rules));
					Log.i("YQBY", "Rules :" + rules);

					map.put("couponId",
							JSONUtil.getString(data, "couponId"));
					// The server's faceValue is stored under amount, the key read by the detail
					// screen and by the picker result.
					map.put("amount",
							JSONUtil.getString(data, "faceValue"));
					map.put("couponStatus",
							JSONUtil.getString(data, "couponStatus"));
					map.put("startDate",
							JSONUtil.getString(data, "startDate"));
					map.put("endDate",
							JSONUtil.getString(data, "endDate"));
					map.put("couponDesc",
							JSONUtil.getString(data, "couponDesc"));

					couponList.add(map);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (!couponList.isEmpty()) {
				CouponListAdapter adapter = new CouponListAdapter(
						getBaseContext(), R.layout.coupon_list_item, couponList,
						couponId);
				couponListView.setAdapter(adapter);
			} else {//优惠券无数据
				// Replacing the layout drops the old views, so initView and initData run again to
				// find and rewire the empty layout's views, including btn_opts, whose click calls
				// appShare.
				setContentView(R.layout.data_empty_view);

				initView();
				initData();
				
				iv_tip.setImageDrawable(getResources().getDrawable(R.drawable.nocoupon));
				
				tv_tip.setText("优惠券一张都没有，怎么玩~\r\n\r\n找小伙伴注册，就可以获取优惠券了~");
				tv_tip.setGravity(Gravity.CENTER);
				
				btn_opts.setText("邀请好友");
				btn_opts.setVisibility(View.VISIBLE);

			}
		}
	};
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		switch (v.getId()) {
		// When the context menu opens for tv_title_finish, the activity returns result code 1 with
		// the chosen couponId and amount, which are "" and "0" after a clear.
		case R.id.tv_title_finish:
			Intent intent = new Intent();
			intent.putExtra(
					Constant.INTENT_EXTRA_KEY_COUPONID, couponId);
			intent.putExtra(
					Constant.INTENT_EXTRA_KEY_COUPON_AMOUNT,
					amount);
			setResult(1, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
