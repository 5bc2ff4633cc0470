/*
 * Shows the fuwu layout as this activity's screen and adds no behaviour or listeners of its own.
 */
package com.example.zxy.huli;

import android.app.Activity;
import android.os.Bundle;

import com.example.zxy.R;

public class HuLiJiHuaActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwu);//将布局文件放入该Activity
	}
}
