/*
 * Runs a paged single-choice questionnaire from a raw text resource and reports its score. The
 * text is split on commas into entries, and each entry is split on "@" into the question and its
 * options. onCreate shows the first entry. The next-button handler scores the checked box and
 * appends its value to an answer string. It then shows the following entry, or, once the button
 * reads "提交", uploads the score and answers and opens the result screen. The page index, running
 * score, answer string and first-answer flag are fields shared by these steps.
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
import com.app.huanzhe.pinggu.pinggu_jieguo;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 压疮评估
 *
 */
public class YCPG_pinggu extends Activity{

	private CheckBox checkBox4;
	private CheckBox checkBox3;
	private CheckBox checkBox2;
	private CheckBox checkBox1;
	/**
	 * Holds the same boxes in display order, so the next handler can clear all of them in one
	 * loop.
	 */
	private CheckBox[] boxs = new CheckBox[4];
	private TextView textView1 ;
	/**
	 * Zero-based index of the entry on screen; the label shows it plus one, over the entry count.
	 */
	int pagenumber = 0 ;
	private TextView page ;
	private Context context ;
	private Button ycpg_back ;
	private Button ycpg_next ;
	private ArrayList<Integer> fenshu = new ArrayList<Integer>() ;
	/**
	 * Chosen option values joined by "-", for example "2-1-4" after picking options 2, 1 and 4; it
	 * is sent as userCheckAnswer.
	 */
	private String result = "" ;
	LinearLayout ll_checkBox4 ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd);
		context = this ;
		// Views must be bound first, and tiku must fill ti before tiku1 splits it.
		Viewinti();
		tiku();
		tiku1();
		page.setText((pagenumber + 1) +"/"+ ti.length);
		// The first entry needs at least five parts, the question plus four options, or these get
		// calls throw.
		ArrayList<String> strings = arrayLists.get(pagenumber) ;
		checkBox1.setText(strings.get(1));
		
		checkBox2.setText(strings.get(2));
		checkBox3.setText(strings.get(3));
		checkBox4.setText(strings.get(4));
		
		textView1.setText(strings.get(0));

		
	}
	
	/**
	 *  控件实例化
	 */
	private void Viewinti(){
		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		checkBox2 = (CheckBox) findViewById(R.id.checkBox2);
		checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
		checkBox4 = (CheckBox) findViewById(R.id.checkBox4);
		textView1 = (TextView) findViewById(R.id.textView1);
		boxs[0] = checkBox1 ; boxs[1] = checkBox2 ; boxs[2] = checkBox3 ; boxs[3] = checkBox4 ;
		ycpg_next = (Button) findViewById(R.id.ycpg_next);
		ycpg_back = (Button) findViewById(R.id.ycpg_back);
		page = (TextView) findViewById(R.id.page) ;
		ll_checkBox4 = (LinearLayout) findViewById(R.id.ll_checkBox4);
		// Each listener unchecks the other three once its box is checked, so at most one box is
		// checked; clicking a checked box clears it and leaves none checked.
		checkBox1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox1.isChecked()){
				checkBox2.setChecked(false);
				checkBox3.setChecked(false);
				checkBox4.setChecked(false);
				}
			}
		});
		checkBox2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox2.isChecked()){
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
					checkBox4.setChecked(false);
				}
			}
		});
		checkBox3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox3.isChecked()){
					checkBox2.setChecked(false);
					checkBox1.setChecked(false);
					checkBox4.setChecked(false);
				}
			}
		});
		checkBox4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkBox4.isChecked()){
					checkBox2.setChecked(false);
					checkBox1.setChecked(false);
					checkBox3.setChecked(false);
				}
			}
		});
		
		ycpg_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YCPG_pinggu.this.finish();
				
			}
		});
		// 下一题 按钮
		ycpg_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if ((!checkBox1.isChecked()&&!checkBox2.isChecked()&&!checkBox3.isChecked()&&!checkBox4.isChecked())) {
					Toast.makeText(YCPG_pinggu.this, "请选择", Toast.LENGTH_SHORT).show();
				}else {
					// Option n adds n to fen, so answers 2, 1 and 4 bring fen to 7.
					if (checkBox1.isChecked()) {
						fen = fen + 1 ;
						if (isOne) {
							result = result + 1 ;
						}else {
							result = result +"-"+ 1 ;
						}
						isOne =  false ;
					}else if (checkBox2.isChecked()) {
						fen = fen + 2 ;
						if (isOne) {
							result = result + 2 ;
						}else {
							result = result +"-"+ 2 ;
						}
						isOne =  false ;
					}else if (checkBox3.isChecked()) {
						fen = fen + 3 ;
						if (isOne) {
							result = result + 3 ;
						}else {
							result = result +"-"+ 3 ;
						}
						isOne =  false ;
					}else if (checkBox4.isChecked()) {
						fen = fen + 4 ;
						if (isOne) {
							result = result + 4 ;
						}else {
							result = result +"-"+ 4 ;
						}
						isOne =  false ;
					}
					// The last page is recognised by the button label set further down; its answer
					// has already been scored above.
					if (ycpg_next.getText().toString().equals("提交")) {
						Toast.makeText(getApplicationContext(), fen+"", Toast.LENGTH_LONG).show();
						// uploadScore only shows a toast on failure, so the result screen opens
						// either way.
						uploadScore();
						Intent intent = new Intent(getApplicationContext(),pinggu_jieguo.class);
						intent.putExtra("fen", fen);
						intent.putExtra("fenlei", "压疮");
						startActivity(intent);
						YCPG_pinggu.this.finish();
					}else {
						
					pagenumber ++;
					Log.i("aa", pagenumber+"");
					page.setText((pagenumber + 1) +"/"+ ti.length);
						// With five entries, moving to index 4 shows "5/5" and relabels the
						// button.
						if(pagenumber+1==ti.length){
							ycpg_next.setText("提交");
						}
						if (pagenumber < arrayLists.size()) {
							ArrayList<String> strings = arrayLists.get(pagenumber) ;
							textView1.setText(strings.get(0));
							checkBox1.setText(strings.get(1));
							
							checkBox2.setText(strings.get(2));
							checkBox3.setText(strings.get(3));
							// An entry with three options empties the row holding the fourth box;
							// nothing in this class fills that row again.
							if (strings.size()==4) {
								Log.i("aa", "123456789");
								ll_checkBox4.removeAllViews();
							
							}else {
								checkBox4.setText(strings.get(4));
							}
						}
						// Each new entry starts with no box checked.
						for (int i = 0; i < boxs.length; i++) {
							boxs[i].setChecked(false);
						}
					}
				}
				
			}
		});
	}
	
	/**
	 * One list per comma-separated entry: index 0 is the question, and the rest are option texts.
	 */
	ArrayList<ArrayList<String>> arrayLists = new ArrayList<ArrayList<String>>() ;
	String[] ti= null ;
	/**
	 * Stays true until the first value is appended, so result has no leading "-".
	 */
	boolean isOne = true ;
	private void tiku() {
		InputStream in =getResources().openRawResource(R.raw.ycpg);
		ti =  TxtReader.getString(in).split(",");
	}
	String [] ti1 = null;
	private void tiku1() {
		for (int i = 0; i < ti.length; i++) {
			ArrayList<String> strings = new ArrayList<String>();
			ti1 = ti[i].split("@");
			for (int j = 0; j < ti1.length; j++) {
				Log.i("aaa", ti1[j]);
				strings.add(ti1[j]);
			}
			arrayLists.add(strings);
			
		}
	}
	private int fen = 0 ;
	private void uploadScore() {
		SharedPreferences sp = context.getSharedPreferences("login", MODE_PRIVATE);
		// Missing preferences fall back to user id 0 and an empty user type.
		int userId = sp.getInt("userId", 0);
		String userType = sp.getString("userType", "");
		String path = Network_Port.My_moblieSubmit;
		Map<String, String> param =  new HashMap<String, String>();
		param.put("userId", userId+"");
		param.put("userType", userType);
		param.put("liangBiaoId", "6");
		param.put("countScore", fen+"");
		param.put("userCheckAnswer", result);
		try {
			String jsonString = Mytools.postRequest(context, path, param);
			Log.i("asa", "上传压疮量表的数据--返回的数据"+jsonString);
			Log.i("asa", "上传压疮量表的数据分数----"+fen);
			Log.i("asa", "上传压疮量表的数据每题的分数-----"+result);
			// A null reply or any exception only shows a failure toast, and nothing is retried.
			if (jsonString == null) {
				Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
		}
		
	
	}
}
