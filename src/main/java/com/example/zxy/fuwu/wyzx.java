/*
 * Collects a consultation request: two radio groups, a description and an age field, and a picture
 * chosen from the gallery. onCreate records, once, the text of the checked button in each radio
 * group into msgString and msgString1. Clicks go through onClick: the back icon and the back key
 * both return to MainActivity and finish, the consult button opens ChatActivity, and the picture
 * button starts a gallery pick whose result onActivityResult decodes and shows in the tjtp2
 * preview.
 */
package com.example.zxy.fuwu;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import chat.ChatActivity;

import com.easemob.EMConnectionListener;
import com.example.zxy.MainActivity;
import com.example.zxy.R;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class wyzx extends Activity implements View.OnClickListener {

	Intent intent;

	RadioGroup radiogroup;
	RadioGroup radiogroup1;
	EditText miaoshu;
	EditText add_age;
	/**
	 * Each stays empty if no button in its group is checked when the screen is created.
	 */
	String msgString = "";
	String msgString1 = "";
	int len;// 性别
	int len1;// 文件类型

	HttpClient httpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.woyaozixun);
		intent = new Intent();

		httpClient = new DefaultHttpClient();
		ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
		ImageView tjtp = (ImageView) findViewById(R.id.tjtp);
		Button zixun_name = (Button) findViewById(R.id.zixun_name);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radiogroup1 = (RadioGroup) findViewById(R.id.radiogroup1);
		miaoshu = (EditText) findViewById(R.id.miaoshu);
		add_age = (EditText) findViewById(R.id.add_age);
		fanhui.setOnClickListener(this);
		tjtp.setOnClickListener(this);
		zixun_name.setOnClickListener(this);


		// Both loops stop at the first checked button, so with several checked only the earliest
		// child's text is kept.
		len = radiogroup.getChildCount();
		len1 = radiogroup1.getChildCount();
		for (int i = 0; i < len; i++) {
			RadioButton radioButton = (RadioButton) radiogroup.getChildAt(i);
			if (radioButton.isChecked()) {
				msgString = radioButton.getText().toString();
				break;
			}
		}
		for (int i = 0; i < len1; i++) {
			RadioButton radioButton = (RadioButton) radiogroup1.getChildAt(i);
			if (radioButton.isChecked()) {
				msgString1 = radioButton.getText().toString();
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fanhui:
			// The same intent field serves the back icon and the back key, each pointing it at
			// MainActivity before starting it.
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.zixun_name:

			Intent chatIntent = new Intent(this, ChatActivity.class);
			// The chat screen is opened with chat type 1 and a fixed user id, not with anything
			// entered on this form.
			chatIntent.putExtra("chatType", 1);
			chatIntent.putExtra("userId", "example_user");
			startActivity(chatIntent);

			break;
		case R.id.tjtp:
			// The request code 1 set here is the one onActivityResult checks before reading the
			// picked image.
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, 1);

			break;
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a different request code or a missing result intent leaves the screen
		// as it is.
		if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			// The picked image's file path is read from the MediaStore DATA column, and that file
			// is decoded at full size. A pick with no row or no such column leaves the preview
			// unchanged.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// found is false when the query returns no rows, which leaves picturePath null.
			boolean found = cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;

			cursor.close();

			if (picturePath != null) {
				ImageView imageView = (ImageView) findViewById(R.id.tjtp2);
				imageView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
			}

		}

	}

	/**
	 * 物理返回键监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// The back key returns to MainActivity and finishes this screen, and then is still
			// passed on to super.
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();

			break;

		}

		return super.onKeyDown(keyCode, event);
	}

	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {

		}

		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (error != -1023) {
					}
				}
			});
		}
	}
}
