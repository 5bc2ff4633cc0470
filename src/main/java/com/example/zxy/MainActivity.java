package com.example.zxy;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.app.huanzhe.hulijihua.denglu_zhuce;
import com.app.huanzhe.hulijihua.huli_jihua;
import com.example.zixun.huanzhe_zixun.huanzhe_zixun_acivity;
import com.example.zxy.fuwu.FuWuActivity;
import com.example.zxy.my.GeRenActivity;
import com.example.zxy.shequ.SheQuActivity;

/**
 * Hosts five tabs tagged "服务", "护理计划", "资讯", "社区" and "我", and the radio group switches between
 * them by tag.
 */
public class MainActivity extends TabActivity {
	TabHost.TabSpec spec;
	public static  TabHost tabHost;
	Intent intent;
	public static RadioButton fuwu;
	public boolean isdenglu ;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// fuwu is the button for the "服务" tab, and the login dialogs re-check it to fall back to
		// that tab.
		fuwu=(RadioButton) findViewById(R.id.main_tab_addExam);
		tabHost = getTabHost();
		// 服务
		intent = new Intent().setClass(this, FuWuActivity.class);
		spec = tabHost.newTabSpec("服务").setIndicator("服务")
				.setContent(intent);
		tabHost.addTab(spec);
		// 护理计划
		intent = new Intent().setClass(this, huli_jihua.class);
		spec = tabHost.newTabSpec("护理计划").setIndicator("护理计划")
				.setContent(intent);
		tabHost.addTab(spec);
		
		// 资讯
		intent = new Intent().setClass(this, huanzhe_zixun_acivity.class);
		spec = tabHost.newTabSpec("资讯").setIndicator("资讯")
				.setContent(intent);
		tabHost.addTab(spec);
		// 社区
		intent = new Intent().setClass(this, SheQuActivity.class);
		spec = tabHost.newTabSpec("社区").setIndicator("社区")
				.setContent(intent);
		tabHost.addTab(spec);
		// 个人
		intent = new Intent().setClass(this, GeRenActivity.class);
		spec = tabHost.newTabSpec("我").setIndicator("我")
				.setContent(intent);
		tabHost.addTab(spec);
		// Tab 0 is "服务", which matches the button that fuwu refers to.
		tabHost.setCurrentTab(0);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// main_geren opens "我" and main_tab_settings opens "社区" only while "isLogin" is
				// true. Otherwise a dialog appears and the selection returns to fuwu.
				switch (checkedId) {
				
				case R.id.main_tab_addExam:
					tabHost.setCurrentTabByTag("服务");
					break;
				case R.id.main_tab_myExam:

					tabHost.setCurrentTabByTag("护理计划");
					break;

				case R.id.main_tab_message:

					tabHost.setCurrentTabByTag("资讯");
					break;

				case R.id.main_geren: {
					// The flag is read on every tap instead of being cached, so a login completed
					// in another activity takes effect on the next tap.
					SharedPreferences preferences= getSharedPreferences("login", MODE_PRIVATE);
					isdenglu=preferences.getBoolean("isLogin", false);
					if (!isdenglu) {
						AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
						builder.setTitle("请登录后查看");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								intent=new Intent().setClass(MainActivity.this,denglu_zhuce.class);
								MainActivity.this.startActivity(intent);
								// Checking fuwu fires this listener again with main_tab_addExam,
								// which switches to "服务".
								MainActivity.fuwu.setChecked(true);
							}
						});
						builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								MainActivity.fuwu.setChecked(true);
							}
						});
						builder.create().show();
						break;
					}else {
						tabHost.setCurrentTabByTag("我");
						break;
					}
				}
					
				case R.id.main_tab_settings: {
					SharedPreferences preferences= getSharedPreferences("login", MODE_PRIVATE);
					isdenglu=preferences.getBoolean("isLogin", false);
					if (!isdenglu) {
						AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
						builder.setTitle("请登录后查看");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								intent=new Intent().setClass(MainActivity.this,denglu_zhuce.class);
								MainActivity.this.startActivity(intent);
								MainActivity.fuwu.setChecked(true);
							}
						});
						builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								MainActivity.fuwu.setChecked(true);
							}
						});
						builder.create().show();
						break;
					}else {
						tabHost.setCurrentTabByTag("社区");
						break;
					}
				}
				// Any other checked id falls back to "服务".
				default:

					tabHost.setCurrentTabByTag("服务");
					break;
				}

			}
		});

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
}
