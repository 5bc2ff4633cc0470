/*
 * Shows the signed-in user's avatar and nickname from the "login" preferences and lets the user
 * replace the avatar with a camera shot or a picture chosen in the picker activity. onCreate reads
 * the stored values, ViewInit loads the avatar and wires the clicks, showDialog starts one of the
 * two activities, and onActivityResult puts the chosen path into mSelectedImage, shows it and
 * calls UpTopImage. UpTopImage posts the file from a worker thread, and the handler, back on the
 * main thread, shows a toast and closes the screen when the server reply is non-empty. The static
 * mSelectedImage lists here and in utilsMyAdapter are shared with the picker and are emptied when
 * the user leaves with back.
 */
package com.example.zxy.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huanzhe.hulijihua.http.LoadImage;
import com.example.utils.utilsImageLoader;
import com.example.utils.utilsMyAdapter;
import com.example.utilsimageloader.utilsImageActivity;
import com.example.zixun.Util.UploadUtil;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;
import com.pririlio.port.six_parameter;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class gerenziliao extends Activity {
	Intent intent;
	private ImageView tou_xiang;// 头像
	private TextView nicheng;// 昵称
	private ImageView fanhuiwode3;// 返回按钮
	private String nickName;
	private String avatar;
	private Context context;
	// 加载图片
	private LoadImage loadImage;
	private int ScreenW;
	private SharedPreferences preferences;
	private Bitmap bitmap;
	/**
	 * Created on the main thread, so both cases touch views safely: what 1 shows the bitmap field
	 * filled by getbitmap, and what 10000 comes from the upload worker after a non-empty reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				tou_xiang.setImageBitmap(bitmap);
			} else if (msg.what == 10000) {
				Toast.makeText(gerenziliao.this, "修改成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		}
	};
	// 添加URI集合
	public static List<String> mSelectedImage = new LinkedList<String>();
	// 添加上传服务器信息
	public static HashMap<String, String> addParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gerenziliao);
		//获取preferences
		preferences = this.getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		//获取头像
		avatar = preferences.getString("avatar", "");
		//获取昵称
		nickName = preferences.getString("nickName", "");
		context = this;
		//图片加载
		loadImage = new LoadImage(context);
		//申明控件
		ViewInit();
	}

	/**
	 * 函数功能：申明控件
	 */
	private void ViewInit() {
		//申明头像
		tou_xiang = (ImageView) findViewById(R.id.tou_xiang);
		//判断网络资源是否为空
		if (avatar.equals("-1")) {
			//设置本地图片
			tou_xiang.setImageResource(R.drawable.buttene);
		}else{
			// A stored avatar of "-1" means no remote image; any other value is treated as an
			// address and downloaded off the main thread, and onPostExecute sets whatever comes
			// back.
			ImageAsyncTask asyncTask = new ImageAsyncTask(tou_xiang);
			asyncTask.execute(avatar);
		}
		// The task's result cannot arrive before this line, because onPostExecute also runs on the
		// main thread, so ScreenW comes from the drawable already in the view (the bundled one
		// when avatar is "-1"), not from the downloaded avatar.
		Drawable drawable = tou_xiang.getDrawable();
		ScreenW = drawable
				.getMinimumWidth();
		//设置点击监听
		tou_xiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		//申明昵称
		nicheng = (TextView) findViewById(R.id.nicheng);
		//判断昵称是否为空
		if (nickName.equals("-1")) {
			// A nickname of "-1" stands for none and is shown as empty text.
			nicheng.setText("");
		} else {
			nicheng.setText(nickName);
		}
		//申明返回按钮
		fanhuiwode3 = (ImageView) findViewById(R.id.fanhuiwode3);
		//设置点击监听
		fanhuiwode3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both lists are static and outlive this activity, so they are emptied here so
				// that a later visit does not start with old paths.
				mSelectedImage.clear();
				utilsMyAdapter.mSelectedImage.clear();
				finish();
			}
		});
	}

	/**
	 * 函数功能：监听返回键，并将资源清空
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same cleanup as the on-screen back button; super.onKeyDown still runs after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mSelectedImage.clear();
			utilsMyAdapter.mSelectedImage.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 函数功能：显示设置头像的弹窗，可选择拍照或选择本地图片
	 */
	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the index in items: 0 is the camera, 1 is the picker.
						switch (which) {
							case 0:// 拍照
								Intent takePhotoIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								takePhotoIntent.putExtra(
										"return-data", true);
								// A random UUID gives each capture its own file, e.g. <external
								// storage>/com.pririlio/image/<uuid>.jpg.
								UUID uuid = UUID.randomUUID();
								String fileName = uuid.toString();
								File sdcardPath = Environment.getExternalStorageDirectory();
								String path = sdcardPath.getAbsolutePath() + File.separator + "com.pririlio" + File.separator + "image";
								File file = new File(path);
								// mkdirs builds the whole directory chain so the camera app has a
								// place to write the file.
								if(!file.exists()) {
									file.mkdirs();
								}
								// The path is kept in a field because the camera result does not
								// carry it; onActivityResult reads it back after EXTRA_OUTPUT has
								// made the camera write there.
								newCapturePhotoPath = path
										+ File.separator + fileName + ".jpg";
								takePhotoIntent.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(newCapturePhotoPath)));
								startActivityForResult(takePhotoIntent,
										REQUEST_PHOTO);
								break;
							case 1:// 图库取一张
								// Clears the picker's shared selection so that only images picked
								// in this session come back in onActivityResult.
								utilsMyAdapter.mSelectedImage.clear();
								utilsMyAdapter.isOne = false;
								// 访问自己实现的接口
								Intent intent = new Intent(getApplicationContext(),
										utilsImageActivity.class);
								startActivityForResult(intent, REQUEST_IMAGE);
								break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	//申明resquestCode
	public static final int REQUEST_IMAGE = 1;// 访问图库
	public static final int REQUEST_PHOTO = 2;// 访问相机
	//申明items
	String[] items = new String[] { "拍照","选择本地图片" };
	private String newCapturePhotoPath; // 用于存储当前照相文件的存放路径

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every picked path is copied, but only the first is shown, and get(0) needs at least one;
		// UpTopImage then uploads every path in the list.
		if(requestCode == REQUEST_IMAGE && resultCode == utilsImageActivity.RESULT_PICKED) {//在图库取，返回结果
			mSelectedImage.clear();
			mSelectedImage.addAll(utilsMyAdapter.mSelectedImage);//获得所选择的图片
			utilsImageLoader.getInstance(3, utilsImageLoader.Type.LIFO).loadImage(
					mSelectedImage.get(0), tou_xiang);
			//上传图片
			UpTopImage();
		}else if(requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
			mSelectedImage.clear();
			mSelectedImage.add(newCapturePhotoPath);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			utilsImageLoader.getInstance(3, utilsImageLoader.Type.LIFO).loadImage(
					mSelectedImage.get(0), tou_xiang);
			UpTopImage();

		}
	}

	/**
	 * 从网络地址读取图片，完成后通知handler显示
	 */
	private void getbitmap(String uri) {
		try {
			// Blocking network read: the bitmap goes into the shared field and message 1 lets the
			// handler show it on the main thread; any exception is only printed and no message is
			// sent.
			URL url = new URL(uri);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			InputStream in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传头像
	 */
	private void UpTopImage() {
		//获取本地数据
		SharedPreferences preferences = context.getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		//得到其中的userId
		final int userId = preferences.getInt("userId", 0);
		//得到其中的userType
		final String userType = preferences.getString("userType", "");
		// The worker reads its own copy, since back clears mSelectedImage on the main thread.
		final List<String> images = new ArrayList<String>(mSelectedImage);
		// The upload runs on its own thread because uploadFile blocks; results reach the UI only
		// through the handler.
		new Thread() {
			@Override
			public void run() {
				// 上传URL
				// 该页面只需要上传头像即可，所以上传网络资源定义在这里
				String url = Network_Port.My_Urnaa;
				//网络请求
				List<File> filelist = new ArrayList<File>();
				// Builds one File per selected path; with the gallery this may be several files,
				// with the camera exactly one.
				for(int i = 0; i< images.size(); i++ ) {
					File file = new File(images.get(i));
					filelist.add(file);
				}
				// 开始
				Map<String, String> param = new HashMap<String, String>();
				param.put("userId", userId+"");
				param.put("userType", userType);
				try {
					// Replaces the static addParams with the call's result; if the call throws,
					// the earlier map is kept and its entries are still merged below.
					addParams = six_parameter.SIXparameter(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Merged after userId and userType, so an entry with either key overrides the
				// value put above.
				Iterator<String> iterator = addParams.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					param.put(key, addParams.get(key));
				}
				// The files are sent under the field name "avatar" together with the merged
				// parameters.
				String reply = UploadUtil.getInstance().uploadFile(gerenziliao.this, filelist, "avatar", url, param);
				Log.i("aaa","------333------"+reply);
				//手动检测是否成功，根据得到的成功读进行关闭页面
				if (reply != null) {
					if(reply.length() > 0){
						handler.sendEmptyMessage(10000);
					}else{
						handler.sendEmptyMessage(10001);
					}
				}
			}
		}.start();
	}

	/**************************************************************************************
	 * 加载图片*
	 **************************************************************************************/
	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
		ImageView imageView;
		private String url;

		public ImageAsyncTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Only the first argument is used; execute is called with the stored avatar.
			url = params[0];
			Bitmap bitmap = null;
			try {
				// On failure the exception is printed and null is returned, so onPostExecute sets
				// a null bitmap and clears the image.
				bitmap = loadImage.getBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imageView.setImageBitmap(result);
		}
	}
}
