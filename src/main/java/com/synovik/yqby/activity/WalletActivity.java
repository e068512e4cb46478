/*
 * Shows the wallet balance and total income and links to the detail, recharge and withdrawal
 * screens. Each onResume asks YQBYAction for fresh wallet data and shows a loading dialog.
 * response dismisses the dialog and, on success, posts the data to the handler. The handler passes
 * only JSONObject payloads to fillData, which updates the two amounts and caches the balance
 * string that onClick hands to the withdrawal screen.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包页面
 * 
 */
public class WalletActivity extends BaseLoginedActivity implements View.OnClickListener{

	/**充值按钮*/
	private Button btnRechange;
	/**提现按钮*/
	private Button btnToCash;
	/**查看明细按钮*/
	private Button btnDetail;
	/**余额显示*/
	private TextView tvBalance;
	/**总收益显示*/
	private TextView tvTotal;
	/**获取到钱包信息的消息
	 * */
	private final int MSG_WALLET_GETTED = 1;
	/**可用余额  */
	private String balance = "";
	/**联网实现类  */
	private YQBYAction mAction ;
	/**处理获取到的钱包信息  */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case  MSG_WALLET_GETTED:
				if(msg.obj != null && msg.obj instanceof JSONObject){
					fillData(msg);
				}
				break;
			
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		mAction =  new YQBYAction(this);
		bindView();
		setTitle("我的钱包");
		this.setLeftBtnFinish();
	}
	
	
 	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so amounts refresh after coming back from recharge
		// or withdrawal.
		mAction.getWallet();
		AlertUtils.showLoadingDialog(this, "正在加载ing");
	}
 	/** 绑定视图
 	 * */
	private void  bindView(){
		tvBalance = (TextView) this.findViewById(R.id.tv_balance);
		tvTotal =  (TextView) this.findViewById(R.id.tv_total);
		btnRechange =  (Button) this.findViewById(R.id.btn_rechange);
		btnToCash =  (Button) this.findViewById(R.id.btn_toCash);
		btnDetail =  (Button) this.findViewById(R.id.btn_detail);
		btnRechange.setOnClickListener(this);
		btnToCash.setOnClickListener(this);
		btnDetail.setOnClickListener(this);
	}
	
	/**
	 * 填充界面的各种View
	 */
	private void  fillData(Message msg){
		JSONObject json = (JSONObject)msg.obj;
		Log.i("YQBY", "我的钱包:" + json.toString());
		try {
			//缺少总收益字段时不更新界面
			json.getString("totalWorkerIncome");
			//余额
			tvBalance.setText("￥" + json.getString("availableBalance"));
			tvTotal.setText("￥" + json.getString("totalWorkerIncome"));
			// Cached only after both texts are set, so a failed parse keeps the previous value.
			balance = json.getString("availableBalance");
		} catch (JSONException e) {
			Log.e("YQBY",e.getMessage(), e);
		}
	}
	/**
	 * 数据返回的回调
	 */
	@Override
	public void response(int urlId, int errCode, Object data) {
		AlertUtils.dismissLoadingDialog();
		if(errCode == SUCCESS){
			Message msg = new Message();
			msg.what = MSG_WALLET_GETTED;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	}
	/**
	 * 跳转各种Activity
	 * @param v 被点击的View
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail:
			//跳转明细
			Intent detailIntent = new Intent(this,ConsumptionDetailsActity.class);
			startActivity(detailIntent);
			break;
		case R.id.btn_rechange:
			//跳转充值
			Intent rechargeIntent = new Intent(this, RechargeActivity.class);
			startActivity(rechargeIntent);
			break;
		case R.id.btn_toCash:
			//跳转提现
			Intent toCashIntent = new Intent(this, ToCashActivity.class);
			// Until wallet data has loaded, this passes the initial empty string.
			toCashIntent.putExtra(Constant.INTENT_EXTRA_KEY_FEE_INFO, balance);
			startActivity(toCashIntent);
			break;
		default:
			break;
		}
	}
}
