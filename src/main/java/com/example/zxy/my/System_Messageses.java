/*
 * Shows the list of system messages. onCreate sets the layout, then ViewInit wires the back arrow
 * to finish, fetches the messages synchronously through loadMessages, and binds them with
 * System_Message_Adapter. loadMessages posts to My_systemMessage without parameters and turns each
 * object of the returned JSON array into a System_Message_Entiy.
 */
package com.example.zxy.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class System_Messageses extends Activity {
	private ArrayList<System_Message_Entiy> message_Entiys = new ArrayList<System_Message_Entiy>();

	private ListView System_message_List;
	private ImageView left_jiantou;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_messageses);
		context = this;

		ViewInit();
	}

	private void ViewInit() {
		left_jiantou = (ImageView) findViewById(R.id.left_jiantou);
		left_jiantou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		System_message_List = (ListView) findViewById(R.id.System_message_List);

		// Blocks until the request returns; an empty list leaves the screen empty.
		message_Entiys = loadMessages();

		System_Message_Adapter adapter = new System_Message_Adapter(context,
				message_Entiys);
		System_message_List.setAdapter(adapter);

	}

	private ArrayList<System_Message_Entiy> loadMessages() {
		ArrayList<System_Message_Entiy> arrayList = new ArrayList<System_Message_Entiy>();
		String url = Network_Port.My_systemMessage;
		try {
			// The request sends no parameters, so the result does not depend on the logged-in
			// user's stored ids.
			String result = Mytools.postRequest(context, url);
			JSONArray jsonArray = new JSONArray(result);
			// 解析JSONArray数据
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String content = jsonObject.getString("content");
				// 下面为时间
				String createDate = jsonObject.getString("createDate");
				// createDate holds a nested object; getString returns its JSON text, which is
				// parsed again so its "time" field can be read as a long.
				JSONObject createDateJson = new JSONObject(createDate);
				long time = createDateJson.getLong("time");

				String title = jsonObject.getString("title");

				System_Message_Entiy entiy = new System_Message_Entiy(title, time, content);

				// If any key is missing or malformed the exception ends the loop, and the entries
				// added so far are returned.
				arrayList.add(entiy);
			}
		} catch (Exception e) {
		}
		return arrayList;
	}
}
