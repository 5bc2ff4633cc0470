/*
 * Shows a list of string maps as rows, one row per map, reusing each inflated row through a holder
 * kept in the view's tag. For each row it puts the "realName" value in the name view and the
 * "keShiName", "zhiChengName" and "hospitalName" values, joined by spaces, in the hospital view.
 * It then starts an ImageAsyncTask that loads the "avatar" value through the shared
 * zixun_LoadImage off the main thread and sets the bitmap on that row's image view when it
 * finishes.
 */
package com.app.huanzhe.hulijihua.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zixun.Util.zixun_LoadImage;
import com.example.zxy.R;

import java.util.ArrayList;
import java.util.HashMap;

public class My_nursing_staff_Adapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private Context context;

	private LayoutInflater inflater;
	/**
	 * The constructor replaces this empty list with the caller's list itself, so getCount and
	 * getView read that same list object.
	 */
	public ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

	private zixun_LoadImage loadImage;

	public My_nursing_staff_Adapter(
			ArrayList<HashMap<String, String>> arrayList, Context context) {
		super();
		this.arrayList = arrayList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// One loader serves every image task this adapter starts.
		loadImage = new zixun_LoadImage(context);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hd;
		// A null convertView means there is no row to recycle, so a row is inflated and its view
		// lookups are cached in a HoldView; otherwise the cached holder is taken from the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.my_nursing_staff_item, null);
			hd = new HoldView();
			hd.My_nursing_image = (ImageView) convertView
					.findViewById(R.id.My_nursing_image);
			hd.my_nursing_name = (TextView) convertView
					.findViewById(R.id.my_nursing_name);
			hd.my_nursing_hospital = (TextView) convertView
					.findViewById(R.id.my_nursing_hospital);
			hd.my_nursing_tpost = (TextView) convertView
					.findViewById(R.id.my_nursing_tpost);
			convertView.setTag(hd);
		} else {
			hd = (HoldView) convertView.getTag();
		}
		// A key missing from the map gives null here.
		String image = arrayList.get(position).get("avatar");
		String name = arrayList.get(position).get("realName");
		String keshi = arrayList.get(position).get("keShiName");
		String zhicheng = arrayList.get(position).get("zhiChengName");
		String hospital = arrayList.get(position).get("hospitalName");

		hd.my_nursing_name.setText(name);
		// Java string concatenation prints a null value as "null", so keShiName null, zhiChengName
		// "A" and hospitalName "B" give "null A B".
		hd.my_nursing_hospital.setText(keshi + " " + zhicheng + " " + hospital);

		// Each getView call starts a new task, and each task keeps the image view it was built
		// with.
		ImageAsyncTask asyncTask = new ImageAsyncTask(hd.My_nursing_image);
		asyncTask.execute(image);

		return convertView;
	}

	class HoldView {
		// 头像
		ImageView My_nursing_image;
		// 姓名
		TextView my_nursing_name;
		// 科室、职称、医院
		TextView my_nursing_hospital;
		TextView my_nursing_tpost;
	}

	/**
	 * doInBackground loads the bitmap off the main thread, and onPostExecute runs on the main
	 * thread, where the view may be touched.
	 */
	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

		private String url;

		ImageView imageView;

		public ImageAsyncTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// 在后台执行图片下载，并返回一个Bitmap对象
			url = params[0];
			Bitmap bitmap = null;
			// Any exception is printed and leaves the result null.
			try {
				bitmap = loadImage.getBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result passed to setImageBitmap clears the image view.
			super.onPostExecute(result);
			// 当result回来后，再更新imageView
			imageView.setImageBitmap(result);
		}
	}
}
