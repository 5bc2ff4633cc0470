/*
 * Plays a video inside the screen, with on-screen playback controls, and shows a title above it.
 * onCreate reads the "uri" and "titll" intent extras and passes the uri string to ViewInit.
 * ViewInit binds the views, sets the video source and starts playback. The back image and the
 * hardware back key both close the activity.
 */
package com.example.zixun.huanzhe_zixun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.zxy.R;

public class zixun_bofangshipin extends Activity {
	private VideoView videoView;
	private MediaController media;
	final String path = "http://static.tripbe.com/videofiles/20121214/9533522808.f4v.mp4";
	private ImageView zixun_item_back;
	private String UriPath;
	private TextView zixun_item_titll;
	private String titll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxun_shipin);

		Intent intent=this.getIntent();
		UriPath=intent.getStringExtra("uri");
		titll=intent.getStringExtra("titll");
		ViewInit(UriPath);
	}

	/**
	 * The parameter path shadows the field of the same name, so the video always comes from the
	 * intent's "uri" extra that onCreate passes in.
	 */
	private void ViewInit(String path) {
		zixun_item_titll = (TextView) this.findViewById(R.id.zixun_item_titll);
		zixun_item_titll.setText(titll);
		zixun_item_back = (ImageView) this.findViewById(R.id.zixun_item_back);
		videoView = (VideoView) this.findViewById(R.id.videoView);
		media = new MediaController(this);
		videoView.setMediaController(media);
		videoView.setVideoURI(Uri.parse(path));
		videoView.requestFocus();
		// Playback is requested before the stream is prepared; VideoView begins playing once
		// preparation finishes.
		videoView.start();
		zixun_item_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zixun_bofangshipin.this.finish();
			}
			
		});

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity is finished on back, and the event is then still handed to the superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			zixun_bofangshipin.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

	

	

}
