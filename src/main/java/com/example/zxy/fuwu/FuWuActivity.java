/*
 * Builds the service page. topEntiys refills the static loop_entiys with the ad items. The
 * referrer list is fetched with XML.getRequest, parsed with XML.Analysis and shown through
 * LazyAdapter, and three fixed entries open their screens. Tapping a medic copies ten of that
 * row's fields into a Bundle for hsxq. Both loads run in onCreate before the list is shown, and a
 * failed load leaves an empty or partial list but still opens the page.
 */
package com.example.zxy.fuwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zxy.LazyAdapter;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.example.zxy.XML;
import com.example.zxy.wodeZX;
import com.pririlio.looppager.loop_entiy;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务：推荐的医护人员，脑卒中、帕金森两个列表和我要咨询的入口。
 */
public class FuWuActivity extends Activity {
	/** 首页广告，按服务器的顺序；naozuzhong 和 pajinshen 按显示的那张取。 */
	public static ArrayList<loop_entiy> loop_entiys = new ArrayList<loop_entiy>();
	/**
	 * Replaced by the parsed result; the adapter and the click handler both use that object, so a
	 * position maps to its row.
	 */
	ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fuwu);
		// Runs on every onCreate, so other screens reading loop_entiys see the newest items.
		topEntiys();
		try {
			// On failure arrayList keeps its empty initial list, and the list shows no rows.
			arrayList = XML.Analysis(XML.getRequest(Network_Port.Server_referrer));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ListView list = (ListView) findViewById(R.id.fuwu_list);
		list.setAdapter(new LazyAdapter(this, this, arrayList, list));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Keys missing from a row are put as null values rather than skipped.
				for (String key : new String[] { "realName", "keShiName",
						"zhiChengName", "cerStatus", "jianJie", "huanXinLoginName",
						"avatar", "medicId", "userType", "huanXinId" }) {
					bundle.putString(key, arrayList.get(position).get(key));
				}
				startActivity(new Intent(FuWuActivity.this, hsxq.class).putExtras(bundle));
			}
		});
		entry(R.id.fuwu_naozuzhong, naozuzhong.class);
		entry(R.id.fuwu_pajinshen, pajinshen.class);
		entry(R.id.fuwu_wodezx, wodeZX.class);
	}

	/**
	 * Each entry starts its screen with no extras.
	 */
	private void entry(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), screen));
			}
		});
	}

	/** 首页广告读进 loop_entiys；出错时是已读出的那些。 */
	private void topEntiys() {
		// Cleared before the request, so a failure never leaves items from an earlier load mixed
		// in.
		loop_entiys.clear();
		try {
			JSONArray data = new JSONArray(Mytools.postRequest(this,
					Network_Port.Server_Port_top));
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				// Every key must be present, and newsId must be numeric since it is read with
				// getInt.
				loop_entiys.add(new loop_entiy(item.getString("praise"),
						item.getString("praiseNum"), item.getInt("newsId"),
						item.getString("coverPic"), item.getString("headType"),
						item.getString("headPic"), item.getString("headVideo"),
						item.getString("title"), item.getString("clickNum"),
						item.getString("createDate")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
