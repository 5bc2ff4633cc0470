/*
 * Shows a title from the "titll" intent extra and a single image loaded from the URL in the
 * "image" extra. onCreate builds the zixun_LoadImage, reads the extras, binds the views in
 * ViewInit and then starts an ImageAsyncTask. The task downloads the bitmap off the UI thread and
 * sets it on have_image. The back image closes the activity.
 */
package com.example.zixun.huanzhe_zixun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zixun.Util.zixun_LoadImage;
import com.example.zxy.R;

public class zixun_wu_shipin extends Activity {
	private ImageView zixun_item_back;
	private TextView zixun_item_titll;
	private String titll;
	private String uri;
	private ImageView have_image;
	private zixun_LoadImage loadImage;
	private Bitmap bitmap;
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_shipin_zhuanqu);
		context=zixun_wu_shipin.this;
		// Must exist before the task runs, since doInBackground calls it.
		loadImage=new zixun_LoadImage(context);
		Intent intent=this.getIntent();
		uri=intent.getStringExtra("image");
		titll=intent.getStringExtra("titll");
		ViewInit();
		// Created only after ViewInit, because have_image is assigned there and the task keeps
		// that reference.
		ImageAsyncTask asyncTask=new ImageAsyncTask(have_image);
		asyncTask.execute(uri);
		
	}
	private void ViewInit() {
		zixun_item_back=(ImageView) findViewById(R.id.zixun_item_back);
		zixun_item_titll=(TextView) findViewById(R.id.zixun_item_titll);
		zixun_item_titll.setText(titll);
		have_image=(ImageView) findViewById(R.id.have_image);
		zixun_item_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zixun_wu_shipin.this.finish();
			}
		});
	
		
	}
	
	/**
	 * 子加载图像线程
	 *
	 */
	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap>{
		private String url;
		ImageView imageView;
		public ImageAsyncTask(ImageView imageView){
			this.imageView=imageView;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			url=params[0];
			Bitmap bitmap=null;
			try {
				// A failure inside the loader is printed and leaves bitmap null, so the task still
				// completes.
				bitmap=loadImage.getBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the UI thread; a null result clears the image view.
			imageView.setImageBitmap(result);
		}
	}

	

	
}
