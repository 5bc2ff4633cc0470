/*
 * Drives a news list whose first row is an image carousel of top stories and whose later rows each
 * show one entry from list, offset by one. getView inflates a fresh carousel view for row 0 and
 * starts ImageAsyncTasktop to fetch every top image at once. Other rows reuse views through a
 * HoldView kept in the tag and start an ImageAsyncTask per row. Both task types fetch through the
 * shared loadImage. A tap on the carousel looks up nztop_list at the shown position and opens one
 * of two detail screens.
 */
package com.example.zixun.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zixun.Entiy.NZ_entiy;
import com.example.zixun.Util.zixun_LoadImage;
import com.example.zixun.edu.cn.zixun_ScrollImage;
import com.example.zixun.huanzhe_zixun.zixun_item;
import com.example.zixun.huanzhe_zixun.zixun_items;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：第0行为顶部轮播图，其余行为资讯条目
 */
public class zixun_pjs_ListAdapter<T> extends BaseAdapter {
	LayoutInflater inflater;
	private zixun_LoadImage loadImage;
	private ArrayList<T> list = new ArrayList<T>();
	private List<Bitmap> nztop_listbi = new ArrayList<Bitmap>();// 存顶部话题的图片
	private ArrayList<NZ_entiy> nztop_list = new ArrayList<NZ_entiy>();// 存顶部话题的内容
	private Context context;
	ArrayList<Bitmap> bitmaps;
	private int screenW;
	String jie=Network_Port.Server_top_onClic;
	public zixun_pjs_ListAdapter(Context context, ArrayList<T> list,List<Bitmap> nztop_listbi,ArrayList<NZ_entiy> nztop_list,int screenW) {
		this.list = list;
		this.context = context;
		this.nztop_listbi=nztop_listbi;
		this.nztop_list=nztop_list;		
		inflater = LayoutInflater.from(context);
		loadImage = new zixun_LoadImage(context);
		this.screenW=screenW;
	}

	// 返回数据的总条数（含顶部轮播行）
	public int getCount() {
		// The extra row is the carousel, so an empty list still yields a count of 1.
		return list.size() + 1;
	}

	// 返回对应位置的数据
	public Object getItem(int position) {

		return list.get(position);
	}

	// 返回itemId 赋值ID
	public long getItemId(int position) {
		return position;
	}

	// 返回itemview 对应的视图
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hd = null;
		if (position == 0) {
				convertView = inflater.inflate(R.layout.zixun_dingbu_lunbo, null);	
				zixun_ScrollImage scrollImage = (zixun_ScrollImage)convertView.findViewById(R.id.simage);
				// The URL array keeps the length and order of nztop_list, so each loaded bitmap
				// lines up with the entry at the same index.
				String[] uri=new String[nztop_list.size()];				
				for(int i=0;i<nztop_list.size();i++){
					NZ_entiy nz=nztop_list.get(i);
					uri[i]=nz.getList_image();
				}				
				ImageAsyncTasktop imageAsyncTasktop=new ImageAsyncTasktop(scrollImage);
				imageAsyncTasktop.execute(uri);
				return convertView;
		} else {
			// The carousel view is never given a tag, so if it comes back as convertView it is
			// replaced by a freshly inflated item row.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.zixun_item, null);
				hd = new HoldView(convertView);
				convertView.setTag(hd);
			} else {
				hd = (HoldView) convertView.getTag();
			}
			// A recycled row still holds the previous entry's picture, so it is reset to the
			// placeholder before the new download finishes.
			hd.List_image.setImageResource(R.drawable.beijing_one);
			// Row 0 is the carousel, so row 3 shows list element 2; the cast requires the list
			// elements to be NZ_entiy.
			NZ_entiy data = (NZ_entiy) this.list.get(position-1);
			Log.i("aaa", data.getList_image()+"");
			// A task only sets its picture while the row still shows the entry it was started for.
			hd.List_image.setTag(data.getList_image());
			ImageAsyncTask imageAsyncTask=new ImageAsyncTask(hd.List_image);
			imageAsyncTask.execute(data.getList_image());
			hd.List_zhishi.setText(data.getList_zhishi());			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
			// The long timestamp goes through a String and back to a long, and SimpleDateFormat
			// formats a Number as milliseconds since the epoch.
			String date = sdf.format(Long.parseLong(data.getList_time()+"")) ; // 时间戳转换成时间
			hd.List_time.setText(date);
		}
		return convertView;
	}

	// 分页获取的数据
	public void addendData(ArrayList<T> alist, boolean isClearOld) {
		if (alist != null) {
			if (isClearOld) {
				list.clear();
			}
			list.addAll(alist);
		}
	}
	/**
	 * Inserts the batch at index 0, keeping its own order ahead of the existing rows.
	 */
	public void addendDataTop(ArrayList<T> alist, boolean isClearOld) {
		if (alist != null) {
			if (isClearOld) {
				list.clear();
			}
			list.addAll(0, alist);
		}
	}

	/**
	 * Holds the row's child views so a recycled row skips findViewById; List_number is never
	 * looked up.
	 */
	class HoldView {
		private ImageView List_image;// 访问图标
		private TextView List_zhishi;
		private TextView List_time;
		private TextView List_number;

		public HoldView() {
		}

		public HoldView(View view) {
			this.List_image = (ImageView) view.findViewById(R.id.List_image);
			this.List_zhishi = (TextView) view.findViewById(R.id.List_zhishi);
			this.List_time = (TextView) view.findViewById(R.id.List_time);

		}
	}
	
	/**
	 * 
	 * 调用zixun_LoadImage.java  把图片从网络取下来
	 * 
	 */

	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
		ImageView imageView;
		private String url;

		public ImageAsyncTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// The URL is stored so onPostExecute can compare it with the ImageView's current tag.
			url = params[0];

			Bitmap bit = null;
			try {

				// A load that throws leaves bit null, and that null still reaches onPostExecute.
				bit = loadImage.getBitmap(url);
			} catch (Exception e) {

				e.printStackTrace();

			}
			return bit;
		}

		@Override
		protected void onPostExecute(final Bitmap result) {
			super.onPostExecute(result);
			// getView retags the view whenever it rebinds it, so a result for an earlier entry
			// fails this check and is dropped.
			if (url.equals(imageView.getTag()))
				imageView.setImageBitmap(result);
		}
	}
	class ImageAsyncTasktop extends AsyncTask<String, Void, ArrayList<Bitmap>> {
		zixun_ScrollImage scrollImage;
		private String url;

		public ImageAsyncTasktop(zixun_ScrollImage scrollImage) {
			this.scrollImage = scrollImage;
		}

		@Override
		protected ArrayList<Bitmap> doInBackground(String... params) {
			// Assigns the adapter's shared bitmaps field, so each run replaces the list left by
			// any earlier run.
			bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < params.length; i++) {
				url = params[i];

				Bitmap bit = null;
				try {

					bit = loadImage.getBitmap(url);
					// A URL whose load throws adds a null in its place, so the result stays as long
					// as the URL list and a carousel position matches nztop_list.
					bitmaps.add(bit);
				} catch (Exception e) {

					e.printStackTrace();
					bitmaps.add(null);

				}
			}

			return bitmaps;
		}

		@Override
		protected void onPostExecute(final ArrayList<Bitmap> result) {
			super.onPostExecute(result);
			scrollImage.setBitmapList(result);
			scrollImage.start(2000);
			scrollImage.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The carousel index maps straight into nztop_list because the bitmap list was
					// built in the same order.
					int position=scrollImage.getPosition();
					NZ_entiy nz_entiy=nztop_list.get(position);
					int newsId=nz_entiy.getList_newsId();
					// With newsId 12 and screenW 720 this gives jie followed by
					// "newsId=12&width=720".
					String uri = jie+"newsId="+newsId+"&width="+screenW;		
					String titll=nz_entiy.getList_zhishi();
					String headType=nz_entiy.getHeadType();
					String headPic=nz_entiy.getList_headPic();
					// Only headType "1" opens zixun_items and also passes headType and headPic;
					// any other value opens zixun_item with just the URL and title.
					if(headType.equals("1")){						
						Intent intent=new Intent(context,zixun_items.class);
						intent.putExtra("uri", uri);
						intent.putExtra("headType", headType);
						intent.putExtra("headPic", headPic);
						intent.putExtra("titll", titll);
						context.startActivity(intent);
					}else{
						Intent intent=new Intent(context,zixun_item.class);
						intent.putExtra("uri", uri);
						intent.putExtra("titll", titll);
						context.startActivity(intent);
					}
				}
			});
		}
	}

	
}
