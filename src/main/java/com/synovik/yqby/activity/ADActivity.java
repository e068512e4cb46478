/*
 * Shows a web page for the ADInfo passed in the intent under Constant.INTENT_EXTRA_KEY_ADINFO.
 * onCreate reads the extra and binds the WebView. onResume sets the title, enables JavaScript and
 * loads the URL built by Utils.addInfoToUrl, keeping later navigation in the same WebView behind a
 * loading dialog.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.model.ADInfo;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.Utils;
import com.synovik.yqby.utils.Constant;

public class ADActivity extends BaseTitleActivity {
	private WebView webView;

	/**
	 * Read in onCreate and used in onResume without a null check, so the intent must carry the
	 * extra.
	 */
	private ADInfo ad = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);
		setLeftBtnFinish();
		ad = (ADInfo) getIntent().getSerializableExtra(Constant.INTENT_EXTRA_KEY_ADINFO);
		initView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onResume() {
		super.onResume();
		// An empty activeName falls back to the fixed title "活动详情".
		if (TextUtils.isEmpty(ad.activeName)) {
			setTitle("活动详情");
		} else {
			setTitle(ad.activeName);
		}
		
		// Enabled before loadUrl so the first page can already run scripts.
		webView.getSettings().setJavaScriptEnabled(true);

		String url = Utils.addInfoToUrl(ad.h5Url, this);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps links inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				AlertUtils.showLoadingDialog(ADActivity.this, "");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				AlertUtils.dismissLoadingDialog();
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		// onResume uses webView, so this lookup has to happen first; onCreate calls it.
		webView = (WebView) findViewById(R.id.wv_ad);
	}
}
