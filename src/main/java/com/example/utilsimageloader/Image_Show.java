/*
 * Shows a layout with four image views and a button, and loads the first entry of
 * utilsMyAdapter.mSelectedImage into the fourth image view through the shared utilsImageLoader
 * instance in LIFO mode.
 */
package com.example.utilsimageloader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.utils.utilsImageLoader;
import com.example.utils.utilsMyAdapter;
import com.example.zxy.R;

public class Image_Show extends Activity {
	private ImageView imageView1,imageView2,imageView3,imageView4;
	private Button image_finish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utils_image_show);
		// Runs after setContentView, because the view lookups in initViews need the inflated
		// layout.
		initViews();
		
	}
	private void initViews() {
		image_finish = (Button) findViewById(R.id.image_finish);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		// get(0) throws IndexOutOfBoundsException when mSelectedImage is empty; imageView1 to
		// imageView3 keep what the layout gives them.
		utilsImageLoader.getInstance(3, utilsImageLoader.Type.LIFO)
		.loadImage(utilsMyAdapter.mSelectedImage.get(0), getView(imageView4));
		image_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	private ImageView getView(ImageView imageView) {
		return imageView;
	}

}
