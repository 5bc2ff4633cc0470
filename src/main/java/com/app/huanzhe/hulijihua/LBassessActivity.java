/*
 * Shows a menu of assessment entries and opens the matching screen for each. The four entry
 * layouts and the back image share one click listener that switches on the clicked view's id; the
 * back image and the Back key both finish the activity.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.huanzhe.MMSE.MMSE_activity;
import com.example.zxy.R;

public class LBassessActivity extends Activity {
	private LinearLayout YC_pinggu,DD_pinggu,BI_pinggu,huli_MMSE;
	int titll;
	private ImageView assess_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assess_activity);
		Viewinit();
	}
	private void Viewinit() {
		YC_pinggu = (LinearLayout) findViewById(R.id.YC_pinggu);
		DD_pinggu = (LinearLayout) findViewById(R.id.DD_pinggu);
		BI_pinggu = (LinearLayout) findViewById(R.id.BI_pinggu);
		huli_MMSE = (LinearLayout) findViewById(R.id.huli_MMSE);
		assess_back = (ImageView) findViewById(R.id.assess_back);
		YC_pinggu.setOnClickListener(listener);
		DD_pinggu.setOnClickListener(listener);
		BI_pinggu.setOnClickListener(listener);
		assess_back.setOnClickListener(listener);
		huli_MMSE.setOnClickListener(listener);
	}
	/**
	 * Each entry starts its activity with no extras, and a view id without a case does nothing.
	 * The intent field is simply overwritten on each click.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		Intent intent;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.assess_back:
				finish();
				break;
			case R.id.YC_pinggu:
				intent = new Intent(getApplicationContext(),YCPG_pinggu.class);
				startActivity(intent);
				break;
			case  R.id.DD_pinggu:
				intent = new Intent(getApplicationContext(),DD_pinggu.class);
				startActivity(intent);
				break;
			case R.id.BI_pinggu:
				intent = new Intent(getApplicationContext(),BI_pinggu.class);
				startActivity(intent);
				break;
			case R.id.huli_MMSE:
				intent = new Intent(getApplicationContext(),MMSE_activity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
			
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event still reaches the superclass after finish().
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
