package com.example.zxy.fuwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.huanzhe.hulijihua.http.LoadImage;
import com.example.zixun.huanzhe_zixun.zixun_bofangshipin;
import com.example.zixun.huanzhe_zixun.zixun_item;
import com.example.zixun.huanzhe_zixun.zixun_items;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.looppager.loop_entiy;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List of staff for keShiId=2 with a rotating banner on top. A list row opens hsxq, and a banner
 * tap opens the matching article, gallery or video.
 */
public class naozuzhong extends Activity
{
	//可视组件及数据
	private Context context;
	Intent intent;
	int ScreenW;
	
	private LayoutInflater inflater;
	/**
	 * One map per row, keyed realName, keShiName, zhiChengName, cerStatus, jianJie,
	 * huanXinLoginName, avatar and medicId.
	 */
	public ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
	private ImageView imageView;						//下面那个广告
	//个数可变的广告组件
	private LoadImage loadImage;
	ArrayList<Bitmap> HZtopImage1 = new ArrayList<Bitmap>();
	ArrayList<loop_entiy> loop_entiys = new ArrayList<loop_entiy>();
	private LinearLayout ll;
	private ArrayList<Bitmap> HZtopImage  = new ArrayList<Bitmap>();
	Timer timer = new Timer();
	ImageAsyncTasktop imageAsyncTask;
	/**
	 * Banner position. The timer sends it and then steps it on, back to 0 after the last image;
	 * only the timer thread changes it. A banner tap reads index, the one the handler showed.
	 */
	int next=0;
	int index=0;
	//顶部的数据
	String headType,headPic,headVideo,title;
	String[] topUri;
	int  newsId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naozuzhong);
		ScreenW=this.getWindowManager().getDefaultDisplay().getWidth();
		// Banner taps read headType, ids and titles from this shared list at the same index as the
		// shown image, so it must be in the same order as the cover images.
		loop_entiys=FuWuActivity.loop_entiys;
		context = this;
		inflater = LayoutInflater.from(this);
		loadImage = new LoadImage(this);
		intent = getIntent();
		String httpUri;
		// If the request or parsing throws, arrayList keeps its initial empty list and the list
		// shows no rows.
		try
		{
			httpUri=Network_Port.Server_NCZ+"keShiId=2";
			String httpclint_str=Mytools.postRequest(context, httpUri);
			arrayList = Mytools.Analysis2(httpclint_str);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		intent = new Intent();
		inintlist();
		init();
		try {
			topImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void inintlist() 
	{
		imageView = (ImageView) findViewById(R.id.top_images);
		imageView.setOnClickListener(new View.OnClickListener() {
			
				String jie=Network_Port.Server_top_onClic;
				
					@Override
					public void onClick(View v) {
						
						// index is the banner on screen, as the handler recorded it.
						headType=loop_entiys.get(index).getHeadType();
						headPic=loop_entiys.get(index).getHeadPic();
						headVideo=loop_entiys.get(index).getHeadVideo();
						title=loop_entiys.get(index).getTitle();
						newsId=loop_entiys.get(index).getNewsId();
						// Example: newsId 12 on a 1080-pixel-wide screen gives jie +
						// "newsId=12&width=1080".
						String uri=jie+"newsId="+newsId+
								"&width="+ScreenW;
						// headType "1" opens the gallery, "0" the text article, and "2" the video
						// player; any other value does nothing.
						if(headType.equals("1"))//true图集
			        	{
			        		Intent intent=new Intent(context, zixun_items.class);
			        		intent.putExtra("uri", uri);
			        		intent.putExtra("headType", headType);
			        		intent.putExtra("headPic", headPic);
			        		intent.putExtra("titll", title);
			        		context.startActivity(intent);
			        	}
			        	else 
			        	if(headType.equals("0"))//false 文字
			        	{
			        		Intent intent=new Intent(context, zixun_item.class);
			        		intent.putExtra("uri", uri);
			        		intent.putExtra("titll", title);
			        		context.startActivity(intent);
			        	}
			        	else if(headType.equals("2"))//视频
			        	{
			        		Intent intent=new Intent(getApplicationContext(),zixun_bofangshipin.class);
			        		Log.i("qwee", "视频地址------------" + headVideo);
			        		intent.putExtra("uri", headVideo);
			        		intent.putExtra("titll", "脑卒中视频专题");
			        		startActivity(intent);
			        		
			        	}
					}
		});
		ll =(LinearLayout)findViewById(R.id.top_ll);
		ListView ls = (ListView) findViewById(R.id.list);
		ls.setAdapter(new myBaseAdapter(arrayList));
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) 
			{
				// Copies the tapped row's fields into the bundle hsxq reads. No userType or
				// huanXinId is put.
				Intent intent = new Intent();
				intent.setClass(naozuzhong.this, hsxq.class);
				Bundle bundle = new Bundle();
				bundle.putString("realName", arrayList.get(position).get("realName"));
				bundle.putString("keShiName", arrayList.get(position).get("keShiName"));
				bundle.putString("zhiChengName", arrayList.get(position).get("zhiChengName"));
				bundle.putString("cerStatus", arrayList.get(position).get("cerStatus"));
				bundle.putString("jianJie", arrayList.get(position).get("jianJie"));
				bundle.putString("huanXinLoginName", arrayList.get(position).get("huanXinLoginName"));
				bundle.putString("avatar", arrayList.get(position).get("avatar"));
				bundle.putString("medicId", arrayList.get(position).get("medicId"));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void init()
	{
		ImageView fanhui = (ImageView)findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				naozuzhong.this.finish();
			}
		});
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
		
			naozuzhong.this.finish();
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//加载顶部的广告
	private void topImage() throws Exception 
	{
		
		String url=Network_Port.Server_Port_top;
		String topimgresurlt=Mytools.postRequest(context, url);
		JSONArray tppimg_Message=new JSONArray(topimgresurlt);
		// One cover URL per array element, in server order. A missing "coverPic" throws, which
		// ends the banner setup; onCreate catches it.
		topUri=new String[tppimg_Message.length()];
		Log.i("yi", ""+tppimg_Message.length());
		for(int j=0;j<tppimg_Message.length();j++)
		{
			JSONObject object=tppimg_Message.getJSONObject(j);
			Log.i("yi", ""+object);
			String coverPic=object.getString("coverPic");
			Log.i("yi", coverPic);
			topUri[j]=coverPic;
		}
			imageAsyncTask=new ImageAsyncTasktop();
			// All URLs go to one task, so the timer starts only after every cover has been
			// attempted.
			imageAsyncTask.execute(topUri);
	}

	class myBaseAdapter extends BaseAdapter
	{
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		
		public myBaseAdapter(ArrayList<HashMap<String, String>> arrayList)
		{
			this.arrayList = arrayList;
		}
		@Override
		public int getCount() 
		{
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		//搜集控件，给控件赋值
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Recycled rows keep their holder in the tag, so findViewById runs only when a row
			// view is first inflated.
			holdview hd;
			//如果view为空的情况下调用了收集类。
			if(convertView==null)
			{
				convertView = inflater.inflate(R.layout.nao_pa_item,null);
				hd = new holdview(convertView);
				convertView.setTag(hd);
			}
			else
			{
				hd = (holdview) convertView.getTag();
			}
			HashMap<String, String>map = arrayList.get(position);
			//控件中的数据
			hd.name.setText(map.get("realName"));
			hd.keShiName.setText(map.get("keShiName"));
			hd.zhiChengName.setText(map.get("zhiChengName"));
			String image=arrayList.get(position).get("avatar");
			// The view's tag is the avatar it shows or loads; a recycled row drops the old picture
			// and loads its own, and a row bound again to the same avatar keeps it.
			if(!image.equals(hd.header1.getTag()))
			{
				hd.header1.setTag(image);
				hd.header1.setImageBitmap(null);
				ImageAsyncTask imageAsyncTask=new ImageAsyncTask(hd.header1);
				imageAsyncTask.execute(image);
			}
			return convertView;
		}
		/**
		 * 控件的收集与显示
		 *
		 */
		class holdview 
		{
			TextView name,keShiName,zhiChengName;
			ImageView header1;
			public holdview(View view) 
			{
				header1 = (ImageView) view.findViewById(R.id.header1);
				name = (TextView) view.findViewById(R.id.name);
				keShiName = (TextView) view.findViewById(R.id.keShiName);
				zhiChengName = (TextView) view.findViewById(R.id.zhiChengName);
				}
		}
	}
 
	class ImageAsyncTask extends AsyncTask<String,Void, Bitmap>
	{
		//加载中方式单独加载一个ImageView
		private ImageView imageView;

		//只需要的传imageView 就可以 
		public   ImageAsyncTask(ImageView imageView){
			this.imageView = imageView;
		}

		private String url;
		@Override
		protected Bitmap doInBackground(String... params) {
			
			Bitmap bitmap = null;
			for (int i = 0; i < params.length; i++) 
			{
				url = params[0];
				
				try {
					bitmap = loadImage.getBitmap(url);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		}

		//显示Bitmap
		@Override
		protected void onPostExecute(Bitmap result) 
		{
			super.onPostExecute(result);
			// A load for the row this view showed before comes too late and is dropped.
			if(url.equals(imageView.getTag()))
			{
				imageView.setImageBitmap(result);
			}
		}

	}
	
	//顶部的图片轮播
	class ImageAsyncTasktop extends AsyncTask<String,Void, ArrayList<Bitmap>>
	{



	 private String url;
	 @Override
	 protected ArrayList<Bitmap> doInBackground(String... params) 
	 {
		 Bitmap bitmap = null;
	  // Loads in order and appends to the shared HZtopImage. A URL whose load throws adds null,
	  // so HZtopImage stays as long as topUri and in step with loop_entiys.
	  for (int i = 0; i < params.length; i++) 
	  {
	   url = params[i];
	   
	   try 
	   {
		    
	    bitmap = loadImage.getBitmap(url);
	    //ArrayList是一个集合类
	    HZtopImage.add(bitmap);
	    
	   } catch (Exception e) {
	    e.printStackTrace();
	    HZtopImage.add(null);
	   }
	  }
	  return HZtopImage;
	 }

	 @Override
	 protected void onPostExecute(ArrayList<Bitmap> result) 
	 {
	  super.onPostExecute(result);
	  initView();
	 }

	}
	/**
	 * Every 2000 ms, starting at once, posts next to the handler and steps it on, back to
	 * 0 after the last image. The TimerTask runs on the timer thread; drawing happens in the handler.
	 */
	public void initView(){
		 
		 
	timer.scheduleAtFixedRate(new TimerTask() {

	       @Override
	       public void run() 
	       {
	        Message mesasge = new Message();
	        mesasge.what = next ;
	        handler.sendMessage(mesasge);
	        next++;
	        if(next >= HZtopImage.size())
	        {
	         next = 0;
	        }
	       }
	      }, 0, 2000);
	}

	@Override
	protected void onDestroy()
	{
		// Stops the banner timer, whose thread would otherwise post to this screen for ever, and
		// the picture load that would start it on a screen left before the pictures arrived.
		timer.cancel();
		if(imageAsyncTask != null)
		{
			imageAsyncTask.cancel(false);
		}
		super.onDestroy();
	}
	/**
	 * Shows HZtopImage at msg.what when that is in range, and leaves the screen unchanged
	 * otherwise.
	 */
	private Handler handler = new Handler(){
	 public void handleMessage(android.os.Message msg) 
	 {
	  super.handleMessage(msg);
	  for(int j=0;j<HZtopImage.size();j++)
	  {
	   if(msg.what == j)
	   {
	   	index=j;
	   imageView.setImageBitmap(HZtopImage.get(j));
	   ll.invalidate();
	   }
	  }
	     
	 };
	 
	};
}
