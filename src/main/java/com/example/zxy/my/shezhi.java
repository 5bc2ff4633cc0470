/*
 * Settings screen: shows the cache size measured once in onCreate and handles every row through
 * one click listener that switches on the view id. Rows open the notice, service and about
 * activities, clear the cache and reset the label, or show the app version in a toast. Logout, the
 * only network step, clears the login flags in two preference files, posts the user to the logout
 * address, switches MainActivity to its "服务" tab and closes this screen.
 */
package com.example.zxy.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zxy.MainActivity;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.example.zxy.shezhi.DataCleanManager;
import com.example.zxy.shezhi.Set_about;
import com.example.zxy.shezhi.Set_inform;
import com.example.zxy.shezhi.Set_server;
import com.pririlio.port.Network_Port;

import java.util.HashMap;
import java.util.Map;

/*
*页面内容：设置页面
*需要处理事件：只有注销是调用网络接口
*/
public class shezhi extends Activity {
	private LinearLayout SZ_inform, SZ_cache, SZ_serve, SZ_about, SZ_versions;
	private ImageView SZ_back, SZ_cancel;
	private int userId;
	private String userType;
	private static Context context;
	private TextView packge_cache;
	private String me_cache;

	@Override//onCreate重写方法
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shizhi);
		context = this;
		//获取缓存大小
		try {
			// Measured once; if it throws, me_cache stays null and the label shows empty text.
			me_cache = DataCleanManager.getTotalCacheSize(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//申明控件
		ViewInit();
	}
	/**
	 * 函数功能：申明控件
	 */
	private void ViewInit() {
		//申明目录栏中的返回按钮
		SZ_back = (ImageView) findViewById(R.id.SZ_back);
		//添加监听
		SZ_back.setOnClickListener(listener);
		//申明清理缓存
		packge_cache = (TextView) findViewById(R.id.packge_cache);
		//添加缓存界面
		packge_cache.setText(me_cache);

		//界面相对适应控件申明
		SZ_inform = (LinearLayout) findViewById(R.id.SZ_inform);
		SZ_cache = (LinearLayout) findViewById(R.id.SZ_cache);
		SZ_serve = (LinearLayout) findViewById(R.id.SZ_serve);
		SZ_about = (LinearLayout) findViewById(R.id.SZ_about);
		SZ_versions = (LinearLayout) findViewById(R.id.SZ_versions);
		SZ_cancel = (ImageView) findViewById(R.id.SZ_cancel);

		//对上面的相对布局添加事件
		SZ_inform.setOnClickListener(listener);
		SZ_cache.setOnClickListener(listener);
		SZ_serve.setOnClickListener(listener);
		SZ_about.setOnClickListener(listener);
		SZ_versions.setOnClickListener(listener);
		SZ_cancel.setOnClickListener(listener);
	}
	//添加监听事件
	private View.OnClickListener listener = new View.OnClickListener() {
		// Shared by the cases that start an activity; each of them sets it again before use.
		Intent intent;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.SZ_back:
				finish();
				break;
			case R.id.SZ_inform:
				intent = new Intent(getApplicationContext(), Set_inform.class);
				startActivity(intent);
				break;
			case R.id.SZ_cache:
				try {
					//清理缓存（对DataCleanManager.clearAllCache(context)的调用）
					DataCleanManager.clearAllCache(context);
					//弹出窗口
					AlertDialog.Builder builder = new AlertDialog.Builder(shezhi.this);
					builder.setMessage("清理成功");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							});
					builder.create().show();
					// The label is set to "0K" rather than measured again, and only after
					// clearAllCache returns, because an exception skips both the dialog and this
					// line.
					packge_cache.setText("0K");
				} catch (Exception e) {
					e.printStackTrace();
				}
					break;
			case R.id.SZ_serve:
				intent = new Intent(shezhi.this, Set_server.class);
				startActivity(intent);
				break;
			case R.id.SZ_about:
				intent = new Intent(shezhi.this, Set_about.class);
				startActivity(intent);
				break;
			case R.id.SZ_versions:
				//读取当前版本
				try {
					//获取包管理器
					PackageManager manager = context.getPackageManager();
					//根据包的名字调用的版本
					PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
					//获取版本号
					String versionName = info.versionName;
					Toast.makeText(context, "版本 " + versionName, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.SZ_cancel:
				//注销
				zhuxiao();
				break;
			}
		}
	};
	/**
	 * Back just finishes this screen; super.onKeyDown is still called afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//当点击物理键之后，释放资源。
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	//注销
	private void zhuxiao() {
		//抽取SharedPreferences数据
		SharedPreferences preferences = context.getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		//得到preferences中的userId
		userId = preferences.getInt("userId", 0);
		//得到preferences中的userType
		userType = preferences.getString("userType", "");
		//得到Editor对象
		SharedPreferences.Editor editor = preferences.edit();

		//利用isLogin判断是否已经登录
		editor.putBoolean("isLogin", false);
		// commit writes at once, so isLogin is already false on disk before the server is
		// contacted, even if that request fails.
		editor.commit();
		// 本地还登陆了环信
		SharedPreferences mPreferences = context.getSharedPreferences(
				"HuanXinZC", Activity.MODE_PRIVATE);
		// A second preference file holds a separate login flag that must also be reset.
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean("huanxin", false);
		mEditor.commit();
		//对Toast显示进行简单描述
		Toast.makeText(context, "注销成功", Toast.LENGTH_LONG).show();
		// 网络判断部分，网络接口退出登录方法
		String url = Network_Port.My_OutLogin;//得到接口路径
		//声明Map集合对象（集合中的元素维护着和另一个对象的映射关系）
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId + "");
		map.put("userType", userType);
		//调取静态类的网络请求方法
		String reply;
		try {
			// userId and userType were read before the flags were reset; any request failure is
			// ignored, so the local logout and tab switch still happen.
			reply = Mytools.postRequest(context, url, map);
			Log.i("asa", reply + "-----注册------");
		} catch (Exception e) {
		}
		// 注销之后切换到“服务”标签
		MainActivity.tabHost.setCurrentTabByTag("服务");//参数是添加标签的时候设置的
		MainActivity.fuwu.setChecked(true);
		finish();
	}
}
