/*
 * Sets up a screen holding a looping image pager: after inflating its layout it fills a list of
 * four remote image addresses, turns on boundary caching in the pager, and configures the
 * process-wide Universal Image Loader that image views rely on.
 */
package com.pririlio.looppager;

import android.app.Activity;
import android.os.Bundle;

import com.example.zxy.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

public class loop_LoopPager_Activity extends Activity {
	private ArrayList<String> imageUris;
	private loop_LoopViewPager loopViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loop_looppager_activity);
		initViews();
	}

	private void initViews() {
		imageUris = new ArrayList<String>();
		imageUris
				.add("http://img3.imgtn.bdimg.com/it/u=214865969,2582156998&fm=11&gp=0.jpg");
		imageUris.add("http://wenwen.soso.com/p/20131209/20131209133813-334451836.jpg");
		imageUris.add("http://picview01.baomihua.com/photos/20120626/m_14_634763259911718750_11073026.jpg");
		imageUris.add("http://tupian.qqjay.com/u/2012/0202/7e1354c474562247f0bda889bc2af2b4.jpg");
		loopViewPager = (loop_LoopViewPager) findViewById(R.id.pager);
		loopViewPager.setBoundaryCaching(true);
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
		// NORM_PRIORITY - 2 works out to 5 - 2 = 3, so loader threads run below normal priority
		// and yield to the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.discCacheFileNameGenerator(new Md5FileNameGenerator());
		config.discCacheSize(50 * 1024 * 1024); // 50 Mb
		// LIFO loads the most recently queued request first, so the page just scrolled to comes
		// ahead of older pending ones.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.threadPoolSize(3);
		config.writeDebugLogs(); // Remove for release app
		config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
		config.memoryCacheSize(2 * 1024 * 1024);
		// getInstance returns a singleton, so this init applies to every later ImageLoader user in
		// the process; the library expects it before any image is displayed.
		ImageLoader.getInstance().init(config.build());
	}
}
