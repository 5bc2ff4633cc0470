/*
 * Feeds a list whose row 0 is an image carousel built from nztop_list and whose other rows show
 * the entries of list as NZ_entiy rows with a picture, a text and a date. Binding row 0 starts
 * ImageAsyncTasktop, which downloads every carousel picture through zixun_LoadImage on a
 * background thread. It then hands the pictures to the carousel, starts it and installs a click
 * handler that opens a detail screen. Binding any other row reuses a HoldView and starts one
 * ImageAsyncTask, whose result is applied only if the ImageView's tag still holds its URL.
 * addendData and addendDataTop change list in place and do not refresh the view.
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

public class zixun_jkzx_Adapter<T> extends BaseAdapter {

	private int screenW;
	private ArrayList<T> list = new ArrayList<T>();
	private Context context;
	String jie=Network_Port.Server_top_onClic;
	private List<Bitmap> nztop_listbi = new ArrayList<Bitmap>();
	private ArrayList<NZ_entiy> nztop_list = new ArrayList<NZ_entiy>();
	private zixun_LoadImage loadImage;

	/**
	 * list is kept as the very object the caller passed, so addendData and addendDataTop also
	 * change the caller's list.
	 */
	public zixun_jkzx_Adapter(Context context,ArrayList<T> list,List<Bitmap> nztop_listbi,ArrayList<NZ_entiy> nztop_list,int screenW)
	{
		this.screenW=screenW;
		this.list=list;
		this.context=context;
		this.nztop_listbi=nztop_listbi;
		this.nztop_list=nztop_list;
		inflater = LayoutInflater.from(context);
		loadImage = new zixun_LoadImage(context);
	}
	@Override
	public int getCount() {
		// One extra row for the carousel header, so an empty list still yields one row.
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
			// The header is inflated anew on every bind and never recycled, so each bind of row 0
			// downloads all carousel pictures again.
			convertView=inflater.inflate(R.layout.zixun_dingbu_lunbo, null);

 			zixun_ScrollImage  simage = (zixun_ScrollImage )convertView.findViewById(R.id.simage);
			String[] uri=new String[nztop_list.size()];
				for(int i=0;i<nztop_list.size();i++){

					uri[i]=nztop_list.get(i).getList_image();
								
				}
				ImageAsyncTasktop  imageAsyncTasktop=new ImageAsyncTasktop(simage);		
				imageAsyncTasktop.execute(uri);
				return convertView;
		}
		else{
			HoldView hd;
			
			
			// The header view carries no tag, so when it comes back as convertView it is replaced
			// by a fresh item layout instead of being cast to HoldView.
			if (convertView==null||convertView.getTag()==null)
			  {
				convertView=inflater.inflate(R.layout.zixun_item, null);
				hd= new HoldView(convertView);
				convertView.setTag(hd);
			    }else {
			    	hd=(HoldView)convertView.getTag();
			 }
			// Resets a recycled row to the placeholder so it does not show the previous entry's
			// picture while the new one downloads.
			hd.List_image.setImageResource(R.drawable.beijing_one);
			// Positions are shifted by one for the header: row 1 shows list.get(0).
			NZ_entiy entiy = (NZ_entiy) list.get(position-1);
			Log.i("aaa", entiy.getList_image()+"");
			// A task only sets its picture while the row still shows the entry it was started for.
			hd.List_image.setTag(entiy.getList_image());
			ImageAsyncTask imageAsyncTask=new ImageAsyncTask(hd.List_image);		
			imageAsyncTask.execute(entiy.getList_image());
			
			hd.List_zhishi.setText(entiy.getList_zhishi());
			SimpleDateFormat  sdf=new SimpleDateFormat("yyyy-MM-dd");
			// getList_time must be a whole number of epoch milliseconds, formatted in the device's
			// default time zone; any other text throws NumberFormatException.
			String date= sdf.format(Long.parseLong(entiy.getList_time()+""));
			hd.List_time.setText(date);
			return convertView;
		}
		
	}
	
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
	/**
	 * url is set in doInBackground and read in onPostExecute, which AsyncTask runs after it on the
	 * main thread.
	 */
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
			// If the row was rebound to another entry, its tag now holds a different URL and this
			// result is dropped.
			if (url.equals(imageView.getTag()))
				imageView.setImageBitmap(result);  
		}  

	}
	/**
	 * Downloads all carousel pictures in one background pass and wires the carousel once they are
	 * ready.
	 */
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
			ArrayList<Bitmap> bitmaps=new ArrayList<Bitmap>();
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
                 int position=scrollImage.getPosition();
                 NZ_entiy nz_entiy=nztop_list.get(position);     

                 int newsId=nz_entiy.getList_newsId();
                 // For newsId 12 this appends "newsId=12&width=" and then screenW.
                 final  String uri=jie+"newsId="+newsId+"&width="+screenW;	
                 String titll=nz_entiy.getList_zhishi();
            	 String headType=nz_entiy.getHeadType();
                 String headPic=nz_entiy.getList_headPic();
                 // headType "1" opens zixun_items with the header type and picture as extras; any
                 // other value opens zixun_item with only the URL and title. A null headType
                 // throws here.
                 if(headType.equals("1"))
					{
						Intent  intent=new Intent(context, zixun_items.class);
						intent.putExtra("uri", uri);
						intent.putExtra("headType", headType);
						intent.putExtra("headPic", headPic);
						intent.putExtra("titll", titll);
						context.startActivity(intent);
					}
					else{
						Intent  intent=new Intent(context, zixun_item.class);
						intent.putExtra("uri", uri);
						intent.putExtra("titll", titll);
						context.startActivity(intent);
					}
			}
        
		});
		}  


}
}
