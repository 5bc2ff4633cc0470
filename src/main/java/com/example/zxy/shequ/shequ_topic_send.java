/*
 * Lets the user write a community topic with a title, text and picked images, then sends it to the
 * server. Clicking the add button empties the thumbnail row and opens the image picker, and
 * onActivityResult draws one thumbnail per path in the picker adapter's static selection list.
 * Submit checks the title and the content-or-thumbnail rule, then a worker thread packs the form
 * fields, the picked files and the six_parameter entries into a UploadUtil.uploadFile call. Only
 * success comes back through the handler, which clears the shared selection and closes the screen;
 * back does the same clearing without posting.
 */
package com.example.zxy.shequ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.utilsImageLoader;
import com.example.utils.utilsMyAdapter;
import com.example.utilsimageloader.utilsImageActivity;
import com.example.zixun.Util.UploadUtil;
import com.example.zxy.R;
import com.pririlio.control_In_ScrollView.ScrollviewEdit;
import com.pririlio.port.Network_Port;
import com.pririlio.port.six_parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class shequ_topic_send extends Activity {
	private TextView topic_send_Submit;
	private ImageView topic_send_back, topic_send_AddImage;
	/**
	 * Runs on the main thread, so the click listener and the worker post codes here instead of
	 * touching views: 1 is a successful post, 11 a missing title, and 111 neither content nor
	 * thumbnails.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				Toast.makeText(context, "发布成功", Toast.LENGTH_SHORT).show();
				// The picker adapter's list is static and outlives this activity, so it is emptied
				// before closing; after a pick mSelectedImage refers to this same list.
				utilsMyAdapter.mSelectedImage.clear();
				finish();
			} else if (msg.what == 11) {
				Toast.makeText(getApplicationContext(), "请填写标题", Toast.LENGTH_SHORT)
						.show();
			} else if (msg.what == 111) {
				Toast.makeText(getApplicationContext(), "请填写内容或图片",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	private LinearLayout topic_send_AddImages;
	private EditText topic_send_Title, topic_send_Content;
	private String title, content;
	private int deseaseType;
	private Context context;
	private ImageView add_Images;
	/**
	 * Static, so it survives across instances; after a pick it points at
	 * utilsMyAdapter.mSelectedImage itself, so clearing that list empties this one too.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	/**
	 * Static and reused across posts: if SIXparameter throws, whatever entries it held from an
	 * earlier call, or none at first, are still sent.
	 */
	public static HashMap<String, String> addParams = new HashMap<String, String>();
	ArrayList<String> list = new ArrayList<String>();
	private int ScreenW;
	private ScrollviewEdit son_scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequ_topic_send);
		context = this;
		// The extra key is spelled deseaseTypel; a missing extra gives type 0, which is still sent
		// with the post.
		deseaseType = getIntent().getIntExtra("deseaseTypel", 0);
		ViewInit();
	}

	private void ViewInit() {
		topic_send_back = (ImageView) findViewById(R.id.topic_send_back);
		topic_send_back.setOnClickListener(listener);
		topic_send_Submit = (TextView) findViewById(R.id.topic_send_Submit);
		topic_send_Submit.setOnClickListener(listener);
		topic_send_Title = (EditText) findViewById(R.id.topic_send_Title);
		topic_send_Content = (EditText) findViewById(R.id.topic_send_Content);
		topic_send_AddImages = (LinearLayout) findViewById(R.id.topic_send_AddImages);
		topic_send_AddImage = (ImageView) findViewById(R.id.topic_send_AddImage);
		topic_send_AddImage.setOnClickListener(listener);
		son_scrollView=(ScrollviewEdit) findViewById(R.id.son_scrollView);
		
		// ScreenW is the add button drawable's minimum width, not the screen's; onActivityResult
		// uses it as the side of each square thumbnail.
		Drawable draw = topic_send_AddImage.getDrawable();
		// 获取图片的原始宽度
		ScreenW = draw.getMinimumWidth();
		Log.i("aaa", "获取控件的宽度" + ScreenW);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topic_send_back:
				utilsMyAdapter.mSelectedImage.clear();
				finish();
				break;
			case R.id.topic_send_Submit:
				// 发布话题
				SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
				final int userId = preferences.getInt("userId", 0);
				final String userType = preferences.getString("userType", "");
				title = topic_send_Title.getText().toString();
				content = topic_send_Content.getText().toString();
				// Only an exactly empty string fails here; a title of spaces passes.
				if (title.equals("")) {
					handler.sendEmptyMessage(11);
					return;
				}
				// Images are counted by thumbnails in the row, not by the selection list, so empty
				// content is accepted once at least one thumbnail is shown.
				int number = topic_send_AddImages.getChildCount();
				if (content.equals("") && number == 0) {
					handler.sendEmptyMessage(111);
					return;
				}

				// Network upload must stay off the main thread. Results go back through the
				// handler. The worker reads a copy of the paths, since back clears the list.
				final List<String> images = new ArrayList<String>(mSelectedImage);
				new Thread(new Runnable() {
					@Override
					public void run() {
						List<File> filelist = new ArrayList<File>();
						for (int i = 0; i < images.size(); i++) {
							Log.i("aaa", images.get(i));
							File file = new File(images.get(i));
							filelist.add(file);
						}
						Map<String, String> map = new HashMap<String, String>();
						// fileLength is the number of picked paths, e.g. three picks send "3",
						// matching the three files in filelist.
						map.put("fileLength", "" + images.size());
						map.put("userType", userType);
						map.put("title", title);
						map.put("deseaseType", "" + deseaseType);
						map.put("content", content);
						map.put("userId", "" + userId);
						Log.i("aaa", "" + userId);
						Log.i("aaa", "" + userType);
						Log.i("aaa", "" + title);
						Log.i("aaa", "" + deseaseType);
						Log.i("aaa", "" + content);

						try {
							addParams = six_parameter.SIXparameter(context);// 6个参数
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Merged after the form fields, so any of these entries whose key matches
						// a form field replaces that field's value.
						for (String key : addParams.keySet()) {
							Log.i("aaa", "key" + key);
							Log.i("aaa", "" + addParams.get(key));
							map.put(key, addParams.get(key));
						}
						// 上传的服务器的Servlet
						String url = Network_Port.Topic_Comment;
						Log.i("aaa", "------filelist----" + filelist.size());
						String reply = UploadUtil.getInstance().uploadFile(
								context, filelist, null, url, map);

						Log.i("aaa", reply + "");
						// Only the literal reply "10001" counts as success. Any other reply, or
						// none, leaves the screen open with no message.
						if (reply != null && reply.length() > 0 && reply.equals("10001")) {
							handler.sendEmptyMessage(1);
						}
					}
				}).start();

				break;
			case R.id.topic_send_AddImage:
				// The row is emptied before picking because onActivityResult appends one view for
				// every path in the selection, not only new ones.
				if (topic_send_AddImages.getChildCount() > 0) {
					topic_send_AddImages.removeAllViews();
				}
				// 点击添加图片
				Intent intent = new Intent(getApplicationContext(),
						utilsImageActivity.class);
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with RESULT_PICKED is handled; any other result leaves the row as the add
		// click emptied it.
		if (requestCode == 1 && resultCode == utilsImageActivity.RESULT_PICKED) {
			mSelectedImage = utilsMyAdapter.mSelectedImage;
			for (int i = 0; i < utilsMyAdapter.mSelectedImage.size(); i++) {
				ImageView image = new ImageView(this);
				image.setPadding(15, 0, 0, 0);
				FrameLayout.LayoutParams para;
				para = new FrameLayout.LayoutParams(ScreenW, ScreenW);
				image.setLayoutParams(para);
				//加载选中的图片
				utilsImageLoader.getInstance(3, utilsImageLoader.Type.LIFO).loadImage(
						utilsMyAdapter.mSelectedImage.get(i), image);
				//LinearLayout添加图片
				topic_send_AddImages.addView(image);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the shared selection and finishes, then the event still goes on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			utilsMyAdapter.mSelectedImage.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
