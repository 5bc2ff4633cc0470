/*
 * Lists the logged-in user's consultations and opens a detail screen for the one tapped. onCreate
 * configures the shared image loader. ViewInit then binds an initially empty adapter, loads the
 * entries on a worker thread through loadConsults and hands them to the UI thread, and wires the
 * back button and item clicks. Consult_Entiys is the single list shared by the adapter, the loader
 * callback and the click handler.
 */
package com.example.zxy.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class My_consult extends Activity {
	private ImageView My_Consult_Back;
	private Context context;
	private ListView  My_Consult_List;
	String[] picc;
	/**
	 * Backs both the adapter and the click lookup by position, so it must only be changed on the
	 * UI thread, followed by notifyDataSetChanged.
	 */
	private ArrayList<My_Consult_Entiy> Consult_Entiys=new ArrayList<My_Consult_Entiy>();
	private My_Consult_Adapter adapter;
	private DisplayImageOptions mOptions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_consult);
		context = this;
		  ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
			         this);
			   config.threadPriority(11);
			   config.denyCacheImageMultipleSizesInMemory();
			   config.discCacheFileNameGenerator(new Md5FileNameGenerator());
			   config.discCacheSize(50 * 1024 * 1024);// 50 Mb
			   config.tasksProcessingOrder(QueueProcessingType.LIFO);
			   config.threadPoolSize(3);
			   config.writeDebugLogs();
			   // Same loader setup as the topic screen but with a 50 MB memory cache; whichever
			   // screen first initializes the singleton fixes its configuration.
			   config.memoryCache((new UsingFreqLimitedMemoryCache(50 * 1024 * 1024))).memoryCacheSize(50 * 1024 * 1024);
			   ImageLoader.getInstance().init(config.build());
			mOptions = new DisplayImageOptions.Builder()
			       .showImageOnFail(R.drawable.buttene)
			       .imageScaleType(ImageScaleType.EXACTLY)
			       .resetViewBeforeLoading(true).cacheOnDisc(true)
			       .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			       .build();
		ViewInit();
	}
	private void ViewInit()
	{
		My_Consult_Back=(ImageView) findViewById(R.id.My_Consult_Back);
		My_Consult_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		My_Consult_List=(ListView) findViewById(R.id.My_Consult_List);
		// The adapter starts empty; the consult list is fetched on a worker thread and added to
		// this same list on the UI thread.
		adapter=new My_Consult_Adapter(context, Consult_Entiys,mOptions);
		My_Consult_List.setAdapter(adapter);
		new Thread() {
			@Override
			public void run() {
				// The network call and parsing run on this thread; only the merge into the
				// adapter's list happens in runOnUiThread.
				final ArrayList<My_Consult_Entiy> entiys = loadConsults();
				runOnUiThread(new Runnable() {
					public void run() {
						Consult_Entiys.addAll(entiys);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
		My_Consult_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(getApplicationContext(),My_consult_inside_pages.class);
			    Bundle bundle = new Bundle();
			    // The detail screen receives the clicked entry as "entiy" inside a bundle under
			    // "bundle".
			    bundle.putSerializable("entiy",Consult_Entiys.get(position));
			    intent.putExtra("bundle", bundle);
			    startActivity(intent);
			}

		});
	}
	
	/**
	 * Posts the stored userId and userType to the consultation endpoint and builds one
	 * My_Consult_Entiy from each array element's onlineId, content, createTime and medicNum.
	 * Without a stored login, the request goes out with 0 and an empty type. On any exception the
	 * entries parsed so far are returned, never null.
	 */
	private ArrayList<My_Consult_Entiy> loadConsults()
	{
		 SharedPreferences preferences = context.getSharedPreferences("login",
			         Activity.MODE_PRIVATE);
		   int UserId = preferences.getInt("userId", 0); 
		   String UserType=preferences.getString("userType", "");
		ArrayList<My_Consult_Entiy>  entiys=new ArrayList<My_Consult_Entiy>();
		String url=Network_Port.MyOnline;
		   Map<String,String> rawParams = new HashMap<String, String>();
		   rawParams.put("userId",UserId+"");
		   rawParams.put("userType",UserType);
		try {
		   String str = Mytools.postRequest(context, url, rawParams);
		   Log.i("asa","我的咨询---------"+str);
		    JSONArray array=new JSONArray(str);
		    for(int i=0;i<array.length();i++)
		    {
		    	JSONObject   consult=array.getJSONObject(i);
		    	int onlineId=consult.getInt("onlineId");
		    	String content=consult.getString("content");
		    	long createTime=consult.getLong("createTime");
		    	int medicNum=consult.getInt("medicNum");
		    	My_Consult_Entiy entiy=new My_Consult_Entiy(onlineId, content, createTime, medicNum);
		    	entiys.add(entiy);
		    	}
		    return entiys;
		   } catch (Exception e) {
			e.printStackTrace();
		}
		return entiys;
		}
}
