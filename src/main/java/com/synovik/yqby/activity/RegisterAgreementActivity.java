/*
 * Shows the user agreement page from the configured host in a WebView, with a title bar whose left
 * button finishes the screen; links inside the page load in the same WebView.
 */
package com.synovik.yqby.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eryiche.frame.config.FrameConfig;
import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseTitleActivity;

/**
 * 用户协议页面，注册页和关于我们都会打开
 */
public class RegisterAgreementActivity extends BaseTitleActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		setLeftBtnFinish();
		setTitle("用户协议");
		// initView must run before loadUrl below, because it is what assigns webView.
		initView();

		// 读取配置文件，获取请求地址
		String url = FrameConfig.getConfigItem("host") + "reception/agreement.html";
		webView.loadUrl(url);
		// 协议里的链接也在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true means the app has handled the navigation, and the loadUrl above
				// keeps it inside this WebView instead of passing it to another app.
				return true;
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		webView = (WebView) findViewById(R.id.wv_agreement);
	}
}
