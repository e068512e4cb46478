/*
 * Lets a logged-in user pick one of six recharge amounts and pay it through WeChat Pay or Alipay.
 * A pay button asks YQBYAction for an order for fees[feesIndex]. The server reply arrives in
 * response(), which posts it to the main-thread handler. For WeChat, the handler fills the shared
 * PayReq and sends it through the IWXAPI. For Alipay, it runs PayTask on a worker thread and posts
 * the result string back to the handler, which shows a toast and finishes. A WeChat outcome is
 * read in onResume from the PREF_WXPAY_RESULT preference, where 0 finishes the activity.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baidu.mobstat.StatService;
import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.alipay.PayResult;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class RechargeActivity extends BaseLoginedActivity implements
		View.OnClickListener {
	/**
	 * Created at field initialisation with the activity as context, and used only from the handler
	 * to register the app and send WeChat requests.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private RelativeLayout btnWxPay;
	private RelativeLayout btnZfbPay;
	/**
	 * One request object is reused for every payment; genWXPayReq overwrites its fields on each
	 * reply.
	 */
	private PayReq wxPayReq;
	private YQBYAction mAction;
	private List<Button> btnFeeList = new ArrayList<Button>();
	/**
	 * Amounts indexed by feesIndex; position i pairs with btnFeeIds[i] and with the index onClick
	 * passes, so the arrays must keep the same length and order. Example: the third button gives
	 * index 2, so 5 is charged.
	 */
	private int[] fees = { 2, 3, 5, 10, 20, 50 };
	private int[] btnFeeIds = { R.id.btn_fee_10, R.id.btn_fee_20,
			R.id.btn_fee_30, R.id.btn_fee_40, R.id.btn_fee_50, R.id.btn_fee_60 };// 充值金额选择Id
	private int feesIndex = 0;
	private TextView tv_tip;

	/**
	 * Message codes for the handler: the first two carry server JSON, the third carries the raw
	 * Alipay result string from the worker thread.
	 */
	private static final int MSG_GET_WX_PAYREQ = 1;
	private static final int MSG_GET_ALIPAY_ORDERINFO = 2;
	private static final int MSG_SDK_PAY_FLAG = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("充值");
		setLeftBtnFinish();
		setContentView(R.layout.activity_recharge);

		bindView();

		mAction = new YQBYAction(this);
		wxPayReq = new PayReq();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The default of 1 means a missing key never finishes the activity; the key is removed on
		// every resume, so a stored 0 acts only once.
		int payResult = PreferenceUtils.getInt(
				"PREF_WXPAY_RESULT", 1);
		if (payResult == 0) {
			finish();
		}
		PreferenceUtils.remove("PREF_WXPAY_RESULT");
	}

	private void bindView() {
		tv_tip = (TextView) findViewById(R.id.tv_pay_fee_tip);
		
		String[] strs = getIntent().getStringArrayExtra("INTENT_EXTRA_KEY_FEE_INFO");	
		// The tip is shown only when the extra holds exactly two strings, which fill the two
		// placeholders of pay_fee_tip; a missing or differently sized extra hides it.
		if (strs != null && strs.length == 2) {
			String data = this.getString(R.string.pay_fee_tip, strs[0], strs[1]);
			tv_tip.setText(data);
			tv_tip.setVisibility(View.VISIBLE);
		}else{
			tv_tip.setVisibility(View.GONE);
		}
		

		for (int i = 0; i < btnFeeIds.length; i++) {
			Button btn = (Button) findViewById(btnFeeIds[i]);
			btn.setOnClickListener(this);
			btnFeeList.add(btn);
		}
		// Must run after every button is in btnFeeList, because clickFeeBtn loops over that list
		// to reset the others; it selects the first amount as the default.
		btnFeeList.get(0).callOnClick();

		btnWxPay = (RelativeLayout) findViewById(R.id.btn_wxPay);
		btnWxPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(RechargeActivity.this,
						"recharge_wxpay_button", "微信充值", 1);
				// feesIndex is read at click time, so the last selected amount is charged.
				mAction.rechargeByWX(fees[feesIndex]);
			}
		});

		btnZfbPay = (RelativeLayout) findViewById(R.id.btn_zfbPay);
		btnZfbPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(RechargeActivity.this,
						"recharge_wxpay_button", "支付宝充值", 1);
				mAction.rechargeByAli(fees[feesIndex]);
			}
		});
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	private void payByAli(JSONObject jo) {
		try {
			final String orderinfo = jo.getString("orderinfo");
			// A missing key makes getString throw, which the catch below logs; an empty order
			// returns without starting payment or telling the user.
			if (orderinfo == null || "".equals(orderinfo)) {
				return;
			}
			// PayTask.pay blocks until Alipay returns, so it runs on its own thread, and the
			// result goes through the handler so the UI is touched on the main thread.
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(RechargeActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(orderinfo);

					Message msg = new Message();
					msg.what = MSG_SDK_PAY_FLAG;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			};

			Thread payThread = new Thread(payRunnable);
			payThread.start();

		} catch (JSONException e) {
			Log.e("YQBY", "", e);
		}
	}

	private void genWXPayReq(JSONObject jo) {
		// The keys are read in this order, and a JSONException on any key leaves the remaining
		// fields unchanged; the handler still sends the request afterwards.
		try {
			wxPayReq.appId = jo.getString("appId");
			wxPayReq.partnerId = jo.getString("partnerId");
			wxPayReq.prepayId = jo.getString("prepayId");
			wxPayReq.packageValue = jo.getString("package");
			wxPayReq.nonceStr = jo.getString("nonceStr");
			wxPayReq.timeStamp = jo.getString("timeStamp");
			wxPayReq.sign = jo.getString("paySign");
		} catch (JSONException e) {
			Log.e("YQBY", "", e);
		}

	}

	@Override
	public void response(int urlId, int errCode, Object data) {
		Log.e("YQBY", String.valueOf(data));
		// Only a zero errCode with non-null data goes on; other replies are dropped here without a
		// message.
		if (errCode == 0 && data != null) {
			switch (urlId) {
			case R.string.url_wxPay:
				if (data != null && data instanceof JSONObject) {
					Message msg = new Message();
					msg.what = MSG_GET_WX_PAYREQ;
					msg.obj = (JSONObject) data;
					handler.sendMessage(msg);
				}
				break;
			case R.string.url_aliPay:
				if (data != null && data instanceof JSONObject) {
					Message msg = new Message();
					msg.what = MSG_GET_ALIPAY_ORDERINFO;
					msg.obj = (JSONObject) data;
					handler.sendMessage(msg);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Built on the main thread when the activity is constructed, so handleMessage runs on the UI
	 * thread for both server replies and the Alipay worker result.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_GET_ALIPAY_ORDERINFO:
				payByAli((JSONObject) msg.obj);
				break;
			case MSG_GET_WX_PAYREQ:
				genWXPayReq((JSONObject) msg.obj);
				// The app is registered again before each sendReq.
				msgApi.registerApp("YOUR_WX_APP_ID");
				msgApi.sendReq(wxPayReq);
				break;
			case MSG_SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);

				handleAlipayResult(payResult);
				break;
			default:
				break;
			}
		}

		// Every outcome shows a toast and then finishes, so the activity closes whether the
		// payment succeeded, is pending or failed.
		private void handleAlipayResult(PayResult payResult) {
			String resultInfo = payResult.getResult();

			Log.i("YQBY", "resultInfo===================="
					+ resultInfo);
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(RechargeActivity.this, "充值成功",
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(RechargeActivity.this, "充值结果确认中",
						Toast.LENGTH_SHORT).show();
			} else {
				// 判断resultStatus 为非“9000”则代表可能支付失败
				Toast.makeText(RechargeActivity.this, "支付失败",
						Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	};

	/**
	 * 充值金额选择
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fee_10:
			clickFeeBtn(v, 0);
			break;
		case R.id.btn_fee_20:
			clickFeeBtn(v, 1);
			break;
		case R.id.btn_fee_30:
			clickFeeBtn(v, 2);
			break;
		case R.id.btn_fee_40:
			clickFeeBtn(v, 3);
			break;
		case R.id.btn_fee_50:
			clickFeeBtn(v, 4);
			break;
		case R.id.btn_fee_60:
			clickFeeBtn(v, 5);
			break;
		default:
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void clickFeeBtn(View v, int index) {
		feesIndex = index;
		// Highlights the clicked view; the loop skips index, so only the other buttons are reset.
		// This relies on index matching the button's position in btnFeeList.
		v.setBackgroundResource(R.drawable.recharge_checked_bg);
		((Button) v).setTextColor(Color.rgb(255, 255, 255));

		for (int i = 0; i < btnFeeList.size(); i++) {
			if (index != i) {
				Button btn = btnFeeList.get(i);
				btn.setBackgroundResource(R.drawable.recharge_bg);
				btn.setTextColor(Color.rgb(2, 179, 198));
			}
		}
	}

}
