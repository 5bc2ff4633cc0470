/*
 * Check-change listener for the three switches on the notification settings screen. One instance
 * serves each switch, and its settingName label picks the preference key. On every change it saves
 * the new boolean. For sound and vibration it also changes the ringer through AudioManager. It
 * then moves the thumb to the matching end of the track, swaps the thumb image and text gravity,
 * and plays a 200 ms slide.
 */
package com.example.zxy.shezhi;

import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.example.zxy.R;

public class sz_inform_ToggleListener implements CompoundButton.OnCheckedChangeListener {
	AudioManager audioMa;
	int volume = 0;

	private Context context ;
	/**
	 * Expected to be "消息提醒", "声音" or "震动". Any other label skips saving and ringer changes, and
	 * when checked sets no ALIGN_LEFT anchor.
	 */
	private String settingName;
	private ToggleButton toggle;
	private ImageButton toggle_Button;

	public sz_inform_ToggleListener(Context context ,String settingName,ToggleButton toggle,ImageButton toggle_Button){
		super();
		
		this.context  = context;
		this.settingName = settingName;
		this.toggle = toggle;
		this.toggle_Button = toggle_Button;
		// The AudioManager is looked up once here, so the context must be able to supply
		// AUDIO_SERVICE when the listener is built.
		audioMa = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volume = audioMa.getStreamVolume(AudioManager.STREAM_RING);
	}
	
	
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView ,boolean isChecked) {

		if("消息提醒".equals(settingName)){
			sz_inform_SettingUtils.set(context, "xiaoxi", isChecked);
		}else if("声音".equals(settingName)){
			sz_inform_SettingUtils.set(context, "shengyin", isChecked);
			// Sound on: normal ringer mode and a request for ring-stream index 500. Flags 0 means
			// no volume UI and no feedback sound. Sound off: silent ringer mode.
			if (isChecked) {
				audioMa.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audioMa.setStreamVolume(AudioManager.STREAM_RING,
				500, 0);
				}
				if(!isChecked){
				audioMa.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
		}else if("震动".equals(settingName)){
			sz_inform_SettingUtils.set(context, "zhendong", isChecked);
			// Vibration writes the same ring stream as sound: on sets ring volume 0 and off
			// requests 500. The two switches can therefore leave the device in a state neither
			// saved flag describes, because whichever changed last wins.
			if(isChecked){
				audioMa.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audioMa.setStreamVolume(AudioManager.STREAM_RING,
				0, 0);
			}else{
				audioMa.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audioMa.setStreamVolume(AudioManager.STREAM_RING,
				500, 0);
			}
		}
		
		// The params object is edited in place and then passed back to setLayoutParams, so the new
		// rules cause a relayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toggle_Button.getLayoutParams();
		if(isChecked){
			params.addRule(RelativeLayout.ALIGN_RIGHT,RelativeLayout.TRUE);
			if("消息提醒".equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_xiaoxi);
			}else if("声音".equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_Shengyin);
			}else if("震动".equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_LEFT,R.id.toggle_zhendong);
			}
		    toggle_Button.setLayoutParams(params);
			toggle_Button.setImageResource(R.drawable.sz_inform_progress_thumb_selector);
			toggle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			
			// The thumb begins 40 dp (converted by dip2px) to the right of its new position and
			// slides back to it over 200 ms.
			TranslateAnimation animation = new TranslateAnimation(sz_inform_DisplayUtils.dip2px(context, 40.0F), 0, 0, 0);
			animation.setDuration(200);
			toggle_Button.startAnimation(animation);
		}else{
			// Unchecked: the thumb's right edge is anchored to its own track's right edge, and
			// ALIGN_LEFT is overwritten with -1.
			if("消息提醒".equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_xiaoxi);
			}else if("声音".equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_Shengyin);
			}else if("震动".equals(settingName)){
				params.addRule(RelativeLayout.ALIGN_RIGHT,R.id.toggle_zhendong);
			}
			params.addRule(RelativeLayout.ALIGN_LEFT,-1);
			toggle_Button.setLayoutParams(params);
			toggle_Button.setImageResource(R.drawable.sz_inform_progress_thumb_off_selector);
			toggle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			
			// The slide starts from the offset dip2px returns for -40 dp and moves to the new
			// position over 200 ms.
			TranslateAnimation animation = new TranslateAnimation(sz_inform_DisplayUtils.dip2px(context, -40.0F), 0, 0, 0);
			animation.setDuration(200);
			toggle_Button.startAnimation(animation);
		}
	}
}
