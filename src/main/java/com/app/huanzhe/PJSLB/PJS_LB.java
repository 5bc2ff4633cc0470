/*
 * Shows a list of scales taken from the list that huli_jihua holds in a static field, with one row
 * per entry and the entry's "name" as the row text. Tapping a row builds a web address from that
 * entry's "webUrl" and "lbId" and the userId and userType saved under the "login" preferences. It
 * then opens pjs_lb_activity with that address. The login values are read once in onCreate, so
 * every tap uses the same user.
 */
package com.app.huanzhe.PJSLB;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.huanzhe.hulijihua.huli_jihua;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;

public class PJS_LB extends Activity {

	ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
	
	LayoutInflater inflater;
	
	ImageView assess_back;
	private ListView listView;
	private String lbId;
	private int userId;
	private String userType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pjs_liangbiao);
		
		// Only the reference is assigned, so this screen and huli_jihua share one list, and the
		// empty list created above is dropped. The adapter reads this field on every call.
		arrayList = huli_jihua.arrayList;
		
		// 给当前布局指定一个布局loader
		inflater = LayoutInflater.from(this);
		
		SharedPreferences preferences = getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// With no saved login these default to 0 and "", which gives "userId=0&userType=" in the
		// address.
		userId = preferences.getInt("userId", 0);
		userType = preferences.getString("userType", "");

		ViewInit();
	}

	private void ViewInit() {

		assess_back = (ImageView) findViewById(R.id.assess_back);
		assess_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new ListViewAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String webUrl = arrayList.get(position).get("webUrl");
				// Kept in a field that is overwritten on each tap; the address is built from the
				// tapped entry only.
				lbId = arrayList.get(position).get("lbId");
				Intent intent = new Intent(getApplicationContext(),
						pjs_lb_activity.class);
				// Example: webUrl "a.html", userId 12, userType "1" and lbId "3" give PririLio +
				// "a.html?userId=12&userType=1&liangBiaoId=3".
				intent.putExtra("webUrl", Network_Port.PririLio + webUrl
						+ "?userId=" + userId + "&userType=" + userType
						+ "&liangBiaoId=" + lbId);
				startActivity(intent);
			}
		});
	}

	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id; no id is read from the entry.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			holdView hd;
			// A new row is inflated only when there is no recycled view; a recycled row already
			// carries its holdView as its tag.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.pjs_liangbiao_item,
						null);
				hd = new holdView(convertView);

				convertView.setTag(hd);
			} else {

				hd = (holdView) convertView.getTag();
			}
			// Only the text is set on each bind; the image view is found but left as the layout
			// defines it.
			hd.textView.setText(arrayList.get(position).get("name"));
			return convertView;
		}

		/**
		 * Holds the row's child views so that binding does not repeat findViewById.
		 */
		class holdView {
			TextView textView;
			ImageView imageView;

			public holdView(View view) {
				textView = (TextView) view.findViewById(R.id.textView1);
				imageView = (ImageView) view.findViewById(R.id.imageView1);
			}
		}
	}
}
