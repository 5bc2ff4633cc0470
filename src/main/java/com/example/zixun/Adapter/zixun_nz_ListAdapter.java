/*
 * Binding row 0 inflates a new header and starts ImageAsyncTasktop, which downloads all carousel
 * pictures through zixun_LoadImage into the shared bitmaps field. It then feeds the carousel,
 * starts it and sets a click handler that opens a detail screen. Binding any other row reuses a
 * HoldView and starts one ImageAsyncTask per picture. Each row ImageView carries two tags: the
 * plain tag holds the list index, which the SyncImageLoader listener finds through
 * listView.findViewWithTag, and the keyed tag holds the URL, which ImageAsyncTask checks before
 * applying its result. addendData and addendDataTop change list in place and do not refresh the
 * view.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririlio.SyncImageLoader.SyncImageLoader;
import com.pririlio.port.Network_Port;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Row 0 is a header carousel built from nztop_list. Rows 1..n show list entries 0..n-1. screenW
 * is the width sent in carousel click URLs.
 */
public class zixun_nz_ListAdapter<T> extends BaseAdapter{

	private ArrayList<T> list = new ArrayList<T>();
	private Context context;
	String jie=Network_Port.Server_top_onClic;
	private List<Bitmap> nztop_listbi = new ArrayList<Bitmap>();
	private ArrayList<NZ_entiy> nztop_list = new ArrayList<NZ_entiy>();
	private zixun_LoadImage loadImage;
	private int screenW;
	zixun_ScrollImage simage;
	/**
	 * Replaced with a fresh list by each ImageAsyncTasktop run, on that task's background thread.
	 */
	ArrayList<Bitmap> bitmaps;
	SyncImageLoader syncImageLoader;
	/**
	 * Searched by listener for the ImageView whose plain tag equals a loaded index.
	 */
	PullToRefreshListView listView;
	public zixun_nz_ListAdapter(Context context,ArrayList<T> list,List<Bitmap> nztop_listbi,ArrayList<NZ_entiy> nztop_list,int screenW,PullToRefreshListView listView)
	{
		// Keeps the caller's list object itself, so the append methods change the caller's list
		// too.
		this.list=list;
		this.context=context;
		this.nztop_listbi=nztop_listbi;
		this.nztop_list=nztop_list;
		inflater = LayoutInflater.from(context);
		loadImage = new zixun_LoadImage(context);
		this.screenW=screenW;
		this.listView=listView;
		syncImageLoader = new SyncImageLoader(context);
	}
	@Override
	public int getCount() {
		return list.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	LayoutInflater inflater;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 第0项显示顶部轮播图
		if(position==0)
		{
			// Re-inflated on every bind, so each bind of row 0 builds a new carousel and downloads
			// all its pictures again.
			convertView=inflater.inflate(R.layout.zixun_dingbu_lunbo, null);

 			zixun_ScrollImage  simage = (zixun_ScrollImage )convertView.findViewById(R.id.simage);
						String[] uri=new String[nztop_list.size()];
				for(int i=0;i<nztop_list.size();i++){

					uri[i]=nztop_list.get(i).getList_image();
				Log.i("asa", "脑卒中--顶部图片--图片地址"+nztop_list.get(i).getList_image());				
				}
				ImageAsyncTasktop  imageAsyncTasktop=new ImageAsyncTasktop(simage);				
				imageAsyncTasktop.execute(uri);
				return convertView;
		}
		else{
			HoldView hd;
			
			
			// The untagged header view is never cast to HoldView; a fresh item layout replaces it.
			if (convertView==null||convertView.getTag()==null)
			  {
				convertView=inflater.inflate(R.layout.zixun_item, null);
				hd= new HoldView(convertView);
				convertView.setTag(hd);
			    }else {
			    	hd=(HoldView)convertView.getTag();
			 }
			// Resets a recycled row to the placeholder so the previous entry's picture is not
			// shown while the new one loads.
			hd.List_image.setImageResource(R.drawable.beijing_one);
			NZ_entiy entiy = (NZ_entiy) list.get(position-1);
			Log.i("aaa", entiy.getList_image()+"");
			// The plain tag is the list index as an Integer, for example 4 for row 5;
			// findViewWithTag in listener compares tags with equals, so it finds this view.
			hd.List_image.setTag(position-1);
			// A task only sets its picture while the row still shows the entry it was started for.
			hd.List_image.setTag(R.id.List_image, entiy.getList_image());
			ImageAsyncTask imageAsyncTask=new ImageAsyncTask(hd.List_image);		
			imageAsyncTask.execute(entiy.getList_image());
			Log.i("asa", "脑卒中ListView--图片地址"+entiy.getList_image());
			hd.List_zhishi.setText(entiy.getList_zhishi());
			SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd");
			String time=String.valueOf(entiy.getList_time());
			// Throws NumberFormatException if getList_time is not a whole number; the value is
			// read as epoch milliseconds and formatted in the default time zone.
			String date= sdf.format(Long.parseLong(time));
			hd.List_time.setText(date);
			return convertView;
		}
		

	}
	/**
	 * The target row is looked up when the picture arrives, so a row that has scrolled out or been
	 * rebound to another index gets nothing.
	 */
	SyncImageLoader.OnImageLoadListener listener = new SyncImageLoader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer t, Bitmap bitmap) {
			ImageView imageView = (ImageView) listView.findViewWithTag(t);
			if(imageView !=null)
				imageView.setImageBitmap(bitmap);
		}
		@Override
		public void onError(Integer t) {
			// On failure the matching row shows the buttene drawable instead of a picture.
			ImageView imageView = (ImageView) listView.findViewWithTag(t);
			if(imageView !=null)
				imageView.setImageResource(R.drawable.buttene);
		}
	};
	public void addendData(ArrayList<T> alist, boolean isClearOld) {
		if(alist != null){
			if(isClearOld){
				list.clear();
			}
			list.addAll(alist);
		}
	}
	
	/**
	 * Inserts the new entries before the old ones, keeping their order: [c] with [a, b] added
	 * gives [a, b, c].
	 */
	public void addendDataTop(ArrayList<T> alist, boolean isClearOld) {
		if(alist != null){
			if(isClearOld){
				list.clear();
			}
			list.addAll(0,alist);
		}
	}
	class HoldView{
		public HoldView()
		{
		} 
		private TextView List_number;
		private TextView List_zhishi;
		private ImageView List_image;
		private TextView List_time;
		
		 public HoldView(View view)
		 {
			 List_image=(ImageView) view.findViewById(R.id.List_image);
			 List_zhishi=(TextView) view.findViewById(R.id.List_zhishi);
			 List_time=(TextView) view.findViewById(R.id.List_time);
		 }
		
	}
	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap>
	{ 
		private String url;  
		ImageView imageView;
		public ImageAsyncTask(ImageView imageView) {  
			this.imageView = imageView;  
		}
		@Override  
		protected Bitmap doInBackground(String... params) {  
			// 在后台开始下载图片  
			url = params[0];  
			Bitmap bitmap = null;
			try {  
				// On an exception bitmap stays null, and onPostExecute passes that null to
				// setImageBitmap if the tag still matches.
				bitmap = loadImage.getBitmap(url);  
			} catch (Exception e) {  
				e.printStackTrace();  
			}  
			return bitmap;  
		}  
		@Override  
		protected void onPostExecute(Bitmap result) {  
			super.onPostExecute(result);  
			// Compares with the keyed tag, because the plain tag holds the Integer index.
			if (url.equals(imageView.getTag(R.id.List_image)))
				imageView.setImageBitmap(result);  
		}  

	}
	class ImageAsyncTasktop extends AsyncTask<String, Void, ArrayList<Bitmap>>
	{ 
		private String url;  
		zixun_ScrollImage  scrollImage;
		public ImageAsyncTasktop(zixun_ScrollImage scrollImage) {  
			this.scrollImage = scrollImage;
		} 
		@Override  
		protected ArrayList<Bitmap> doInBackground(String... params) {  
			// 在后台开始下载图片  
			bitmaps = new ArrayList<Bitmap>();
			// A URL whose download throws leaves a null in its place, so the result holds one
			// bitmap per URL and a carousel position matches nztop_list.
			for(int i=0;i<params.length;i++)
			{

				url = params[i];  

				try {  
					Bitmap bitmap = loadImage.getBitmap(url);  
					bitmaps.add(bitmap);  
				} catch (Exception e) {  
					e.printStackTrace();  
					bitmaps.add(null);
				}  
			}
			return bitmaps;  
		}  
		@Override  
		protected void onPostExecute(ArrayList<Bitmap> result) {
			super.onPostExecute(result);
			scrollImage.setBitmapList(result);
			scrollImage.start(2000);
			scrollImage.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = scrollImage.getPosition();
					NZ_entiy nz_entiy = nztop_list.get(position);
					int newsId = nz_entiy.getList_newsId();
					// For newsId 12 and screenW 720 this appends "newsId=12&width=720" to jie.
					final String uri = jie + "newsId=" + newsId + "&width=" + screenW;
					String titll = nz_entiy.getList_zhishi();
					String headType = nz_entiy.getHeadType();
					String headPic = nz_entiy.getList_headPic();
					// headType "1" opens zixun_items with the header type and picture as extras;
					// any other value opens zixun_item with only the URL and title. A null
					// headType throws here.
					if (headType.equals("1")) {
						Intent intent = new Intent(context, zixun_items.class);
						intent.putExtra("uri", uri);
						intent.putExtra("headType", headType);
						intent.putExtra("headPic", headPic);
						intent.putExtra("titll", titll);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context, zixun_item.class);
						intent.putExtra("uri", uri);
						intent.putExtra("titll", titll);
						context.startActivity(intent);
					}
				}
			});
		}
	}
	
		
	
}
