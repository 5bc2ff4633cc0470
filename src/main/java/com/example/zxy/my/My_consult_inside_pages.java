/*
 * Shows the messages of one consultation and opens a chat with the doctor of a tapped message.
 * onCreate reads the user's chat credentials and ids from the "login" preferences, sets up the
 * shared image loader, and takes the consultation entity from the launching intent. ViewInit then
 * fetches that consultation's messages by onlineId, binds them through
 * My_consult_inside_pages_Adapter, and installs the row click handler. A click stores the doctor's
 * ids in the "sendxinxi" preferences, posts a chat-connect request, starts a chat server login,
 * and launches ChatActivity. onlineId must be set before ViewInit runs, because loadMessages sends
 * it.
 */
package com.example.zxy.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import chat.ChatActivity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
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

public class My_consult_inside_pages extends Activity {
	/**
	 * Replaced by the result of loadMessages and handed to the adapter, so the click handler's
	 * position indexes the same list the rows were drawn from.
	 */
	private ArrayList<My_consult_inside_entiy> entiysList = new ArrayList<My_consult_inside_entiy>();

	private ImageView My_Consult_Back;

	private ListView my_consult_inside_pages_List;
	private My_consult_inside_pages_Adapter adapter;

	private Context context;
	private My_Consult_Entiy entiy;
	private int onlineId;
	private int userCaseId;
	private int userId;
	private String userType;
	String huanXinLoginName;
	String realName;

	private DisplayImageOptions mOptions;
	/**
	 * Chat server credentials from the "login" preferences; both are empty strings when nothing
	 * has been stored.
	 */
	private String userHuanXinLoginName;
	private String userHuanXinPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_consult_inside_pages);
		context = this;
		// Missing keys fall back to 0 for the numeric ids and to "0" for userType, and these
		// values go straight into the chat-connect URL.
		SharedPreferences preferences=context.getSharedPreferences("login",Context.MODE_PRIVATE);
		userHuanXinLoginName=preferences.getString("huanXinLoginName","");
		userHuanXinPassword=preferences.getString("huanXinPassword","");
		userCaseId=preferences.getInt("userCaseId",0);
		userId=preferences.getInt("userId",0);
		userType=preferences.getString("userType","0");
		// 初始化UIL的ImageLoader
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				this);
		// 设置线程的优先级
		config.threadPriority(11);
		// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
		config.denyCacheImageMultipleSizesInMemory();
		// Disc cache files are named by the MD5 of the image URI, and the cache is capped at 50 *
		// 1024 * 1024 = 52,428,800 bytes.
		config.discCacheFileNameGenerator(new Md5FileNameGenerator());
		config.discCacheSize(50 * 1024 * 1024);
		// 设置图片下载和显示的工作队列排序
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// At most three images are downloaded and decoded at the same time.
		config.threadPoolSize(3);
		config.writeDebugLogs();
		// 缓存到内存的最大数据
		config.memoryCache(new UsingFreqLimitedMemoryCache(50 * 1024 * 1024)).memoryCacheSize(50 * 1024 * 1024);
		// Must run before ViewInit builds the adapter, because its getView calls
		// ImageLoader.getInstance().displayImage.
		ImageLoader.getInstance().init(config.build());
		// A failed load shows the buttene drawable. RGB_565 stores 2 bytes per pixel instead of 4.
		// resetViewBeforeLoading clears a recycled row's old avatar before the new one arrives.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.buttene)
				// 默认图片
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		// Precondition: the launching intent must carry a "bundle" extra holding a serializable
		// My_Consult_Entiy under "entiy"; otherwise the dereferences below throw
		// NullPointerException.
		Bundle mBundle = this.getIntent().getBundleExtra("bundle");
		// 通过bundle获取数据
		entiy = (My_Consult_Entiy) mBundle.getSerializable("entiy");
		// 信息截取操作
		onlineId = entiy.getOnlineId();
		
		Log.i("asa", onlineId+"");

		// Runs last because loadMessages needs onlineId and the adapter needs mOptions.
		ViewInit();
	}

	/**
	 * Wires the back arrow, loads the messages synchronously, binds them to the list and sets the
	 * handler that opens a chat.
	 */
	private void ViewInit() {
		My_Consult_Back = (ImageView) findViewById(R.id.My_Consult_Back);
		My_Consult_Back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		my_consult_inside_pages_List = (ListView) findViewById(R.id.my_consult_inside_pages_List);

		// Blocks until the request returns. If the request or parsing fails, the list holds only
		// the entries parsed before the failure, possibly none.
		entiysList = loadMessages();

		adapter = new My_consult_inside_pages_Adapter(context, entiysList,
				mOptions);
		my_consult_inside_pages_List.setAdapter(adapter);
		
		my_consult_inside_pages_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The doctor's ids come from the tapped message, so tapping any message from the
				// same doctor opens the same chat.
				int medicId=entiysList.get(position).getMedicId();
				String realName=entiysList.get(position).getRealName();
				int huanXinId=entiysList.get(position).getHuanXinId();				
				SharedPreferences preferences=context.getSharedPreferences("sendxinxi",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=preferences.edit();
				editor.putString("medicId", medicId+"");
				editor.putString("huanXinId", huanXinId+"");
				editor.putString("onlineId", onlineId+"");
				// commit() writes synchronously, so the three values are already stored when
				// ChatActivity is started below.
				editor.commit();
				String huanXinLoginName = entiysList.get(position).getHuanXinLoginName();
				
				// Parameters are appended as raw text; for userId 12, userType "0", medicId 5 and
				// userCaseId 3 the request goes to Chat_Connect +
				// "userId=12&userType=0&medicId=5&userCaseId=3".
				String url=Network_Port.Chat_Connect+"userId="+userId+"&userType="+userType+"&medicId="+medicId+"&userCaseId="+userCaseId;
				try {
					String result=Mytools.postRequest(context, url);
					Log.i("as", result+"----------我的咨询内页建立聊天连接");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The chat SDK is configured again on every click, before the login that needs it.
				EMChat.getInstance().setAutoLogin(true);
				EMChat.getInstance().init(My_consult_inside_pages.this);
				EMChat.getInstance().setDebugMode(true);// 在做打包混淆时，要关闭debug模式，避免消耗不必要的资源
				// The login runs asynchronously; nothing below waits for it, so ChatActivity
				// starts whether the login later succeeds or fails.
				EMChatManager.getInstance().login(userHuanXinLoginName, userHuanXinPassword, new EMCallBack() {// 回调
							@Override
							public void onSuccess() {
								// runOnUiThread queues the loading of groups and conversations
								// onto the main thread.
								runOnUiThread(new Runnable() {
									public void run() {
										EMGroupManager.getInstance()
												.loadAllGroups();
										EMChatManager.getInstance()
												.loadAllConversations();
										Log.i("as",
												"我的咨询-----------------登陆聊天服务器成功！");
										System.out.println("-----登陆---登陆成功");
									}
								});
							}

							@Override
							public void onProgress(int progress, String status) {
							}

							@Override
							public void onError(int code, String message) {
								// The error code and message are not logged, only a fixed text.
								Log.d("main", "登陆聊天服务器失败！");
							}
						});
				// chatType 1 is passed as is, name1 carries the doctor's display name, and the
				// "userId" extra carries the doctor's chat login name rather than the numeric
				// userId field.
				Intent intent = new Intent(My_consult_inside_pages.this,ChatActivity.class);
				// 这里没有传id，传了name值，
				intent.putExtra("chatType", 1);
				intent.putExtra("name1", realName);
				intent.putExtra("userId", huanXinLoginName);// 和属性是一致的
				startActivity(intent);
			}

		});
	}

	/**
	 * 获取咨询内页的消息列表
	 * 
	 * @return
	 */
	private ArrayList<My_consult_inside_entiy> loadMessages() {
		// Filled row by row, so an exception partway returns the messages parsed up to that point.
		ArrayList<My_consult_inside_entiy> arrayList = new ArrayList<My_consult_inside_entiy>();
		String url = Network_Port.My_MWithO;
		Map<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("onlineId", onlineId + "");
		try {
			// onlineId is sent as a form parameter to My_MWithO.
			String result = Mytools.postRequest(context, url, rawParams);
			Log.i("asa", "我的咨询内页------------" + result);

			// Expects a top-level JSON array. Each object must hold all twelve keys with suitable
			// types, because a missing or wrong key makes getInt/getString/getLong throw and ends
			// the loop.
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				int hxmId = jsonObject.getInt("hxmId");
				String hxmText = jsonObject.getString("hxmText");
				String hxmPic = jsonObject.getString("hxmPic");
				String msgType = jsonObject.getString("msgType");
				// Kept as a long; the adapter formats it as milliseconds since the epoch.
				long createDate = jsonObject.getLong("createDate");
				int medicId = jsonObject.getInt("medicId");
				String realName = jsonObject.getString("realName");
				String avatar = jsonObject.getString("avatar");
				int keShiId = jsonObject.getInt("keShiId");
				int zhiChengId = jsonObject.getInt("zhiChengId");
				int huanXinId = jsonObject.getInt("huanXinId");
				String huanXinLoginName = jsonObject.getString("huanXinLoginName");
				My_consult_inside_entiy message = new My_consult_inside_entiy(
						hxmId, hxmText, hxmPic, msgType, createDate, medicId,
						realName, avatar, keShiId, zhiChengId, huanXinId,
						huanXinLoginName);
				arrayList.add(message);
			}
		} catch (Exception e) {
		}
		return arrayList;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
