/*
 * Builds the community page: the hot-topic list and two forum entries. loadTopics fetches and
 * parses the topics into hot_entiys once in onCreate. The adapter draws them with the image
 * options built here. A tap sends the chosen Hot_Topic_Entiys inside a Bundle to
 * shequ_topic_particulars. The list is a ScrollListView, so it is as tall as all its rows.
 */
package com.example.zxy.shequ;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社区：热门话题，和帕金森、脑卒中两个讨论区的入口。
 */
public class SheQuActivity extends Activity {
	/**
	 * Replaced by loadTopics before the adapter and click handler get it; both use the same
	 * object, so a position maps to its entry.
	 */
	ArrayList<Hot_Topic_Entiys> hot_entiys = new ArrayList<Hot_Topic_Entiys>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequ);
		findViewById(R.id.shequ_PJS).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), forum_PJS.class));
			}
		});
		findViewById(R.id.shequ_NZZ).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), forum_NZZ.class));
			}
		});
		// Failed images show the buttene drawable; RGB_565 takes two bytes per pixel instead of
		// four, and images are cached on disc.
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.buttene).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ScrollListView shequ_hot_list = (ScrollListView) findViewById(R.id.shequ_hot_list);
		hot_entiys = loadTopics();
		shequ_hot_list.setAdapter(new zliu_club_ListView_Adapter(hot_entiys, this,
				mOptions, shequ_hot_list));
		shequ_hot_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getApplicationContext(),
						shequ_topic_particulars.class);
				Bundle bundle = new Bundle();
				// Nested twice: the entity sits under "entiy" in a Bundle that is itself the extra
				// "bundle", so the detail screen has to unwrap both.
				bundle.putSerializable("entiy", hot_entiys.get(position));
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}
		});
	}

	/** 热门话题，回复最多的在前；出错时是已读出的那些。 */
	private ArrayList<Hot_Topic_Entiys> loadTopics() {
		ArrayList<Hot_Topic_Entiys> entiys = new ArrayList<Hot_Topic_Entiys>();
		try {
			JSONArray data = new JSONArray(Mytools.postRequest(this,
					Network_Port.Topic_HotTopic));
			for (int i = 0; i < data.length(); i++) {
				JSONObject topic = data.getJSONObject(i);
				// pic must be a JSON array; its strings are copied in order, and an empty array
				// gives an empty pics.
				JSONArray pic = topic.getJSONArray("pic");
				String[] pics = new String[pic.length()];
				for (int j = 0; j < pic.length(); j++) {
					pics[j] = pic.getString(j);
				}
				// topicId and userId must be numeric and create a long, while replyNum is read as
				// text; a missing key ends the loop.
				entiys.add(new Hot_Topic_Entiys(topic.getInt("topicId"),
						topic.getString("title"), topic.getString("content"),
						topic.getString("replyNum"), topic.getLong("create"),
						topic.getInt("userId"), topic.getString("avatar"),
						topic.getString("realName"), pics,
						topic.getString("userType")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entiys;
	}
}
