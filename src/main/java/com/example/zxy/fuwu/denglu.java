package com.example.zxy.fuwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.zxy.R;

/**
 * Screen shown from the layout alone; its only behaviour is the back key, which returns to the
 * detail page.
 */
public class denglu extends Activity 
{

	Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_dialogs_custom);	
		intent = new Intent();
	}

	//点击返回按键，跳转到详情页面并关闭
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens hsxq and closes this screen; the key event still goes on to the default
		// handler afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			intent.setClass(denglu.this, hsxq.class);
			startActivity(intent);
			denglu.this.finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
