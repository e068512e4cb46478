// Stand-in for the Alipay SDK (com.alipay.sdk.app): billing stand-in, pays nothing unless a test calls setPayForTest(true).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static final String TAG = "PayTask";
	private static final String UNPAID = "resultStatus={4000};memo={支付失败};result={}";
	private static final Pattern PAIR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private static volatile boolean payForTest = false;

	/** Test hook only: true makes pay() settle the order with the order's notify_url. */
	public static void setPayForTest(boolean pay) {
		payForTest = pay;
	}

	/**
	 * The activity is ignored; the Alipay SDK shows its payment screen there.
	 */
	public PayTask(Activity activity) {
	}

	/** orderInfo: key="value" pairs joined by &. Blocks briefly like the payment screen. */
	public String pay(String orderInfo) {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			return UNPAID;
		}
		// Without the hook every order fails with status 4000; no signature is checked.
		if (!payForTest) {
			Log.i(TAG, "unpaid (stand-in): " + orderInfo);
			return UNPAID;
		}
		Map<String, String> order = new HashMap<String, String>();
		Matcher m = PAIR.matcher(orderInfo);
		while (m.find()) {
			order.put(m.group(1), m.group(2));
		}
		try {
			// 像支付服务那样异步通知商户后台
			String form = "out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
					+ "&total_fee=" + URLEncoder.encode(order.get("total_fee"), "UTF-8")
					+ "&trade_status=TRADE_SUCCESS";
			// Posts the notify from the device; Alipay sends it from its servers.
			HttpURLConnection conn = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			if (code != HttpURLConnection.HTTP_OK) {
				return UNPAID;
			}
		} catch (Exception e) {
			Log.e(TAG, "notify failed", e);
			return "resultStatus={6002};memo={网络连接出错};result={}";
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}
}
