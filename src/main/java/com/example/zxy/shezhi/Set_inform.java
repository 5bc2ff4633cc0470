/*
 * A settings screen with three on/off switches: message alerts, sound and vibration. Each switch
 * is a ToggleButton drawn as a track plus an ImageButton drawn as its sliding thumb. onCreate
 * reads each saved boolean through sz_inform_SettingUtils and places each thumb to match, without
 * animation. setListeners then attaches one sz_inform_ToggleListener per switch, which saves later
 * changes, adjusts the ringer and moves the thumb. Tapping a thumb only flips its ToggleButton, so
 * every change, whether on the track or the thumb, goes through that one listener.
 */
package com.example.zxy.shezhi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.example.zxy.R;

public class Set_inform extends Activity {
	
	/**
	 * Track widgets. Their checked state is the setting's current value.
	 */
	ToggleButton toggle_xiaoxi;
	ToggleButton toggle_Shengyin;
	ToggleButton toggle_zhendong;
	
	/**
	 * Thumb widgets, moved between the two ends of their track by changing RelativeLayout rules.
	 */
	ImageButton toggleButton_xiaoxi;
	ImageButton toggleButton_Shengyin;
	ImageButton toggleButton_zhendong;
	 SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sz_inform);
		toggle_xiaoxi = (ToggleButton)findViewById(R.id.toggle_xiaoxi);
		toggle_Shengyin = (ToggleButton)findViewById(R.id.toggle_Shengyin);
		toggle_zhendong = (ToggleButton)findViewById(R.id.toggle_zhendong);
		
		toggleButton_xiaoxi = (ImageButton)findViewById(R.id.toggleButton_xiaoxi);
		toggleButton_Shengyin = (ImageButton)findViewById(R.id.toggle_buttonshengyin);
		toggleButton_zhendong = (ImageButton)findViewById(R.id.toggle_buttonzhendong);
		// The keys "xiaoxi", "shengyin" and "zhendong" must match the keys
		// sz_inform_ToggleListener writes. A setting that was never saved reads as false (off).
		boolean isxiaoxi = sz_inform_SettingUtils.get(this,"xiaoxi" ,false);
		toggle_xiaoxi.setChecked(isxiaoxi);
		
		RelativeLayout.LayoutParams xiaoxiParams = (RelativeLayout.LayoutParams) toggleButton_xiaoxi.getLayoutParams();
		
		boolean isshengyin = sz_inform_SettingUtils.get(this,"shengyin" ,false); 
		toggle_Shengyin.setChecked(isshengyin);
		RelativeLayout.LayoutParams shengyinParams = (RelativeLayout.LayoutParams) toggleButton_Shengyin.getLayoutParams();
	
		
		boolean iszhendong = sz_inform_SettingUtils.get(this,"zhendong" ,false);
		toggle_zhendong.setChecked(iszhendong);
		RelativeLayout.LayoutParams zhendongParams = (RelativeLayout.LayoutParams) toggleButton_zhendong.getLayoutParams();
		// This runs after the three setChecked calls, so restoring saved state does not fire the
		// listeners. If it ran earlier, a saved "on" would be written again and would also change
		// the device ringer on every launch.
		setListeners();
		// The checked branch mirrors the layout sz_inform_ToggleListener sets for a checked
		// switch: "on" thumb image, text gravity right. The unchecked branch uses the "off" image
		// and left gravity.
		if(isxiaoxi){
			xiaoxiParams.addRule(RelativeLayout.ALIGN_RIGHT,RelativeLayout.TRUE);
			xiaoxiParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_xiaoxi);
			toggleButton_xiaoxi.setLayoutParams(xiaoxiParams);
			toggleButton_xiaoxi.setImageResource(R.drawable.sz_inform_progress_thumb_selector);
			toggle_xiaoxi.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}else{
			xiaoxiParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_xiaoxi);
			// addRule replaces any ALIGN_LEFT value already in these params, so the unchecked
			// layout does not keep the left anchor that the checked layout uses.
			xiaoxiParams.addRule(RelativeLayout.ALIGN_LEFT,-1);
			toggleButton_xiaoxi.setLayoutParams(xiaoxiParams);
			toggleButton_xiaoxi.setImageResource(R.drawable.sz_inform_progress_thumb_off_selector);
			toggle_xiaoxi.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		
		// Same placement logic for the sound switch.
		if(isshengyin){
			shengyinParams.addRule(RelativeLayout.ALIGN_RIGHT,RelativeLayout.TRUE);
			shengyinParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_Shengyin);
			toggleButton_Shengyin.setLayoutParams(shengyinParams);
			toggleButton_Shengyin.setImageResource(R.drawable.sz_inform_progress_thumb_selector);
			toggle_Shengyin.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}else{
			shengyinParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_Shengyin);
			shengyinParams.addRule(RelativeLayout.ALIGN_LEFT,-1);
			toggleButton_Shengyin.setLayoutParams(shengyinParams);
			toggleButton_Shengyin.setImageResource(R.drawable.sz_inform_progress_thumb_off_selector);
			toggle_Shengyin.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		
		// Same placement logic for the vibration switch.
		if(iszhendong){
			zhendongParams.addRule(RelativeLayout.ALIGN_RIGHT,RelativeLayout.TRUE);
			zhendongParams.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_zhendong);
			toggleButton_zhendong.setLayoutParams(zhendongParams);
			toggleButton_zhendong.setImageResource(R.drawable.sz_inform_progress_thumb_selector);
			toggle_zhendong.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}else{
			zhendongParams.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_zhendong);
			zhendongParams.addRule(RelativeLayout.ALIGN_LEFT,-1);
			toggleButton_zhendong.setLayoutParams(zhendongParams);
			toggleButton_zhendong.setImageResource(R.drawable.sz_inform_progress_thumb_off_selector);
			toggle_zhendong.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}	
	}
	public void setListeners(){
		// The label strings are how sz_inform_ToggleListener tells the switches apart. They must
		// be exactly "消息提醒", "声音" and "震动", or that listener saves nothing and only half-updates
		// the layout.
		toggle_xiaoxi.setOnCheckedChangeListener(new sz_inform_ToggleListener(this,"消息提醒",toggle_xiaoxi,toggleButton_xiaoxi));
		toggle_Shengyin.setOnCheckedChangeListener(new sz_inform_ToggleListener(this,"声音",toggle_Shengyin,toggleButton_Shengyin));
		toggle_zhendong.setOnCheckedChangeListener(new sz_inform_ToggleListener(this,"震动",toggle_zhendong,toggleButton_zhendong));
		
		
		// Thumb clicks only toggle the track. The resulting check change reaches the track's
		// listener, which does the saving and repositioning, so the thumb never updates itself
		// here.
		View.OnClickListener xiaoxiListener= new View.OnClickListener(){
			   public void onClick(View v){
				   toggle_xiaoxi.toggle();
				   
				  
			   }; 
			  };
			  
			  
			  View.OnClickListener shengyinListener= new View.OnClickListener(){
				   public void onClick(View v){
					toggle_Shengyin.toggle();
					
					 
				   };
				    }; 
				    
				    
				    
				    View.OnClickListener zhendongListener= new View.OnClickListener(){
						   public void onClick(View v){
						   toggle_zhendong.toggle();
						   
						   
						   };
						   }; 
				    toggleButton_xiaoxi.setOnClickListener(xiaoxiListener);
				    toggleButton_Shengyin.setOnClickListener(shengyinListener);
				    toggleButton_zhendong.setOnClickListener(zhendongListener);
				    
	}
	/**
	 * Calls finish() on Back but still passes every key, Back included, on to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
