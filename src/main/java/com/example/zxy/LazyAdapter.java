/*
 * Binds a caller-supplied list of string maps to list_item rows, one row per map in list order.
 * getView reuses recycled rows through a HoldView kept in each row's tag and fills the two text
 * views. It then starts an ImageAsyncTask for the "avatar" value, which loads the bitmap off the
 * UI thread through syncImageLoader. The row position that getView stores as the image view's tag
 * is what onPostExecute compares before it sets the picture.
 */
package com.example.zxy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.huanzhe.hulijihua.http.LoadImage;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Indexed directly by getCount, getItem and getView; getView reads each map for realName,
	 * keShiName, zhiChengName and avatar.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter's constructor replaces the inflater that all instances use.
	 */
	private static LayoutInflater inflater = null;
    public static ArrayList<Bitmap> bitmapss=new ArrayList<Bitmap>();
	private ListView listView;

	LoadImage loadImage;

	com.pririlio.SyncImageLoader.SyncImageLoader syncImageLoader;

	public LazyAdapter(Context context, Activity a,
			ArrayList<HashMap<String, String>> d, ListView listView) {
		this.context = context;
		loadImage = new LoadImage(context);
		data = d;
		inflater = LayoutInflater.from(context);
		syncImageLoader = new com.pririlio.SyncImageLoader.SyncImageLoader(
				context);
		this.listView = listView;
	}
    
	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * The id is the position itself, so ids follow positions rather than entries.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hd;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);

			hd = new HoldView(convertView);
			convertView.setTag(hd);

		} else {

			hd = (HoldView) convertView.getTag();
		}
		HashMap<String, String> medic = data.get(position);
		Log.i("aa", data.size() + "");

		// Setting all values in listview
		hd.header1.setTag(position);

		hd.realName.setText(medic.get("realName"));
		// The two values are joined with three spaces, so "A" and "B" give "A   B"; a missing key
		// shows as the text "null".
		hd.keShiName.setText(medic.get("keShiName") + "   "
				+ medic.get("zhiChengName"));

		String image = medic.get("avatar");
		Log.i("aa", image);

		// A new task starts on every bind, including rebinds of a recycled row, and it sets its
		// result on this holder's image view only while the view still shows its position.
		ImageAsyncTask imageAsyncTask = new ImageAsyncTask(hd.header1);
		imageAsyncTask.position = position;
		imageAsyncTask.execute(image);

		return convertView;
	}

	class HoldView {
		ImageView header1;
		TextView realName;
		TextView keShiName;

		public HoldView(View view) {
			super();
			this.realName = (TextView) view.findViewById(R.id.name);
			this.keShiName = (TextView) view.findViewById(R.id.keShiName);
			this.header1 = (ImageView) view.findViewById(R.id.header1);
		}

	}
	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

		
		private String url;
		
		private ImageView imageView;
		/**
		 * Written by getView before execute and compared with the image view's tag in
		 * onPostExecute.
		 */
		private int position;
		public ImageAsyncTask(ImageView imageView) {
			super();
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			Bitmap bitmap = null;
			try {
				bitmap = syncImageLoader.loadImageFromUrlNoThread(
						"/Recommend/image/", url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);	
			// The tag is the boxed position set in getView, so equals compares values: a task
			// started for position 3 on a row since rebound to position 10 sees tag 10 and does
			// nothing.
			if (Integer.valueOf(position).equals(imageView.getTag()))
				imageView.setImageBitmap(result);
		}

	}
}
