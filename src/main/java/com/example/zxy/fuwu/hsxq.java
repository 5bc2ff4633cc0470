/*
 * Shows one doctor's details and starts a chat with that doctor. onCreate copies the doctor's
 * fields from the launching intent's extras into fields, and Viewinti fills the views from those
 * fields and starts a background avatar load. The consult button reads the "login" preferences and
 * takes one of three paths: a dialog offering the login screen when not logged in; a dialog
 * offering the health record screen when userCaseStatus is "0"; otherwise it posts a chat-connect
 * request, saves the doctor's ids to "sendxinxi", starts the chat server login and opens
 * ChatActivity.
 */
package com.example.zxy.fuwu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import chat.ChatActivity;

import com.app.huanzhe.hulijihua.denglu_zhuce;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.example.zixun.Util.zixun_LoadImage;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.example.zxy.my.jiankangdangan;
import com.pririlio.port.Network_Port;

import java.util.Iterator;
import java.util.List;

public class hsxq extends Activity 
{
	// 可视组件及数据
	private Context context;
	Intent intent;
	private String avatar;
	String huanXinLoginName;
	String realName;
	String keShiName;
	String zhiChengName;
	String cerStatus;
	String jianjie;
	String huanXinId;
	/**
	 * Taken from the extras; goes into the chat-connect URL and into the "sendxinxi" preferences.
	 */
	private String medicId;
	boolean Islog_in;      //是否登录成功
	String userType;
	private zixun_LoadImage loadImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hsxq);
		loadImage=new zixun_LoadImage(hsxq.this);
		context = this;
		intent = new Intent();
		intent = getIntent();
		// The extras must carry realName, keShiName, huanXinLoginName and zhiChengName. The Log.i
		// calls below pass these values as their messages, and jianJie is compared with equals in
		// Viewinti.
		Bundle bundle = intent.getExtras();// 得到传过来的bundle
		realName = bundle.getString("realName");
		Log.i("aaa", realName);
		keShiName=bundle.getString("keShiName");
		Log.i("aaa", keShiName);
		zhiChengName=bundle.getString("zhiChengName");
		cerStatus=bundle.getString("cerStatus");
		jianjie=bundle.getString("jianJie");
		huanXinLoginName=bundle.getString("huanXinLoginName");
		Log.i("aaa", huanXinLoginName);
		Log.i("aaa", zhiChengName);
		avatar=bundle.getString("avatar");
		medicId=bundle.getString("medicId");
		userType=bundle.getString("userType");
		huanXinId=bundle.getString("huanXinId");
		Viewinti();
	}
	private void Viewinti()
	{
		ImageView fanhui = (ImageView)findViewById(R.id.fanhui);
		final TextView name=(TextView)findViewById(R.id.name);
		final TextView keshiname=(TextView)findViewById(R.id.keShiName);
		final TextView zhichengname=(TextView)findViewById(R.id.zhiChengName);
		Button cz=(Button)findViewById(R.id.btn_name);
		TextView jianjiename=(TextView)findViewById(R.id.jianjie);
		ImageView IV_head=(ImageView)findViewById(R.id.user_image);
		name.setText(realName);
		// Department and title are joined with no separator, so "Neuro" and "Chief" show as
		// "NeuroChief".
		keshiname.setText(keShiName+zhiChengName);
		// "-1" marks a doctor with no introduction, and the field is then left blank.
		if(jianjie.equals("-1"))
		{
			jianjiename.setText("");
		}
		else
		{
			jianjiename.setText(jianjie);
		}
		// The avatar loads off the UI thread; the task puts the result into IV_head when it
		// finishes.
		ImageAsyncTask imageAsyncTask=new ImageAsyncTask(IV_head) ;
		imageAsyncTask.execute(avatar);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hsxq.this.finish();
			}
		});
		//点击咨询进入聊天界面
		cz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder=new AlertDialog.Builder(hsxq.this);
				SharedPreferences loginsp=context.getSharedPreferences("login", Context.MODE_PRIVATE);
				final String huanXinLoginNames=loginsp.getString("huanXinLoginName", "");
				final String huanXinPasswords=loginsp.getString("huanXinPassword", "");
				String userCaseStatus=loginsp.getString("userCaseStatus", "0");
				// Missing values fall back to 0 or "0". The local userType hides the field filled
				// from the extras, so the URL below uses the stored value.
				final int userCaseId=loginsp.getInt("userCaseId", 0);
				final int userId=loginsp.getInt("userId", 0);
				final String userType=loginsp.getString("userType", "0");
				// getisLogin also stores the flag in the Islog_in field.
				Islog_in = getisLogin();
			System.out.println("------------"+Islog_in);
			     if(Islog_in)
			     {
			    	 if(userCaseStatus.equals("0"))
			    	 {
			    		 builder.setMessage("请填写病例");
						 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												
												
											}
										});
						 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent1 = new Intent(getApplicationContext(), jiankangdangan.class);
			                		startActivity(intent1);
									
								}
							});
			    		builder.create().show();
			    	 }
			    	 else
			    	 {
			    		 
							// With userId 5, userType "1", medicId "m7" and userCaseId 9, this
							// gives Chat_Connect + "userId=5&userType=1&medicId=m7&userCaseId=9".
							String uri=Network_Port.Chat_Connect+"userId="+userId
									+"&userType="+userType+"&medicId="+medicId+
									"&userCaseId="+userCaseId;
							try
							{
								// The reply is only logged. A failure is caught, and the chat
								// still opens.
								String httpclint_str=Mytools.postRequest(context, uri);
								
								Log.i("as", "我的服务聊天连接-------"+httpclint_str);
							}
							catch (Exception e) {
								e.printStackTrace();
							}
							
							// Stores the doctor's medicId and huanXinId, with onlineId "0", for
							// later screens. commit writes them before the chat screen starts.
							SharedPreferences chatsp=getSharedPreferences("sendxinxi", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = chatsp.edit();	
							editor.putString("medicId", medicId);
							editor.putString("huanXinId", huanXinId);
							editor.putString("onlineId", "0");
							editor.commit();
							
							//登录聊天服务器
							EMChat.getInstance().setAutoLogin(true);
					    	// The SDK is initialised before the login call below.
					    	EMChat.getInstance().init(hsxq.this);
							EMChat.getInstance().setDebugMode(true);
							// The login runs asynchronously. onSuccess loads groups and
							// conversations on the UI thread through runOnUiThread. onError only
							// logs.
							EMChatManager.getInstance().login(huanXinLoginNames, huanXinPasswords, new EMCallBack() {
								@Override
								public void onSuccess() {
										runOnUiThread(new Runnable() {
										public void run() 
										{
											// ** 第一次登录或者之前logout后，加载所有本地群和回话
											// ** manually load all local groups and
											EMGroupManager.getInstance().loadAllGroups();
											EMChatManager.getInstance().loadAllConversations();
											Log.i("as", "-----登陆---登陆成功----服务聊天");
										System.out.println("-----登陆---登陆成功");
										}
										});
								}
								
								@Override
								public void onProgress(int progress, String status) {
								}
								
								@Override
								public void onError(int code, String message) {
									Log.d("main", "登陆聊天服务器失败！");
								}
							});
							
							// This starts at once, without waiting for the login result. The
							// "userId" extra is the doctor's huanXinLoginName from the launching
							// extras, not the name used to log in.
							Intent intent = new Intent(hsxq.this,ChatActivity.class);
							intent.putExtra("chatType", 1); //这句 不能少  用来跳转到聊天页面进行单聊的
							intent.putExtra("name1",realName);
							intent.putExtra("userId",huanXinLoginName);				
							startActivity(intent);
			    	 }
			    	
			     }
			     
			     else
			     {
			    		 builder.setMessage("请登录后在咨询");
			    		 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													
												}
											});
			    		 builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Opens the login/registration screen. This screen stays
									// underneath, so the user comes back to it.
									Intent intent = new Intent(getApplicationContext(), denglu_zhuce.class);
			                		startActivity(intent);
									
								}
							});
			    		builder.create().show();
			    	 }
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//如果点击了返回键
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// finish runs first, and the key still goes to the default handler.
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads isLogin, which is false when it has never been saved, and also stores it in Islog_in.
	 */
	public boolean getisLogin(){//判断是否已经登录
	    SharedPreferences pref = context.getSharedPreferences("login", Context.MODE_PRIVATE);
	    Islog_in = pref.getBoolean("isLogin", false);
	    return Islog_in;
	}
	 
	    //获取应用程序名称
	    private String getAppName(int pID) {
	        // Walks the running processes for the one whose pid is pID and returns its process
	        // name, or null when none matches. The label lookup's result is discarded, but if it
	        // throws, that entry is skipped.
	        String processName = null;
	        ActivityManager am = (ActivityManager) this
	        .getSystemService(Activity.ACTIVITY_SERVICE);
	        List l = am.getRunningAppProcesses();
	        Iterator i = l.iterator();
	        PackageManager pm = this.getPackageManager();
	        while (i.hasNext()) {
	        ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
	            .next());
	        try {
	         if (info.pid == pID) {
	          pm.getApplicationLabel(pm
	            .getApplicationInfo(info.processName,
	              PackageManager.GET_META_DATA));
	          processName = info.processName;
	          return processName;
	         }
	        } catch (Exception e) {
	        }
	        }
	        return processName;
	    }
	    /**
	     * Loads one bitmap in the background with loadImage and sets it on the ImageView given to
	     * the constructor.
	     */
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
	            // Only the first URL passed to execute is used.
	            url = params[0];

	            Bitmap bitmap=null;
	            try {
	                // If loading throws, bitmap stays null, and onPostExecute then sets null,
	                // which clears the view.
	                bitmap=loadImage.getBitmap(url );
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return bitmap;
	        }
	        //显示Bitmap
	        @Override
	        protected void onPostExecute(Bitmap result) {
	            super.onPostExecute(result);
	            imageView.setImageBitmap(result);
	        }
	    }
	}
