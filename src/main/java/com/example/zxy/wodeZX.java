/*
 * Collects a consultation form and uploads it: a disease category from one radio group, gender
 * from another, a description, an age and any picked images. The add-image button opens
 * utilsImageActivity with request code 1, and onActivityResult fills a row with one square
 * thumbnail per picked path. Submit reads login state from the "login" preferences, checks the
 * four fields in order, then uploads on a worker thread. The worker reports the outcome to the
 * main-thread handler as a message code. The static list of picked paths is shared with
 * utilsMyAdapter and is cleared on back and in each handler branch.
 */
package com.example.zxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.app.huanzhe.hulijihua.denglu_zhuce;
import com.example.utils.utilsImageLoader;
import com.example.utils.utilsMyAdapter;
import com.example.utilsimageloader.utilsImageActivity;
import com.example.zixun.Util.UploadUtil;
import com.pririlio.control_In_ScrollView.ScrollviewEdit;
import com.pririlio.port.Network_Port;
import com.pririlio.port.six_parameter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class wodeZX extends Activity
{
	/**
	 * Built once in onCreate and shown when the upload starts; the worker dismisses it on success
	 * and the handler dismisses it on the other outcomes.
	 */
	Dialog alertDialog;

	private RadioGroup radioGroup1, radioGroup2;// 每个单选按钮组为一个RadioGroup
	private RadioButton PJS_radioButton, NZZ_radioButton, B_radioButton,
			G_radioButton;// 当其中一个单选按钮被选中的时候
	private ImageView wodezx_back, wodezx_image1, wodezx_submit;// 返回按钮，添加图片和完成按钮
	private LinearLayout topic_send_AddImages;// 图片父容器
	private EditText wodezx_describe, wodezx_age;// 描述，年龄
	private boolean isGun ;
	private ScrollviewEdit son_scrollView ;// 儿子滚动条
	private ScrollView parent_scrollView;// 父亲滚动条
	/**
	 * Submit treats an empty string as "not given", so keShiId and gender stay "" until a radio
	 * button in their group is checked.
	 */
	private String keShiId = "", content = "", gender = "", age = "";
	private String imageuri1;
	/**
	 * Width in pixels, taken from the add-image drawable; every thumbnail is ScreenW by ScreenW.
	 */
	private int ScreenW;// 图片宽高一样，取添加图片按钮的图片宽度
	private Context context;
	/**
	 * Refilled by six_parameter.SIXparameter on each submit and merged into the upload form; being
	 * static, it keeps the last set after the activity closes.
	 */
	public static HashMap<String, String> addParams = new HashMap<String, String>();// 隐藏参数

	/**
	 * Starts as its own empty list and is replaced by utilsMyAdapter.mSelectedImage after the
	 * first picked result.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodezx);
		context = this;
		alertDialog = new AlertDialog.Builder(this).setTitle("提交")
				.setMessage("正在上传图片，请稍后......").create();
		ViewInit();
	}

	// 控件初始化
	private void ViewInit()
	{
		wodezx_back = (ImageView) findViewById(R.id.wodezx_back);
		wodezx_back.setOnClickListener(listener);// 返回按钮监听
		parent_scrollView = (ScrollView) findViewById(R.id.parent_scrollView);
		son_scrollView=(ScrollviewEdit)findViewById(R.id.son_scrollView);
		son_scrollView.setParent_scrollview(parent_scrollView);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);// 找到RadioGroup
		PJS_radioButton = (RadioButton) findViewById(R.id.PJS_radioButton);// 找到PJS_radioButton
		NZZ_radioButton = (RadioButton) findViewById(R.id.NZZ_radioButton);// 找到NZZ_radioButton

		radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);// 找到RadioGroup
		B_radioButton = (RadioButton) findViewById(R.id.B_radioButton);// 找到B_radioButton
		G_radioButton = (RadioButton) findViewById(R.id.G_radioButton);// 找到G_radioButton

		wodezx_describe = (EditText) findViewById(R.id.wodezx_describe);// 描述
		topic_send_AddImages = (LinearLayout) findViewById(R.id.topic_send_AddImages);
		wodezx_image1 = (ImageView) findViewById(R.id.wodezx_image1);
		wodezx_image1.setOnClickListener(listener);// 添加图片监听
		Drawable drawable = wodezx_image1.getDrawable();
		// The layout must give wodezx_image1 a drawable, otherwise getMinimumWidth() is called on
		// null and throws.
		ScreenW = drawable.getMinimumWidth();

		wodezx_age = (EditText) findViewById(R.id.wodezx_age);
		wodezx_submit = (ImageView) findViewById(R.id.wodezx_submit);// 完成按钮
		wodezx_submit.setOnClickListener(listener);// 提交
		// 病种的监听
		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						// Category codes sent as keShiId: PJS gives "1" and NZZ gives "2"; any
						// other id leaves the previous value in place.
						if (checkedId == R.id.PJS_radioButton)
						{
							keShiId = "1";
						} else if (checkedId == R.id.NZZ_radioButton)
						{
							keShiId = "2";
						}
					}
				});
		// 性别的监听
		radioGroup2
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						// Gender is sent as "M" for B_radioButton and "F" for G_radioButton.
						if (checkedId == R.id.B_radioButton)
						{
							gender = "M";
						} else if (checkedId == R.id.G_radioButton)
						{
							gender = "F";
						}
					}
				});
	}

	//取得选择的图片从视图和路径
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 matches the add-image click; a cancelled or other result adds no thumbnails, even
		// though the old ones were already removed.
		if (requestCode == 1 && resultCode == utilsImageActivity.RESULT_PICKED)
		{
			// From here this field and utilsMyAdapter.mSelectedImage hold the same list, so every
			// clear() of the adapter's list also empties this field.
			mSelectedImage = utilsMyAdapter.mSelectedImage;
			// For example, three picked paths with ScreenW 120 give three 120x120 views, each with
			// 15 px left padding, appended after the row was emptied when the picker opened.
			for (int i = 0; i < utilsMyAdapter.mSelectedImage.size(); i++)
			{
				ImageView iv = new ImageView(this);
				iv.setPadding(15, 0, 0, 0);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenW, ScreenW);
				iv.setLayoutParams(lp);
				utilsImageLoader
						.getInstance(3, utilsImageLoader.Type.LIFO)
						.loadImage(utilsMyAdapter.mSelectedImage.get(i), iv);
				topic_send_AddImages.addView(iv);// 将ImageView 添加到LinearLayout中
			}
		}
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there. Code 10000
	 * means success, 10001 means a "10001" reply, and 0 covers a null reply, any other reply and
	 * any exception. Every branch clears the shared list and finishes the activity.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// The worker has already dismissed the dialog before sending 10000, so this branch
			// only toasts, clears and finishes.
			if (msg.what == 10000)// 成功
			{
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				// 讲静态集合清空
				utilsMyAdapter.mSelectedImage.clear();
				finish();
			} else if (msg.what == 10001)
			{
				alertDialog.dismiss();
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
				utilsMyAdapter.mSelectedImage.clear();
				finish();
			} else if (msg.what == 0)// 其他
			{
				alertDialog.dismiss();
				Toast.makeText(context, "提交失败:上传图片过大，请从新选择图片上传", Toast.LENGTH_SHORT)
						.show();
				utilsMyAdapter.mSelectedImage.clear();
				finish();
			}
		};
	};

	// 监听事件
	private View.OnClickListener listener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			Intent intent;
			switch (view.getId())
			{
			case R.id.wodezx_back:// 返回按钮
				// 讲静态集合清空
				utilsMyAdapter.mSelectedImage.clear();
				finish();
				break;
			case R.id.wodezx_image1:
				// Old thumbnails are dropped before picking again, so the row shows only the
				// newest pick.
				if (topic_send_AddImages.getChildCount() > 0)
				{
					// 如果子view不为0 代表有图片 メ.为0则说明没有图片
					topic_send_AddImages.removeAllViews();
				}
				intent = new Intent(getApplicationContext(),
						utilsImageActivity.class);
				startActivityForResult(intent, 1);

				break;
			case R.id.wodezx_submit:
				// Keys read from this store: isLogin (default false), userId (default 0) and
				// userType (default "").
				SharedPreferences preferences = context.getSharedPreferences(
						"login", Context.MODE_PRIVATE);
				if (preferences == null)
				{
					ShowIsLogin();
				} else
				{
					boolean isLogin = preferences.getBoolean("isLogin", false);
					if (isLogin)
					{
						int userId = preferences.getInt("userId", 0);
						String userType = preferences.getString("userType", "");
						content = wodezx_describe.getText().toString();
						Log.i("aaa", content + "----------------内容-----------------");
						Log.i("aaa", gender + "----------------性别-----------------");
						Log.i("aaa", keShiId + "----------------科室-----------------");

						age = wodezx_age.getText().toString();
						Log.i("aaa", age + "----------------年龄-----------------");
						// Fields are checked in a fixed order: category, description, gender, age.
						// Only the first missing one is reported, and nothing is sent. The text
						// fields are not trimmed, so a single space counts as filled.
						if (keShiId.equals(""))
						{
							Toast.makeText(getApplicationContext(), "请选择病种",
									Toast.LENGTH_SHORT).show();
						} else if (content.equals(""))
						{
							Toast.makeText(getApplicationContext(), "请填写您的描述",
									Toast.LENGTH_SHORT).show();
						} else if (gender.equals(""))
						{
							Toast.makeText(getApplicationContext(), "请选择性别",
									Toast.LENGTH_SHORT).show();
						} else if (age.equals(""))
						{
							Toast.makeText(getApplicationContext(), "请填写年龄",
									Toast.LENGTH_SHORT).show();
						} else
						{
							alertDialog.show();
							// The upload runs off the main thread because Android forbids network
							// calls on it. content, age, keShiId and gender are read from fields
							// set just before; the paths from a copy, since back clears the list.
							final List<String> images = new ArrayList<String>(mSelectedImage);
							new Thread(new Runnable()
							{
								@Override
								public void run()
								{
									// Each path becomes a File object; whether the file exists is
									// not checked here.
									List<File> filelist = new ArrayList<File>();
									for (int i = 0; i < images.size(); i++)
									{
										Log.i("aaa", images.get(i));
										File file = new File(images
												.get(i));
										filelist.add(file);
									}
									String urlstr = Network_Port.WoYaoZiXun;
									Map<String, String> map = new HashMap<String, String>();
									// fileLength is the number of paths, for example "2" for two
									// pictures, or "0" when none were picked.
									map.put("fileLength", images.size()
											+ "");
									map.put("keShiId", keShiId);
									map.put("content", content);
									map.put("gender", gender);
									map.put("age", age);
									map.put("sendUserType", userType);
									map.put("sendUserId", userId + "");
									try
									{
										// These parameters are put into the map after the form
										// fields, so a key they share with the form replaces the
										// form's value.
										addParams = six_parameter
												.SIXparameter(context);
										for (String key : addParams.keySet())
										{
											Log.i("aaa", "key" + key);
											Log.i("aaa",
													addParams.get(key) + "");
											map.put(key, addParams.get(key));
										}

										// The reply string alone decides which message code is
										// sent.
										String reply = UploadUtil
												.getInstance()
												.uploadFile(context, filelist,
														null, urlstr, map);
										Log.i("qwee", "-------------" + reply);
										if (reply == null)
										{
											handler.sendEmptyMessage(0);
										} else
										{
											// A reply ending in "10000" counts as success, for
											// example "code10000". A reply equal to "10001" is
											// treated as failure. A null reply or any other reply
											// gets code 0, which the handler shows as an
											// image-too-large error.
											if (reply.endsWith("10000"))// 成功
											{
												alertDialog.dismiss();
												handler.sendEmptyMessage(10000);
											} else if (reply.equals("10001"))
											{
												handler.sendEmptyMessage(10001);

											} else
											// 其他
											{
												handler.sendEmptyMessage(0);
											}
										}
									} catch (Exception e)
									{
										e.printStackTrace();
										handler.sendEmptyMessage(0);
									}
								}
							}).start();// 启动

						}
					} else
					{
						ShowIsLogin();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	// 点击手机的返回键的返回的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The shared list is cleared so the next form does not inherit these images.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			utilsMyAdapter.mSelectedImage.clear();
			this.finish();
		}
		// Other keys are not changed here and still go to the default handling, which also sees
		// the back key after finish().
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shown when no login is recorded. OK starts denglu_zhuce and Cancel only closes the dialog.
	 * In both cases this form stays open with its entries.
	 */
	private void ShowIsLogin()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("请登录后查看");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent().setClass(wodeZX.this,
						denglu_zhuce.class); // 转到登陆或注册的界面
				startActivity(intent);
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
}
