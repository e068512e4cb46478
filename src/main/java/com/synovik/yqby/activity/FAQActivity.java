/*
 * Loads the help page from the configured host into a WebView with JavaScript enabled and keeps
 * link navigation inside it. initData runs in onResume, so the page is rebuilt and reloaded every
 * time the screen returns to the foreground. Link clicks pass through the WebViewClient: help
 * pages get the extra info appended again, and tel: links start a phone call instead of loading.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eryiche.frame.config.FrameConfig;
import com.eryiche.frame.device.Device;
import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.utils.Utils;

/**
 * 常见问题页面
 * 
 */
public class FAQActivity extends BaseTitleActivity{
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		setLeftBtnFinish();
		setTitle("常见问题");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}
	
	@Override
	public void initView() {
		super.initView();
		webView = (WebView)findViewById(R.id.wv_feqs);
	}

	private void initData() {
		Device.getDeviceId(getBaseContext());
		String url;
		
		// 读取配置文件，获取请求地址
		String urlAdress = FrameConfig.getConfigItem("host");
		// The page path is concatenated directly onto the configured host value, then decorated by
		// Utils.addInfoToUrl.
		url = urlAdress + "reception/help.html";
		url = Utils.addInfoToUrl(url, FAQActivity.this);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("YQBY", "请求地址:"+ url);
				
				// Any link containing help.html is decorated the same way as the first load before
				// it is loaded.
				if (url.indexOf("help.html") != -1) {
					url = Utils.addInfoToUrl(url, FAQActivity.this);
				}
				// Any link containing tel: dials the fixed number in callPhone, not the number in
				// the link; returning true makes this client handle every link itself.
				if (url.indexOf("tel:") != -1) {
					callPhone();
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}
	
	private void callPhone() {
		Log.i("YQBY", "拨打电话 callPhone");
		String phoneNumber = "4000000000";
		// ACTION_CALL places the call directly instead of opening the dialer, which needs the
		// CALL_PHONE permission.
		Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phoneNumber));
		intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentPhone);
	}
}
