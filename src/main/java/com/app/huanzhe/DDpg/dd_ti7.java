/*
 * Last question screen of the chain. It adds its own points to the carried score, posts the total
 * to a server, then opens the result screen with the score and a category label. The three boxes
 * carry weights of 1, 2 and 4, so every combination of ticks adds a different amount. Submission
 * reads the user's id and type from the "login" preferences, and the upload is called before the
 * result screen is started.
 */
package com.app.huanzhe.DDpg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.util.HashMap;
import java.util.Map;

/**
 * 得到选择之后上面页面传来的分数值
 * 算出总分
 * 上传服务器
 * 在分类
 */
public class dd_ti7 extends Activity {
	private Context context = this;

	private Button ycpg_back, ycpg_next;
	private CheckBox checkBox1, checkBox2, checkBox3;

	private CheckBox[] boxs = new CheckBox[3];
	private int fen = 0;// 一开始的分数为零

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd7);
		fen = this.getIntent().getIntExtra("fen", 0);// 获取上一题传来的分数

		Viewinti();
	}

	private void Viewinti() {
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);

		boxs[0] = checkBox1;
		boxs[1] = checkBox2;
		boxs[2] = checkBox3;
		ycpg_next = (Button) findViewById(R.id.ycpg_next);
		ycpg_back = (Button) findViewById(R.id.ycpg_back);

		ycpg_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 关闭此界面
				finish();
			}
		});

		ycpg_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((checkBox1.isChecked() || checkBox2.isChecked() || checkBox3
						.isChecked())) {
					// Example: 9 carried in with the second and third ticked gives 9 + 2 + 4 = 15,
					// which is the value uploaded and shown.
					if (checkBox1.isChecked()) {
						fen = fen + 1;// 是一得1分
					}
					if (checkBox2.isChecked()) {
						fen = fen + 2;// 是二得2分
					}
					if (checkBox3.isChecked()) {
						fen = fen + 4;// 是三得4分
					}
					Log.i("aaa", "" + fen);

					// The upload reads the fen field, so it must come after the additions above to
					// send the final total.
					uploadScore();
					Intent intent = new Intent(dd_ti7.this, dd_jieguo.class);
					intent.putExtra("fen", fen);
					intent.putExtra("fenlei", "跌倒");// 将分类也传递到结果界面
					dd_ti7.this.startActivity(intent);// 将分数传递到结果界面
					finish();

				} else {
					Toast.makeText(dd_ti7.this, "请选择", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	/**
	 * 上传服务器
	 */
	private void uploadScore() {

		SharedPreferences login = context.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// If these values were never stored, the defaults are sent as they are.
		int userId = login.getInt("userId", 0);
		String userType = login.getString("userType", "");

		String path = Network_Port.My_moblieSubmit;
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", userId + "");
		params.put("userType", userType);
		params.put("liangBiaoId", "7");
		// Every parameter is a string, so the int id and score are converted by concatenation.
		params.put("countScore", fen + "");

		String jsonString;
		// A failed upload shows a toast, and the result screen opens all the same.
		try {
			jsonString = Mytools.postRequest(context, path, params);
			Log.i("asa", "上传跌倒评估的数据--返回的数据" + jsonString);
			Log.i("asa", "上传跌倒评估的数据分数----" + fen);
			// A null reply counts as a failed upload, the same as an exception below.
			if (jsonString == null) {
				Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
		}
	}

}
