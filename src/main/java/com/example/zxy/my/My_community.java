/*
 * Lists the signed-in user's own forum topics and opens a detail screen for a tapped topic.
 * onCreate first sets up the global ImageLoader and builds display options, then ViewInit uses
 * those options. ViewInit fetches the topics with a blocking POST, sorts them, and gives that same
 * list to the adapter. On a tap, the chosen topic goes into the detail intent, and its topicId is
 * sent to a second endpoint before the detail screen starts. The user id and type come from the
 * "login" shared preferences.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的论坛Activity
 */
public class My_community extends Activity{
	/** 上下文 */
	private Context context;
	/** 我的论坛话题返回键 */
	private ImageView My_community_back;
	/** 我的论坛话题List */
	private ListView My_community_List;
	/** 为我的论坛加载数据的Adapter */
	private My_community_Adapter adapter;
	/** 用于保存话题数据的集合 */
	private List<My_Community_Entiy> community_Entiys = new ArrayList<My_Community_Entiy>();
	/** ImageLoader显示图片参数 */
	private DisplayImageOptions mOptions;
	/** 图片路径字符数组 */
	String[] picc;

	/**
	 * ImageLoader must be initialised and mOptions built before ViewInit runs, since ViewInit
	 * passes mOptions to the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_community);
		
		//获取上下文
		context = this;
		
		/**ImageLoader的初始化*/
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				this);
		//线程等级
		config.threadPriority(11);
		// 不在内存中缓存多尺寸图片
		config.denyCacheImageMultipleSizesInMemory();
		//MD5位图缓存
		config.discCacheFileNameGenerator(new Md5FileNameGenerator());
		//磁盘缓存50MB
		config.discCacheSize(50 * 1024 * 1024);
		//加载图片顺序
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		//线程池内加载的数量
		config.threadPoolSize(3);
		//打印调试日志
		config.writeDebugLogs();
		// The memory cache and its size are both set to 50 * 1024 * 1024 bytes, which is 50 MB,
		// matching the disk cache limit.
		config.memoryCache(new UsingFreqLimitedMemoryCache(50 * 1024 * 1024)).memoryCacheSize(50 * 1024 * 1024);
		// init configures the process-wide ImageLoader singleton, so these settings apply to every
		// later getInstance() caller.
		ImageLoader.getInstance().init(config.build());
		
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		mOptions = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.buttene)
				// 设置图片缩放方式
				// EXACTLY :图像将完全按比例缩小的目标大小
				.imageScaleType(ImageScaleType.EXACTLY)
				// 设置图片在下载前是否重置，复位
				.resetViewBeforeLoading(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.considerExifParams(true)
				.build(); // 构建完成
		
		// Runs last, once layout, loader and options exist.
		ViewInit();
	}
	
	/**
	 * View初始化
	 */
	private void ViewInit(){
		//我的论坛话题返回键
		My_community_back = (ImageView) findViewById(R.id.My_community_back);
		// Back simply finishes this activity, returning to the one that launched it.
		My_community_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//我的论坛话题List
		My_community_List = (ListView) findViewById(R.id.My_community_List);
		//从网络获取我的话题集合
		community_Entiys = loadTopics();
		//对集合内的数据进行排序
		Collections.sort(community_Entiys);
		//创建Adapter
			adapter = new My_community_Adapter(community_Entiys,context,mOptions);
			//加载Adapter数据
			My_community_List.setAdapter(adapter);
		// The adapter holds the same list that was sorted, so a clicked position indexes the topic
		// shown in that row.
		My_community_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(getApplicationContext(),
						My_community_topic_particulars.class);
				//包装对象传递
				Bundle bundle = new Bundle();
				// The entity is stored under "entiy" inside a Bundle, which is then put under
				// "bundle", so the detail screen must read both keys in that order.
				bundle.putSerializable("entiy", community_Entiys.get(position));
				// The request runs before the detail screen starts, and its response is ignored.
				udvniv(community_Entiys.get(position).getTopicId());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			
			}
		});

		
	}
	/**
	 * 解析网络数据
	 */
	private ArrayList<My_Community_Entiy> loadTopics() {
		// If nobody has logged in, userId defaults to 0 and userType to an empty string, and both
		// are still sent.
		SharedPreferences preferences = context.getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		int userId = preferences.getInt("userId", 0);
		String userType = preferences.getString("userType", "");
		ArrayList<My_Community_Entiy> arrayList = new ArrayList<My_Community_Entiy>();
		String url = Network_Port.MyTopic;
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId+"");
		map.put("userType", userType);
		try {
			String str = Mytools.postRequest(context, url, map);
			Log.i("asa", "我的咨询"+str);
			// The response must be a JSON array of topic objects, or parsing throws into the catch
			// below.
			JSONArray jsonArray = new JSONArray(str);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject topic = jsonArray.getJSONObject(i);
				
				// Any missing key or wrong type throws JSONException, so the catch returns only
				// the topics parsed before the bad one.
				int clickNum = topic.getInt("clickNum");
				String content = topic.getString("content");
				long createDate = topic.getLong("createDate");
				String deseaseType = topic.getString("deseaseType");
				int dontViewNum = topic.getInt("dontViewNum");
				String havaPic = topic.getString("havaPic");
				int id = topic.getInt("id");
				int replyNum = topic.getInt("replyNum");
				String title = topic.getString("title");
				// "pic" is read twice: getString gives its JSON text to test for an empty array,
				// and getJSONArray gives the elements.
				String pic = topic.getString("pic");
				JSONArray picArray = topic.getJSONArray("pic");
				// A new array is made for each topic, so no two entities share one, though the
				// picc field ends up holding the last topic's paths.
				picc = new String[picArray.length()]; //路径字符数组
				if (!pic.equals("[]")) {
					for (int j = 0;j<picArray.length();j++) {
						// Each element must be a JSON string, or the cast throws
						// ClassCastException, which the outer catch also swallows.
						picc[j] = (String)picArray.get(j);
					}
				}
				int topicId = topic.getInt("topicId");
				My_Community_Entiy my_Community_Entiy = new My_Community_Entiy(
						clickNum, content, createDate, deseaseType,
						dontViewNum, havaPic, id, replyNum,
						title,picc,topicId);
				arrayList.add(my_Community_Entiy);
				
			}
			// On success the full list returns here, and on failure the later return gives the
			// partial list, so the caller never gets null.
			return arrayList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrayList;
	}
	/**
	 * Posts the topic id to the reply endpoint and returns the raw response, or null if the
	 * request throws.
	 */
	private String udvniv(int topicId) {
		
		String url = Network_Port.Reply_Udvniv;
		Map<String, String> map = new HashMap<String, String>();
		map.put("topicId", topicId + "");
		
		try {
			return Mytools.postRequest(context, url, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
