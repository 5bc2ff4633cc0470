/*
 * Loads local image files into ImageViews off the main thread. loadImage tags the view with the
 * path, queues a decode task in a shared list and submits one pool job. Each pool job runs
 * whichever task was queued last, so the newest requests decode first. The bitmap is posted back
 * to the main thread and shown only if the view's tag still equals its path. One instance, made by
 * the first getInstance call, keeps the pool and the queue.
 */
package com.example.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片加载：在后台线程按控件大小解码文件，回到主线程显示；先解码最后请求的（刚滑进屏幕的）。
 */
public class utilsImageLoader {
	public enum Type {
		FIFO, LIFO
	}

	private static utilsImageLoader mInstance;
	private final ExecutorService mThreadPool;
	/**
	 * Shared by callers and pool threads, and always accessed under its own lock; each loadImage
	 * adds exactly one task and one pool job, so a job always finds a task.
	 */
	private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private utilsImageLoader(int threadCount, Type type) {
		mThreadPool = Executors.newFixedThreadPool(threadCount);
	}

	/**
	 * Arguments matter only on the first call; later calls return the same instance whatever they
	 * pass.
	 */
	public static synchronized utilsImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			mInstance = new utilsImageLoader(threadCount, type);
		}
		return mInstance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		// 行被复用时，只显示这个控件最后要的那张
		imageView.setTag(path);
		imageView.setImageBitmap(null);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		int w = imageView.getResources().getDisplayMetrics().widthPixels / 3;
		// Without a fixed positive layout width the target is a third of the screen width, e.g.
		// 360 px on a 1080 px wide screen.
		final int size = lp != null && lp.width > 0 ? lp.width : w;
		synchronized (mTasks) {
			mTasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap bm = decode(path, size);
					// An unreadable file leaves the view as cleared by setImageBitmap(null) above.
					if (bm == null) {
						return;
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bm);
							}
						}
					});
				}
			});
		}
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (mTasks) {
					// Not necessarily the task this call queued: with 3 threads and 10 quick
					// requests, the last ones decode first.
					task = mTasks.removeLast();
				}
				task.run();
			}
		});
	}

	/** 解码成边长不小于 size 的最小缩小倍数；读不出时为 null。 */
	private static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Doubles while both halved sides still reach size; e.g. 4000x3000 with size 360 stops at
		// 8 and decodes 500x375.
		while (options.outWidth / (options.inSampleSize * 2) >= size
				&& options.outHeight / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
