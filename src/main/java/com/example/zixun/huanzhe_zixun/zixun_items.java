/*
 * Shows a web page from the "uri" intent extra in a JavaScript-enabled WebView, under a title from
 * the "titll" extra, and can add a header image. When the "headType" extra is "1", viewInit starts
 * an ImageAsyncTask. The task fetches the "headPic" URL through the shared zixun_LoadImage on a
 * background thread and posts the bitmap to the header ImageView on the UI thread. The back image
 * closes the activity.
 */
package com.example.zixun.huanzhe_zixun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zixun.Util.zixun_LoadImage;
import com.example.zxy.R;

public class zixun_items extends Activity {
	private ImageView zixun_item_back;
	private TextView zixun_item_titll;
	private String titll;
	private LinearLayout zixun_item_top;
	private TextView zixun_item_nr;
	private String neirong="根据牛津大学 Richard Gray 及同事在Lancet 上发表的报道，一项大规模的临床试验采用小剂量左旋多巴、多巴胺激动剂和单胺氧化酶（monoamine oxidase B ,MAO-B）抑制剂治疗帕金森病。该项目平均随访3年，随机服务用左旋多巴的患者较服用其它两类药物的患者，在39项帕金森病问卷";
	private WebView webView;
	private String uri;
	private ImageView imageView_headType;
	private zixun_LoadImage loadImage;
	private String headType;
	private String headPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_item_xmms);
		Intent intent=this.getIntent();
		titll=intent.getStringExtra("titll");
		uri=intent.getStringExtra("uri");
		headType=intent.getStringExtra("headType");
		headPic=intent.getStringExtra("headPic");
		
		// Created before viewInit because the header task started there uses it from its
		// background thread.
		loadImage=new zixun_LoadImage(zixun_items.this);
		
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
		imageView_headType=(ImageView) findViewById(R.id.imageView_headType);
		// The "headType" extra must be present, because a missing extra makes this call throw; any
		// value other than "1" leaves the header view as the layout defines it.
		if(headType.equals("1")){
			ImageAsyncTask task=new ImageAsyncTask(imageView_headType);
			task.execute(headPic);
		}
		
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.zixun_item_back:
				zixun_items.this.finish();
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * 子线程ImageAsyncTask
	 */
	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap>{
		/**
		 * Holds the target view so onPostExecute, which runs on the UI thread, can set the result.
		 */
		ImageView imageView;
		private String url;
		public ImageAsyncTask(ImageView imageView){
			this.imageView=imageView;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			url=params[0];
			Bitmap bitmap=null;
			try {
				// Any exception from the loader is printed and swallowed, so the task returns null
				// instead of failing.
				bitmap=loadImage.getBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A null result clears whatever image the view showed.
			imageView.setImageBitmap(result);
		}
		
	}
	

}
