/*
 * Shows a web page from the "uri" intent extra in a WebView with JavaScript enabled, under a title
 * from the "titll" extra. onCreate reads both extras before viewInit so the title is set. The back
 * image closes the activity through the shared click listener.
 */
package com.example.zixun.huanzhe_zixun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zxy.R;

public class zixun_item extends Activity {
	private ImageView zixun_item_back;
	private TextView zixun_item_titll;
	private String titll;
	private LinearLayout zixun_item_top;
	private TextView zixun_item_nr;
	private String neirong="根据牛津大学 Richard Gray 及同事在Lancet 上发表的报道，一项大规模的临床试验采用小剂量左旋多巴、多巴胺激动剂和单胺氧化酶（monoamine oxidase B ,MAO-B）抑制剂治疗帕金森病。该项目平均随访3年，随机服务用左旋多巴的患者较服用其它两类药物的患者，在39项帕金森病问卷";
	private WebView webView;
	private String uri;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_item_xmm);
		Intent intent=this.getIntent();
		titll=intent.getStringExtra("titll");
		uri=intent.getStringExtra("uri");
		// Must run after setContentView and after titll is read, since it looks up views and sets
		// the title text.
		viewInit();
		webView=(WebView) findViewById(R.id.webView1);
		WebSettings settings=webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.loadUrl(uri);
	}

	private void viewInit() {
		zixun_item_back = (ImageView) findViewById(R.id.zixun_item_back);
		zixun_item_back.setOnClickListener(listener);
		zixun_item_titll = (TextView) findViewById(R.id.zixun_item_titll);
		zixun_item_titll.setText(titll);
		
		
	}
	/**
	 * Initialised when the activity object is constructed, before onCreate, so it already exists
	 * when viewInit attaches it.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back image's id is handled; clicks from any other view fall through and do
			// nothing.
			switch (v.getId()) {
			case R.id.zixun_item_back:
				zixun_item.this.finish();
				break;
			default:
				break;
			}

		}
	};

}
