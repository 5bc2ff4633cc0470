/*
 * Runs a scored questionnaire read from the raw resource bipg, one question per page. The text is
 * split into questions on "," and each question into a stem and options on "@". The option boxes
 * work like radio buttons. Each Next adds 0, 5, 10 or 15 for the first to fourth box to fen. When
 * the button reads "提交", the total is posted to the server and bi_jieguo opens with the score and
 * the category "BI".
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huanzhe.pinggu.TxtReader;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BI_pinggu extends Activity {

	private CheckBox checkBox1;
	private CheckBox checkBox2;
	private CheckBox checkBox3;
	private CheckBox checkBox4;
	private TextView textView1;
	private Button ycpg_back;
	private Button ycpg_next;
	private TextView page;
	/**
	 * Same four boxes as the fields above, in option order, so they can be cleared in one loop.
	 */
	private CheckBox boxs[] = new CheckBox[4];
	LinearLayout ll_checkBox3;
	LinearLayout ll_checkBox4;

	// 读取的是全部的题
	String[] ti;
	// 当前这道题拆分出的题干和选项
	String[] ti1;
	int pagenumber = 0;
	private ArrayList<Integer> fenshu = new ArrayList<Integer>();
	// 将题按个个存入
	ArrayList<ArrayList<String>> arrayLists = new ArrayList<ArrayList<String>>();
	private Context context;
	boolean iskai = false;
	private int fen = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bi_dd);
		context = this;
		Viewinti();

		// Order matters: tiku must fill ti before tiku1 splits it, and arrayLists must be filled
		// before page 0 is read below.
		tiku();
		tiku1();
		// For the first page of a ten-question file this shows "1/10"; pagenumber is zero-based.
		page.setText(pagenumber + 1 + "/" + ti.length);
		ArrayList<String> arrayList = arrayLists.get(pagenumber);
		checkBox1.setText(arrayList.get(1));
		checkBox2.setText(arrayList.get(2));
		// A list of size 3 is a stem plus two options, so rows 3 and 4 are hidden. Sizes 4 and 5
		// fill the third or fourth box. Any other size leaves the rows as the layout set them.
		if (arrayList.size() == 3) {
			ll_checkBox3.setVisibility(LinearLayout.GONE);
			ll_checkBox4.setVisibility(LinearLayout.GONE);
		}
		if (arrayList.size() == 4) {
			ll_checkBox3.setVisibility(1);
			ll_checkBox4.setVisibility(LinearLayout.GONE);
			checkBox3.setText(arrayList.get(3));
		}
		if (arrayList.size() == 5) {
			ll_checkBox3.setVisibility(1);
			ll_checkBox4.setVisibility(1);
			checkBox3.setText(arrayList.get(3));
			checkBox4.setText(arrayList.get(4));
		}
		textView1.setText(arrayList.get(0));

	}

	// 从文件中取题
	private void tiku() {
		InputStream in = getResources().openRawResource(R.raw.bipg);
		// Commas separate questions, so no question text may contain one. For example,
		// "Q1@A@B,Q2@A@B@C" gives two questions with two and three options.
		ti = TxtReader.getString(in).split(",");
	}

	// 把每道题拆分为题干和选项
	private void tiku1() {

		for (int i = 0; i < ti.length; i++) {
			ArrayList<String> arr = new ArrayList<String>();
			// ti1 is overwritten on every pass; only arr keeps each question's parts.
			ti1 = ti[i].split("@");
			for (int j = 0; j < ti1.length; j++) {
				Log.i("aaa", ti1[j]);
				arr.add(ti1[j]);

			}
			arrayLists.add(arr);

		}

	}

	private void Viewinti() {
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		textView1 = (TextView) findViewById(R.id.textView1);
		boxs[0] = checkBox1;
		boxs[1] = checkBox2;
		boxs[2] = checkBox3;
		boxs[3] = checkBox4;
		ycpg_next = (Button) findViewById(R.id.ycpg_next);
		ycpg_back = (Button) findViewById(R.id.ycpg_back);
		page = (TextView) findViewById(R.id.page);

		ll_checkBox3 = (LinearLayout) findViewById(R.id.ll_checkBox3);
		ll_checkBox4 = (LinearLayout) findViewById(R.id.ll_checkBox4);

		ycpg_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Checking a box clears the other three. Unchecking a box clears nothing, so the user can
		// end up with no box checked.
		checkBox1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox1.isChecked() == true) {
					checkBox2.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
				}
			}
		});
		checkBox2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox2.isChecked() == true) {
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
				}
			}
		});
		checkBox3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox3.isChecked() == true) {
					checkBox2.setChecked(false);
					checkBox1.setChecked(false);
					checkBox4.setChecked(false);
				}
			}
		});
		checkBox4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkBox4.isChecked() == true) {
					checkBox2.setChecked(false);
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
				}
			}
		});

		ycpg_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no box checked the page stays, and neither the score nor the page number
				// changes.
				if (checkBox1.isChecked() == false
						&& checkBox2.isChecked() == false
						&& checkBox3.isChecked() == false
						&& checkBox4.isChecked() == false) {
					Toast.makeText(BI_pinggu.this, "请选择", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The boxes are exclusive, so at most one branch applies. Picking the second
					// box on one page and the fourth on the next adds 5 + 15, giving fen = 20.
					if (checkBox1.isChecked() == true) {
						fen = fen + 0;
					} else if (checkBox2.isChecked() == true) {
						fen = fen + 5;
					} else if (checkBox3.isChecked() == true) {
						fen = fen + 10;
					} else if (checkBox4.isChecked() == true) {
						fen = fen + 15;
					}
					// The last page is recognised by the button label, which is set below once
					// pagenumber + 1 equals ti.length. With 10 questions, the ninth Next relabels
					// the button, and the tenth answer is added and then submitted.
					if (ycpg_next.getText().toString().equals("提交")) {
						Toast.makeText(getApplicationContext(),
								fen + "", Toast.LENGTH_LONG)
								.show();

						// 上传数据到服务器
						uploadScore();
						
						// The upload is called first on this same click, and the result screen
						// opens whether it succeeded or not.
						Intent intent = new Intent(getApplicationContext(),
								bi_jieguo.class);
						intent.putExtra("fen", fen);
						intent.putExtra("fenlei", "BI");
						startActivity(intent);
						finish();
					} else {
						pagenumber = pagenumber + 1;
						Log.i("aa", pagenumber + "");
						page.setText(pagenumber + 1 + "/" + ti.length);
						if (pagenumber + 1 == ti.length) {
							ycpg_next.setText("提交");
						}
						if (pagenumber < arrayLists.size()) {
							ArrayList<String> arrayList = arrayLists
									.get(pagenumber);

							textView1.setText(arrayList.get(0));
							checkBox1.setText(arrayList.get(1));
							checkBox2.setText(arrayList.get(2));
							if (arrayList.size() == 3) {
								ll_checkBox3.setVisibility(LinearLayout.GONE);
								ll_checkBox4.setVisibility(LinearLayout.GONE);
								iskai = false;
							}
							if (arrayList.size() == 4) {
								ll_checkBox3
										.setVisibility(1);
								ll_checkBox4.setVisibility(LinearLayout.GONE);
								checkBox3.setText(arrayList.get(3));
							}
							if (arrayList.size() == 5) {
								ll_checkBox3
										.setVisibility(1);
								ll_checkBox4
										.setVisibility(1);
								checkBox3.setText(arrayList.get(3));
								checkBox4.setText(arrayList.get(4));
							}

						}
						// Clears all four boxes, hidden ones included, so the previous answer is
						// not carried into the next question.
						for (int i = 0; i < boxs.length; i++) {
							boxs[i].setChecked(false);
						}

					}
				}
			}
		});

	}
	/**
	 * Posts the total with the stored user ids. A failed upload shows a toast, and the result screen
	 * opens either way.
	 */
	private void uploadScore() {
		// 用userId和userType封装请求参数

		SharedPreferences preference = context.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// Missing login data is sent as userId 0 and an empty userType.
		int userId = preference.getInt("userId", 0);
		String userType = preference.getString("userType", "");
		String url = Network_Port.My_moblieSubmit;
		Map<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userId", userId + "");
		hashMap.put("userType", userType);
		hashMap.put("liangBiaoId", "8");
		// fen already includes the last page's answer, because it is added before the submit
		// check.
		hashMap.put("countScore", fen + "");
	
		String result;
		try {
			result = Mytools.postRequest(context, url, hashMap);

			Log.i("asa", "上传BI的数据--返回的数据" + result);
			Log.i("asa", "上传BI量表的数据分数----" + fen);
			if (result == null) {
				Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
		}
	}
	
}
