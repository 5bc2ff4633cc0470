package com.example.zxy.fuwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.example.zxy.R;

/**
 * Screen shown from the layout alone; its only behaviour is the back key, which closes it and so
 * returns to the detail page below it.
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

	//点击返回按键，关闭并回到详情页面
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes this screen, which shows the detail page it was opened from with that page's
		// own extras; the key event still goes on to the default handler afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			denglu.this.finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
