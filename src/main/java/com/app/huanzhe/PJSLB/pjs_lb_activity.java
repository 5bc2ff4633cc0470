/*
 * Opens the address passed in the "webUrl" extra in a WebView with JavaScript enabled, so the
 * selected scale's web page runs inside the app.
 */
package com.app.huanzhe.PJSLB;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.example.zxy.R;

// 点击量表内容，然后跳转的那个页面
public class pjs_lb_activity extends Activity {
	private String uri;
	private WebView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pjs_lb_activity);
		Intent intent = getIntent();
		uri = intent.getStringExtra("webUrl");

		ViewInit();
	}

	private void ViewInit() {

		view = (WebView) findViewById(R.id.webView1);
		view.getSettings().setJavaScriptEnabled(true);
		view.loadUrl(uri);
	}
}
