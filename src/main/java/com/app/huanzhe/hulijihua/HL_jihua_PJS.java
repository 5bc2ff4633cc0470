/*
 * Fetches the list of scales once in onCreate, shows each entry's "name" in a list and, on a tap,
 * passes that entry's "lbId" on. The same arrayList backs both the adapter and the tap handler, so
 * a tapped position maps straight to its entry.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the Parkinson scales from the server by name. Tapping one opens that scale's results in
 * HL_jihua_PJS_Item, with the scale id as an int extra "liangBiaoId".
 */
public class HL_jihua_PJS extends Activity {
	private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pjs_liangbiao);
		try {
			// On failure arrayList keeps the empty list made at its declaration, so the screen
			// opens with no rows.
			arrayList = huli_jihua.Analysis(Mytools.postRequest(this, Network_Port.PJS_lb));
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(R.id.assess_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.listView1);
		listView.setAdapter(new SimpleAdapter(this, arrayList, R.layout.pjs_liangbiao_item,
				new String[] { "name" }, new int[] { R.id.textView1 }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getApplicationContext(), HL_jihua_PJS_Item.class);
				// lbId is held as a string and parsed here; a non-numeric value throws at the
				// moment of the tap.
				intent.putExtra("liangBiaoId", Integer.parseInt(arrayList.get(position).get("lbId")));
				startActivity(intent);
			}
		});
	}
}
