/*
 * Lists saved assessment results and opens the details of the tapped one. All UseTop records are
 * loaded once from UserManger into alllist when the screen is created. Tapping a row passes that
 * record's category, result text and score to huli_jihua_item.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.huanzhe.DDpg.huli_jihua_item;
import com.app.huanzhe.hulijihua.Adapter.hl_jihua_adapter;
import com.example.dao.UseTop;
import com.example.dao.UserManger;
import com.example.zxy.R;

import java.util.ArrayList;

//护理计划--填写完量表之后的结果查询
public class HL_jihua extends Activity {
	hl_jihua_adapter adapter;
	private Context context;
	private UserManger manger;
	private ArrayList<UseTop> alllist;
	private ListView listView;
	private ImageView titll_back;
	UseTop top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hl_jihua);
		context=this;
		manger=new UserManger(this);
		// Loaded only here, so records saved while the screen is open do not appear until it is
		// created again.
		alllist=manger.getAll();
		viewinit();
		
	}
	
	private void viewinit() {

		listView=(ListView) findViewById(R.id.listView1);
		titll_back=(ImageView) findViewById(R.id.titll_back);
		// The adapter gets only the context and keeps its own data. alllist must therefore list
		// records in the same order as the adapter's rows.
		adapter=new hl_jihua_adapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//得到选定的分类
				  top= alllist.get(position);
				  String fenlei=top.getUse_fenlei();
				  int fen=top.getUse_fen();
				  String jieguo=top.getUse_jieguo();
				//显示选定分类的统计结果
				 Intent intent=new Intent(getApplicationContext(),huli_jihua_item.class);
		          intent.putExtra("fenlei", fenlei);
		          intent.putExtra("jieguo", jieguo);
		          intent.putExtra("fen", fen);
				  startActivity(intent);
			}
		});
		titll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
}
