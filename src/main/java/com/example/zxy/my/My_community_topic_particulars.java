/*
 * Shows one community topic passed in through the launching Intent, with its pictures and replies,
 * and lets the current user post a reply. onCreate configures the shared image loader, reads the
 * topic entity and stores its id. ViewInit then fills the header from that entity and from the
 * "login" preferences, starts ImageAsyncTasktop for the topic's picture URLs, loads the replies
 * into the list and resizes the list to its full content height. The reply button posts the text
 * and reports the outcome through handler, which shows a toast and closes the screen on success.
 */
package com.example.zxy.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huanzhe.hulijihua.http.LoadImage;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.example.zxy.shequ.Topic_Reply_Entiy;
import com.example.zxy.shequ.shequ_topic_particulars_Adapter;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pririlio.port.Network_Port;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_community_topic_particulars extends Activity {
	private Context context;
	private ListView particulars_list;
	private EditText particulars_text; 
	private ImageView particulars_image;
	private  String msg;
	private  int topicId;
	private DisplayImageOptions mOptions;
	/**
	 * Replaced wholesale in ViewInit by the list that loadReplies returns, and the adapter is
	 * built on that returned list.
	 */
	ArrayList<Topic_Reply_Entiy> reply_Entiys=new ArrayList<Topic_Reply_Entiy>();
	private LoadImage loadImage;
	/**
	 * Side length in pixels of each topic picture; set in onCreate and read by ImageAsyncTasktop.
	 */
	private int  ScreenW;
	My_Community_Entiy entiy;
	private LinearLayout Add_imagesd;
	private  ImageView imageView1;
	private ImageView particulars_itemImage;
	private TextView particulars_itemName;
	private TextView particulars_itemTime;
	private TextView particulars_itemTitle;
	private TextView particulars_itemContent;
	/**
	 * Created anew by each ImageAsyncTasktop run in doInBackground and read again in
	 * onPostExecute, so the task and the activity share this one list.
	 */
	ArrayList<Bitmap> bitmaps;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequ_topic_particulars);
		context=this;
		// A quarter of the display width after taking 100 px off. For example, a 1080 px wide
		// display gives (1080 - 100) / 4 = 245, so pictures are decoded at 245 x 245.
		ScreenW= (this.getWindowManager().getDefaultDisplay().getWidth()-100)/4;
		loadImage=new LoadImage(this);
		 ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
			         this);
		   config.threadPriority(Thread.NORM_PRIORITY - 2);
		   config.denyCacheImageMultipleSizesInMemory();
		   config.discCacheFileNameGenerator(new Md5FileNameGenerator());
		   config.discCacheSize(50 * 1024 * 1024);// 50 Mb
		   config.tasksProcessingOrder(QueueProcessingType.LIFO);
		   config.threadPoolSize(3);
		   config.writeDebugLogs();
		   // Memory cache is capped at 2 MB and disc cache at 50 MB, with three loader threads and
		   // the newest request served first. If the singleton was already initialized by another
		   // screen, Universal Image Loader keeps that earlier configuration.
		   config.memoryCache((new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))).memoryCacheSize(2 * 1024 * 1024);
		   ImageLoader.getInstance().init(config.build());
		mOptions = new DisplayImageOptions.Builder()
		       .showImageOnFail(R.drawable.buttene)
		       .imageScaleType(ImageScaleType.EXACTLY)
		       .resetViewBeforeLoading(true).cacheOnDisc(true)
		       .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		       .build();
		Bundle bundle=this.getIntent().getBundleExtra("bundle");
		// The launching Intent must carry a Bundle under "bundle" holding a My_Community_Entiy
		// under "entiy"; topicId is copied here before ViewInit and the reply request use it.
		entiy=(My_Community_Entiy) bundle.getSerializable("entiy");
		topicId=entiy.getTopicId();
		ViewInit();
	}
	private void ViewInit()
	{
		 imageView1=(ImageView) findViewById(R.id.imageView1);
		 imageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	  particulars_itemImage=(ImageView) findViewById(R.id.particulars_itemImage);
	  particulars_itemName=(TextView) findViewById(R.id.particulars_itemName);
	  particulars_itemTime=(TextView) findViewById(R.id.particulars_itemTime);
	  particulars_itemTitle=(TextView) findViewById(R.id.particulars_itemTitle);
	  particulars_itemContent=(TextView) findViewById(R.id.particulars_itemContent);
	  Add_imagesd=(LinearLayout) findViewById(R.id.Add_imagesd);
      SharedPreferences preferences2 = context.getSharedPreferences("login",
		         Activity.MODE_PRIVATE);
	  // A missing avatar reads back as "-1", which selects the bundled placeholder image instead
	  // of a network load.
	  String uriImage=preferences2.getString("avatar", "-1");
	  if(uriImage.equals("-1"))
		{
			particulars_itemImage.setImageResource(R.drawable.buttene);
		}else {
			ImageLoader.getInstance().displayImage(uriImage, particulars_itemImage, mOptions);
		}
	  // The name and avatar shown come from the logged-in user's stored profile, not from the
	  // topic entity.
	  particulars_itemName.setText(preferences2.getString("nickName", ""));
	  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
	  String time = String.valueOf(entiy.getCreateDate());    
	  // getCreateDate is turned into text and back into a long, then formatted as year-month-day
	  // in the device's default time zone.
	  String date=sdf.format(Long.parseLong(time));
	  particulars_itemTime.setText(date);
	  particulars_itemTitle.setText(entiy.getTitle());
	  particulars_itemContent.setText(entiy.getContent());
	  String[] AddImage=entiy.getPic();
      // Pictures are fetched only when the topic has at least one URL; each bitmap that loads is
      // later appended to Add_imagesd.
      if (AddImage!=null && AddImage.length!=0 ) {
			ImageAsyncTasktop  asyncTasktop=new  ImageAsyncTasktop(Add_imagesd);
		    asyncTasktop.execute(AddImage);
		}
	  particulars_list=(ListView) findViewById(R.id.particulars_list);
	  particulars_text=(EditText) findViewById(R.id.particulars_text);
	  particulars_image=(ImageView) findViewById(R.id.particulars_image);
	  particulars_image.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SharedPreferences preferences = context.getSharedPreferences("login",
			         Activity.MODE_PRIVATE);
			   // With no stored login, the sender id falls back to 0 and the type to an empty
			   // string, and the request is still sent.
			   int sendUserId = preferences.getInt("userId", 0); 
			   String sendUserType=preferences.getString("userType", "");
			   String content = particulars_text.getText().toString();
			   String url=Network_Port.Send_Reply;
			   Map<String,String> rawParams = new HashMap<String, String>();
			   rawParams.put("topicId", topicId+"");
			   rawParams.put("content", content);
			   rawParams.put("sendUserId",sendUserId+"");
			   rawParams.put("sendUserType",sendUserType);
			   try {
				   // postRequest is called directly inside the click handler. The reply must be a
				   // JSON object with an errCode field; otherwise parsing throws and the catch
				   // reports failure.
				   String str = Mytools.postRequest(context, url, rawParams);
				    Log.i("aaa", str);
				    JSONObject jsonObject = new JSONObject(str);
					String errCode = jsonObject.getString("errCode");
					jsonObject.getString("msg");
					// Only errCode "10000" counts as success. Any other code, or an exception,
					// posts 10001.
					if (errCode.equals("10000")) {
						handler.sendEmptyMessage(10000);
					}else{
						handler.sendEmptyMessage(10001);
					} 
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(10001);
			}
		}
	});
	  // Replies are fetched before the adapter is created, so the list shows whatever loadReplies
	  // returned, possibly nothing.
	  reply_Entiys=loadReplies();
	  shequ_topic_particulars_Adapter adapter=new shequ_topic_particulars_Adapter<Topic_Reply_Entiy>(reply_Entiys,getApplicationContext(),mOptions);
	  particulars_list.setAdapter(adapter);
	  // Fixes the list height to the sum of its rows so the list does not scroll on its own. This
	  // must follow setAdapter, because the method reads the adapter back from the view.
	  setListViewHeightBasedOnChildren(particulars_list);
	}
	
	/**
	 * Measures every row the adapter produces with unspecified size and sets the ListView's height
	 * to their sum, plus one divider between each pair. For example, three rows of 100 px with a 2
	 * px divider give 300 + 2 x 2 = 304 px, and an empty adapter gives 0. A null list or adapter
	 * leaves the layout unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) { 
		if(listView == null) {
			return;
		}       
		ListAdapter listAdapter = listView.getAdapter();         
		if (listAdapter == null) {            
		return;        }         
		int totalHeight = 0;         
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目             
			View listItem = listAdapter.getView(i, null, listView);           
		// 计算子项View 的宽高              
			listItem.measure(0, 0);  
		 // 统计所有子项的总高度            
			totalHeight += listItem.getMeasuredHeight();        
			}         
		ViewGroup.LayoutParams params = listView.getLayoutParams();   
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter .getCount() - 1));        
		listView.setLayoutParams(params);    
		} 
	/**
	 * Receives the outcome codes posted by the reply click. 10000 shows a success toast and closes
	 * the screen; 10001 shows a failure toast and keeps the typed text. Other codes are ignored.
	 */
	private android.os.Handler handler=new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what==10000) {
				Toast.makeText(context, "回复话题成功", Toast.LENGTH_SHORT).show();
				finish();
			}else if (msg.what==10001) {
				Toast.makeText(context, "回复话题失败", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	/**
	 * Posts topicId to the reply endpoint and turns each element of the returned JSON array into a
	 * Topic_Reply_Entiy. Any exception is logged, and the replies parsed before it are still
	 * returned, so a failed request yields an empty list rather than null.
	 */
	private ArrayList<Topic_Reply_Entiy> loadReplies()
	{
		ArrayList<Topic_Reply_Entiy>  topic_Reply_Entiys=new ArrayList<Topic_Reply_Entiy>();
		String url=Network_Port.Topic_Reply;
		Map<String,String> rawParams = new HashMap<String, String>();
		rawParams.put("topicId", topicId+"");
		try {
		String str = Mytools.postRequest(context, url, rawParams);
		 JSONArray array=new JSONArray(str);
		 for(int i=0;i<array.length();i++)
		 {
			 JSONObject  jsonObject=array.getJSONObject(i);
			 String avatar=jsonObject.getString("avatar");
			 String realName=jsonObject.getString("realName");
			 int userId=jsonObject.getInt("userId");
			 String userType=jsonObject.getString("userType");
			 String content=jsonObject.getString("content");
			 int topicReplyId=jsonObject.getInt("topicReplyId");
			 int replyTopicId=jsonObject.getInt("topicId");
			 long createTime=jsonObject.getLong("createTime");
			 Topic_Reply_Entiy reply=new Topic_Reply_Entiy(avatar,realName,userId,userType,content,topicReplyId,replyTopicId,createTime);
			 topic_Reply_Entiys.add(reply);
		 }
		 return topic_Reply_Entiys;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topic_Reply_Entiys;
	}
	/**
	 * Decodes each picture URL off the UI thread; back on the UI thread, it adds one ImageView per
	 * decoded bitmap to the container given at construction.
	 */
	class  ImageAsyncTasktop extends AsyncTask<String, Void, ArrayList<Bitmap>>
		{	
		    public ImageAsyncTasktop(LinearLayout ll) {
				super();
				this.ll = ll;
			}
			LinearLayout ll;
		    private String url;
			@Override
			protected ArrayList<Bitmap> doInBackground(String... params) {
				bitmaps=new ArrayList<Bitmap>();
				
				// A URL whose load throws is skipped, so the list can hold fewer bitmaps than URLs
				// passed in.
				for (int i = 0; i < params.length; i++) {
					url=params[i];
					try {
						Bitmap bitmap=loadImage.getBitmap(url,ScreenW,ScreenW);
						bitmaps.add(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return bitmaps;
			}
			@Override
			protected void onPostExecute(ArrayList<Bitmap> result) {
				super.onPostExecute(result);
				// Loops over the shared bitmaps field, which is the same list passed in as result;
				// each view gets 10 px of left padding as spacing.
				for (int i = 0; i < bitmaps.size(); i++) {
					ImageView imageView=new ImageView(context);
					imageView.setPadding(10, 0, 0, 0);
					imageView.setImageBitmap(result.get(i));
					ll.addView(imageView);
				}
			}
		}
}
