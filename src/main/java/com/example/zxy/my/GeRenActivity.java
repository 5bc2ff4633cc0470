/*
 * Acts as a personal menu screen: it inflates the geren layout and routes a tap on any of eight
 * views to another screen. onCreate must call setContentView before ViewInit, because ViewInit
 * looks up each view by id in that layout. ViewInit stores each view in a field and attaches one
 * shared click listener to all eight. The listener picks a destination from the tapped view's id.
 * Seven ids open an activity in this app, and the reputation row instead opens the app-store
 * details page for this app's own package.
 */
package com.example.zxy.my;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.zxy.R;

public class GeRenActivity extends Activity {
	
	
	/**
	 * Only the message entry is an ImageView, so its field and cast differ from the seven
	 * LinearLayout rows.
	 */
	private ImageView My_message;
	private LinearLayout My_personage;
	private LinearLayout My_consult;
	private LinearLayout My_community;
	private LinearLayout My_health;
	private LinearLayout My_good_reputation;
	private LinearLayout My_feedback;
	private LinearLayout My_set;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.geren);
		
		ViewInit();
	}
	
	/**
	 * Every view found here gets the same listener, so a new clickable row needs both a lookup
	 * here and a case in the listener's switch.
	 */
	private void ViewInit(){
		My_message = (ImageView) findViewById(R.id.My_message);
		My_message.setOnClickListener(listener);
		My_personage = (LinearLayout)findViewById(R.id.My_personage);
		My_personage.setOnClickListener(listener);
		My_consult = (LinearLayout)findViewById(R.id.My_consult);
		My_consult.setOnClickListener(listener);
		My_community = (LinearLayout) findViewById(R.id.My_community);
		My_community.setOnClickListener(listener);
		My_health = (LinearLayout) findViewById(R.id.My_health);
		My_health.setOnClickListener(listener);
		My_good_reputation = (LinearLayout) findViewById(R.id.My_good_reputation);
		My_good_reputation.setOnClickListener(listener);
		My_feedback = (LinearLayout) findViewById(R.id.My_feedback);
		My_feedback.setOnClickListener(listener);
		My_set = (LinearLayout) findViewById(R.id.My_set);
		My_set.setOnClickListener(listener);
	}
	/**
	 * Declared as a field initializer, so it already exists when onCreate calls ViewInit and hands
	 * it to each view.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			// A new Intent is built per tap. Each case sets only its target (a class, or the store
			// page), so no extras are passed.
			Intent intent = new Intent();
			// Dispatch uses the tapped view's resource id, so every case label must match an id
			// registered in ViewInit.
			switch (v.getId()) {
			case R.id.My_message:
				intent.setClass(GeRenActivity.this, System_Messageses.class);
				startActivity(intent);
				break;
			case R.id.My_personage:
				intent.setClass(GeRenActivity.this, gerenziliao.class);
				startActivity(intent);
				break;
			case R.id.My_consult:
				intent.setClass(GeRenActivity.this, My_consult.class);
				startActivity(intent);
				break;
			case R.id.My_community:
				intent.setClass(GeRenActivity.this, My_community.class);
				startActivity(intent);
				break;
			case R.id.My_health:
				intent.setClass(GeRenActivity.this, jiankangdangan.class);
				startActivity(intent);
				break;
			case R.id.My_good_reputation:
				// This is the only branch with an implicit intent: ACTION_VIEW with a market URI
				// lets the system choose the app that shows the store page.
				intent.setAction(Intent.ACTION_VIEW);
				// getPackageName() keeps the store link on this app's own listing, whatever
				// package the build uses.
				intent.setData(Uri.parse("market://details?id=" + getPackageName()));
				startActivity(intent);
				break;
			case R.id.My_feedback:
				intent.setClass(GeRenActivity.this, yijianfankui.class);
				startActivity(intent);
				break;
			case R.id.My_set:
				intent.setClass(GeRenActivity.this, shezhi.class);
				startActivity(intent);
				break;
			// Ids with no case do nothing, because the intent is never started.
			default:
				break;
			}
		}
	};
}
