/*
 * Shows the terms text from the raw resource fuwu_tiaokuan, turned into a String by
 * TxtReader.getString, in one TextView. The back image and the Back key both close the screen.
 */
package com.example.zxy.shezhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.huanzhe.pinggu.TxtReader;
import com.example.zxy.R;

import java.io.InputStream;

public class Set_server extends Activity{
	
	private TextView SE_server;
	private ImageView SE_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sz_server);
		SE_server=(TextView)findViewById(R.id.SE_server);
		SE_back=(ImageView)findViewById(R.id.SE_back);
		InputStream inputStream = getResources().openRawResource(R.raw.fuwu_tiaokuan);		
		String string = TxtReader.getString(inputStream);
		SE_server.setText(string);
		SE_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The qualified Set_server.this is needed because a bare this here is the
				// anonymous click listener.
				Set_server.this.finish();
				
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() runs on Back, and the key is still forwarded to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
