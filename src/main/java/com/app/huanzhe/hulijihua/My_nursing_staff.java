/*
 * Lists the nurses linked to the logged-in user and opens a detail screen for the tapped one.
 * onCreate fetches the list synchronously before building the views, turning the reply into string
 * maps that the adapter and the click handler both index by position. A tap copies fields of that
 * map into a Bundle for hsxq.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.huanzhe.hulijihua.Adapter.My_nursing_staff_Adapter;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.example.zxy.fuwu.hsxq;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;

public class My_nursing_staff extends Activity{
	private ListView my_nursing_staff_listview;
	private My_nursing_staff_Adapter adapter;
	private ImageView my_nursing_staff_back;
	/**
	 * Stays the empty list it starts as when the request or parsing throws, so the screen then
	 * shows no rows.
	 */
	public ArrayList<HashMap<String, String>> arrayList=new ArrayList<HashMap<String, String>>();
	private Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_nursing_staff);
		context = this;
		try {
			// This must run before Viewinit, because the adapter is created with whatever list
			// this field holds at that moment.
			arrayList = Mytools.Analysis2(Mytools.postRequest(context, requestUrl()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Viewinit();
	}

	private void Viewinit() {
		my_nursing_staff_back = (ImageView) findViewById(R.id.my_nursing_staff_back);
		my_nursing_staff_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		my_nursing_staff_listview = (ListView) findViewById(R.id.my_nursing_staff_listview);
		adapter = new My_nursing_staff_Adapter(arrayList, this);
		my_nursing_staff_listview.setAdapter(adapter);
		my_nursing_staff_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Eight fields are copied as strings, and a key missing from the reply map arrives
				// as null.
				Intent intent = new Intent();
				intent.setClass(My_nursing_staff.this, hsxq.class);
				Bundle bundle = new Bundle();
				bundle.putString("realName", arrayList.get(position).get("realName"));
				bundle.putString("keShiName", arrayList.get(position).get("keShiName"));
				bundle.putString("zhiChengName", arrayList.get(position).get("zhiChengName"));
				bundle.putString("cerStatus", arrayList.get(position).get("cerStatus"));
				bundle.putString("jianJie", arrayList.get(position).get("jianJie"));
				bundle.putString("huanXinLoginName", arrayList.get(position).get("huanXinLoginName"));
				bundle.putString("avatar", arrayList.get(position).get("avatar"));
				bundle.putString("medicId", arrayList.get(position).get("medicId"));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	// 获取护士
		private String requestUrl() throws Exception {
			// The query string is appended directly to My_nurse with no separator added; for
			// userId 12 and userType "1" the tail is userId=12&userType=1. Missing login values
			// default to 0 and "1".
			SharedPreferences sharedPreferences = context.getSharedPreferences("login",
					Context.MODE_PRIVATE);
			int userId = sharedPreferences.getInt("userId", 0);
			String userType = sharedPreferences.getString("userType", "1");
			return Network_Port.My_nurse
					+"userId="+userId +"&userType="+userType;
		}
}
