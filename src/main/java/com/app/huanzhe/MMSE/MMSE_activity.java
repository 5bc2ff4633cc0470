/*
 * Runs a multiple-choice questionnaire one page at a time and turns the answers into a single
 * score. Question text is read once from the raw mmse resource and split into per-page lists,
 * which the Next handler walks by pagenumber. The five check boxes act as one choice group, and
 * each Next press adds the chosen box's weight, 1 to 5, to fen. On the last page the button
 * becomes a submit button, and pressing it posts the score to the server and opens MMSE_pinggu
 * with the total.
 */
package com.app.huanzhe.MMSE;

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

/**
 * 
 * MMSE量表活动
 *
 */
public class MMSE_activity extends Activity {

	private CheckBox checkBox1;
	private CheckBox checkBox2, checkBox3, checkBox4, checkBox5;
	private TextView textView1, textView2;
	private CheckBox boxs[] = new CheckBox[5];
	private Button ycpg_next, ycpg_back;
	private TextView page;
	int pagenumber = 0;
	private Context context;
	LinearLayout ll_checkBox4;
	/**
	 * ti holds one raw record per question; ti1 is only scratch space for the record being split
	 * in tiku1.
	 */
	String ti[], ti1[];//存题
	private ArrayList<Integer> fenshu = new ArrayList<Integer>();// 存分数的集合
	/**
	 * One list per question: index 0 is shown in textView1 and index 1 in textView2, so every
	 * record needs at least two "@"-separated parts.
	 */
	ArrayList<ArrayList<String>> arrayLists = new ArrayList<ArrayList<String>>();
	/**
	 * Running total across all pages; it is never reset, so it only grows while the activity
	 * lives.
	 */
	private int fen=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mmse_pinggu);
		context=this;
		// Views must be bound before the text below is set, and tiku must fill ti before tiku1
		// splits it.
		Viewinti();
		tiku();
		tiku1();
		// The page label is 1-based: with pagenumber 0 and three questions it reads "1/3".
		page.setText((pagenumber + 1) + "/" + ti.length);
		textView1.setText(arrayLists.get(pagenumber).get(0));
		textView2.setText(arrayLists.get(pagenumber).get(1));

	}
	//读取题目,把raw文件夹下的mmse内容读取到ti数组中
		private void tiku() {
			InputStream is=getResources().openRawResource(R.raw.mmse);
			// Records are separated by ",@", so the text "a@b,@c@d" gives two records, "a@b" and
			// "c@d".
			ti=TxtReader.getString(is).split(",@");
		}

		private void tiku1() {
		for(int i=0;i<ti.length;i++){
			ArrayList<String> arr=new ArrayList<String>();
			// Inside a record "@" separates the parts, so "c@d" becomes the list ["c", "d"].
			ti1=ti[i].split("@");
			for(int j=0;j<ti1.length;j++){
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
		checkBox5 = (CheckBox) findViewById(R.id.checkBox5);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		boxs[0] = checkBox1;
		boxs[1] = checkBox2;
		boxs[2] = checkBox3;
		boxs[3] = checkBox4;
		boxs[4] = checkBox5;
		ycpg_next = (Button) findViewById(R.id.ycpg_next);
		ycpg_back=(Button)findViewById(R.id.ycpg_back);
		ycpg_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		page = (TextView) findViewById(R.id.page);
		ll_checkBox4=(LinearLayout)findViewById(R.id.ll_checkBox4);
		// Each box's listener clears the other four when it becomes checked, so at most one box
		// stays checked; unchecking a box leaves the others as they are.
		checkBox1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox1.isChecked()){
					checkBox2.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
					checkBox5.setChecked(false);
				}
				
			}
		});	
		checkBox2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox2.isChecked()){
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
					checkBox5.setChecked(false);
				}
				
			}
		});	
		checkBox3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox3.isChecked()){
					checkBox2.setChecked(false);
					checkBox1.setChecked(false);
					checkBox4.setChecked(false);
					checkBox5.setChecked(false);
				}
				
			}
		});	
		checkBox4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox4.isChecked()){
					checkBox2.setChecked(false);
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
					checkBox5.setChecked(false);
				}
				
			}
		});	
		checkBox5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox5.isChecked()){
					checkBox2.setChecked(false);
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
				}
				
			}
		});	
		ycpg_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing is scored or advanced unless some box is checked; otherwise a toast asks
				// the user to choose.
				if(checkBox1.isChecked()||checkBox2.isChecked()||checkBox3.isChecked()||checkBox4.isChecked()||checkBox5.isChecked()){
					  // The weight is the position of the checked box, e.g. choosing box 2, then
					  // 5, then 1 over three pages gives fen = 2 + 5 + 1 = 8.
					  if(checkBox1.isChecked()){
						  fen++;
					  }else if(checkBox2.isChecked()){
						  fen+=2;
					  }else if(checkBox3.isChecked()){
						  fen+=3;
					  }else if(checkBox4.isChecked()){
						  fen+=4;
					}else if(checkBox5.isChecked()){
						fen+=5;
					}
					 // The button label doubles as the state flag: it reads the submit text only
					 // once the last page is shown.
					 if(ycpg_next.getText().toString().equals("提交")){
						 Toast.makeText(getApplicationContext(), fen+"", Toast.LENGTH_LONG).show();
						// The upload runs before the result screen opens; a failure shows a
						// toast, and the result still opens.
						uploadScore();
						Intent intent = new Intent(getApplicationContext(),
								MMSE_pinggu.class);
						intent.putExtra("fen", fen);
						intent.putExtra("fenlei", "MM");
						startActivity(intent);
						finish();
					 }else{
						 pagenumber++;
							Log.i("aa", pagenumber + "");
							page.setText((pagenumber + 1) + "/" + ti.length);
							// With three questions, the second press moves to pagenumber 2, shows
							// "3/3" and relabels the button, so the third press submits.
							if(((pagenumber+1)==ti.length)){
								ycpg_next.setText("提交");
							}
							if (pagenumber < arrayLists.size()) {
								ArrayList<String> arr=arrayLists.get(pagenumber);
								textView1.setText(arr.get(0));
								textView2.setText(arr.get(1));
							}
							for(int i=0;i<boxs.length;i++){
								boxs[i].setChecked(false);
							}
					 }
					
				}else {
					Toast.makeText(MMSE_activity.this, "请选择", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	//上传数据
	private void uploadScore(){
		// User identity comes from the "login" preferences; missing values fall back to id 0 and
		// an empty type.
		SharedPreferences sp=context.getSharedPreferences("login", context.MODE_PRIVATE);
		int userId=sp.getInt("userId", 0);
		String userType=sp.getString("userType", "");
		String url=Network_Port.My_moblieSubmit;
		Map<String, String> params=new HashMap<String, String>();
		params.put("userId", userId+"");
		params.put("userType", userType);
		params.put("liangBiaoId", "7");
		params.put("countScore", fen+"");
		try {
			String result=Mytools.postRequest(context, url, params);
			Log.i("asa", "上传MMSE的数据--返回的数据"+result);
		    Log.i("asa", "上传MMSE的数据分数----"+fen);
			// A null reply and a thrown exception both end in the same upload-failed toast, and
			// the method returns normally either way.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
		}
	}

}
