/*
 * Shows the page whose address arrives as the url extra in a WebView. A tap on the back view
 * closes the activity.
 */
package com.dorlevel.yitianxia.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorlevel.yitianxia.R;

/**
 * 轮播图链接的网页
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		findViewById(R.id.img_back).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.wv);
		// 链接在本页打开，不跳到浏览器
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered, so no id check is needed.
		finish();
	}
}
