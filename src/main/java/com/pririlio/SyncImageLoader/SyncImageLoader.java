/*
 * Loads bitmaps by URL through three layers: an in-memory map of soft references keyed by the URL,
 * a file under external storage named after the URL's last path segment, and then the network.
 * loadImage reports its result to a listener through a Handler, while loadImages and
 * loadImageNoThread return the bitmap directly. When storage is mounted and the file is missing,
 * loadImageFromUrl starts a background download and returns null, so only a later call finds the
 * file. loadImageFromUrlNoThread downloads inline and then reads the file back through
 * loadImageFromUrl. Without mounted storage, both decode straight from the HTTP stream and write
 * no file.
 */
package com.pririlio.SyncImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.example.zxy.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class SyncImageLoader {
	Bitmap bitmap1;

	/**
	 * Static, so each new instance replaces it for all instances; only loadImageFromUrlNoThread
	 * reads it, to load its fallback drawable.
	 */
	private static Context context;
	private Object lock = new Object();
	private boolean mAllowLoad = true;
	private boolean firstLoad = true;
	/**
	 * Created with no Looper argument when the class initializes, so posted callbacks run on the
	 * looper of the thread that first loaded this class.
	 */
	static final Handler handler = new Handler();
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;
	/**
	 * Keyed by the full URL; once the garbage collector clears a referent, its entry stays in the
	 * map holding a null reference.
	 */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public SyncImageLoader(Context context) {
		SyncImageLoader.context = context;
	}

	public interface OnImageLoadListener {
		public void onImageLoad(Integer position, Bitmap bitmap);

		public void onError(Integer position);
	}

	/**
	 * Cache lookup, file read and network decode all run on the caller's thread; only the listener
	 * callback is posted to the handler.
	 */
	public void loadImage(final String subFolder, final String imageUrl, final Integer position,
			final OnImageLoadListener listener) {

		// A present key whose reference was cleared falls through to a reload, and the later put
		// replaces the stale entry.
		if (imageCache.containsKey(imageUrl)) {
			System.out.println("drawable");
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			final Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				handler.post(new Runnable() {
					public void run() {
						listener.onImageLoad(position, bitmap);
					}
				});
				return;
			}
		}

		try {

			// Returns null right after starting a background download, so the listener sees null
			// for that first request.
			final Bitmap bitmap = loadImageFromUrl(subFolder, imageUrl);
			if (bitmap != null) {
				imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));

			}
			// Posted even when bitmap is null, so listeners must accept a null bitmap.
			handler.post(new Runnable() {
				public void run() {
					listener.onImageLoad(position, bitmap);
				}
			});

		} catch (IOException e) {
			// Only IOException reaches onError; any other exception propagates to the caller and
			// no callback is posted.
			handler.post(new Runnable() {
				public void run() {
					listener.onError(position);
				}
			});

			e.printStackTrace();
		}

	}

	/**
	 * Unlike loadImage, a key whose soft reference was cleared returns null here without
	 * reloading, because the else branch is skipped.
	 */
	public Bitmap loadImages(final String subFolder, final String imageUrl) {


		Bitmap bitmap = null;
		if (imageCache.containsKey(imageUrl)) {
			System.out.println("drawable");
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			bitmap = softReference.get();
			Log.i("asa", "------缓存中的图片--df-----" + bitmap);
		} else {
			try {

				bitmap = loadImageFromUrl(subFolder, imageUrl);
				if (bitmap != null) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));

				}

			} catch (IOException e) {
				// The IOException is swallowed and null is returned.
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public Bitmap loadImageFromUrl(final String subFolder, final String url) throws IOException {
		Bitmap bitmap;
		int index = url.lastIndexOf("/");
		String fileName = url.substring(index + 1, url.length());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			// subFolder is joined with no separator after it, so it must end with "/" for the
			// image to land inside the created folder: "/img/" gives ".../img/b.png".
			String folderPath = Environment.getExternalStorageDirectory() + "/" + "PririLio" + subFolder;

			File folder = new File(folderPath);
			if (!folder.exists()) {

				folder.mkdirs();
			}
			final File imageFile = new File(folderPath + fileName);
			if (imageFile.exists()) {

				FileInputStream fis = new FileInputStream(imageFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half width and height, so an 800x600 file gives 400x300, while the
				// network-only branch decodes at full size.
				options.inSampleSize = 2;
				Log.i("asa", "----------1-------");
				bitmap = BitmapFactory.decodeStream(fis, null, options);
				fis.close();
				Log.i("asa", "----------读取本地图片-------" + bitmap);
				return bitmap;

			} else {
				// Download in the background to the file; nothing is returned until it is there
				new Thread() {
					public void run() {
						try {

							URL source = new URL(url);
							Log.i("asa", "下载图片的地址--+---" + source);
							HttpURLConnection con = (HttpURLConnection) source.openConnection();
							InputStream input = con.getInputStream();
							System.out.println("=======i=========" + input);
							Log.i("asa", "下载图片的地址--+i---" + input);

							DataInputStream in = new DataInputStream(input);
							Log.i("asa", "下载图片的地址---+in--" + in);
							FileOutputStream out = new FileOutputStream(imageFile);
							Log.i("asa", "下载图片的地址--+out---" + out);

							byte[] buffer = new byte[1024];
							int byteread = 0;
							try {
								// Copies in 1024-byte chunks until read returns -1 at end of
								// stream.
								while ((byteread = in.read(buffer)) != -1) {
									out.write(buffer, 0, byteread);
								}
							} finally {
								in.close();
								out.close();
								con.disconnect();
							}
							Log.i("asa", "下载的图片保存成功-----");

						} catch (Exception e) {
							e.printStackTrace();
							// A partly written file would be read as the image from then on.
							imageFile.delete();
						}

					};

				}.start();

				return null;
			}
		} else {
			// No usable external storage: the image is decoded at full size from the response and
			// nothing is saved.
			URL source = new URL(url);
			HttpURLConnection con = (HttpURLConnection)source.openConnection();
			InputStream input = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			con.disconnect();
			return bitmap;

		}
		
	}

	/**
	 * Same cache rule as loadImages, but every layer, including the download, runs on the calling
	 * thread, so this blocks.
	 */
	public Bitmap loadImageNoThread(final String subFolder, final String imageUrl)throws Exception {


		Bitmap bitmap = null;
		if (imageCache.containsKey(imageUrl)) {
			System.out.println("drawable");
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			bitmap = softReference.get();
			Log.i("asa", "------缓存中的图片--df-----" + bitmap);
		} else {
			try {

				// Only IOException is caught; other exceptions from the loader propagate through
				// the throws clause.
				bitmap = loadImageFromUrlNoThread(subFolder, imageUrl);
				if (bitmap != null) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					Log.i("asa", "------将图片放在缓存中--df-----" + bitmap);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public Bitmap loadImageFromUrlNoThread(final String subFolder, String url)throws Exception {
		Bitmap bitmap;
		int index = url.lastIndexOf("/");
		String fileName = url.substring(index + 1, url.length());
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			String folderPath = Environment.getExternalStorageDirectory() + "/" + "PririLio" + subFolder;

			File folder = new File(folderPath);
			if (!folder.exists()) {

				folder.mkdirs();
			}
			final File imageFile = new File(folderPath + fileName);
			if (imageFile.exists()) {

				FileInputStream fis = new FileInputStream(imageFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Log.i("asa", "----------1-------");
				bitmap = BitmapFactory.decodeStream(fis, null, options);
				fis.close();
				Log.i("asa", "----------读取本地图片-------" + bitmap);
				return bitmap;

			} else {
						// Network access happens on the caller's thread; Android rejects this when
						// it runs on the main thread.
						try {

							URL source = new URL(url);
							Log.i("asa", "下载图片的地址--+---" + source);
							HttpURLConnection con = (HttpURLConnection) source.openConnection();
							InputStream input = con.getInputStream();
							
							Log.i("asa", "下载图片的地址--+i---" + input);

							DataInputStream in = new DataInputStream(input);
							Log.i("asa", "下载图片的地址---+in--" + in);
							FileOutputStream out = new FileOutputStream(imageFile);
							
							Log.i("asa", "下载图片的地址--+out---" + out);

							byte[] buffer = new byte[1024];
							int byteread = 0;
							try {
								while ((byteread = in.read(buffer)) != -1) {
									out.write(buffer, 0, byteread);
								}
							} finally {
								in.close();
								out.close();
								con.disconnect();
							}
							Log.i("asa", "下载的图片保存成功-----");

						} catch (Exception e) {
							imageFile.delete();
							// This fallback bitmap is non-null, so loadImageNoThread caches it
							// under the URL, and later calls for that URL get it instead of
							// retrying.
							return BitmapFactory.decodeResource(context.getResources(), R.drawable.buttene);
						}

					// The file now exists, so this reads it back from storage
				return loadImageFromUrl(subFolder, url);
			}
		} else {
			URL source = new URL(url);
			HttpURLConnection con = (HttpURLConnection)source.openConnection();
			InputStream input = con.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
			input.close();
			con.disconnect();
			return bitmap;

		}
	}

}
