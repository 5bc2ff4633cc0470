/*
 * Shows the texts of one consultation and posts new ones. onCreate copies the medic, chat and
 * consultation ids from preferences into fields, then loadMessages fetches the history once into
 * the list the adapter wraps. send reuses the same three ids plus the typed text. It adds the text
 * to that list only when the server replies with errCode "10000"; every other outcome leaves the
 * list and the input as they were.
 */
package chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单聊: the text chat of one consultation with a medic. Started with the extras chatType (1),
 * userId (the medic's chat login name) and name1 (the medic's name). The medic and the consultation
 * come from the "sendxinxi" preferences that the caller writes; onlineId "0" stands for this user's
 * newest consultation with that medic.
 */
public class ChatActivity extends BaseActivity {
	private Context context;
	private ListView chat_list;
	private EditText chat_input;
	/**
	 * Backs the adapter: send adds to this same object and then notifies, so replacing the field
	 * would leave the adapter showing the old list.
	 */
	private ArrayList<String> messages = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String medicId, huanXinId, onlineId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		context = this;
		SharedPreferences sp = getSharedPreferences("sendxinxi", Context.MODE_PRIVATE);
		medicId = sp.getString("medicId", "");
		huanXinId = sp.getString("huanXinId", "");
		// Missing keys give empty medic and chat ids and consultation "0".
		onlineId = sp.getString("onlineId", "0");
		TextView chat_title = (TextView) findViewById(R.id.chat_title);
		chat_title.setText(getIntent().getStringExtra("name1"));
		chat_list = (ListView) findViewById(R.id.chat_list);
		chat_input = (EditText) findViewById(R.id.chat_input);
		Button chat_send = (Button) findViewById(R.id.chat_send);
		// Filled before the adapter is built, so the first layout already shows the history; a
		// failed load gives an empty list and the screen still opens.
		messages.addAll(loadMessages());
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		chat_list.setAdapter(adapter);
		chat_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text = chat_input.getText().toString().trim();
				// Blank or whitespace-only input sends nothing and leaves the field as typed.
				if (text.length() > 0) {
					send(text);
				}
			}
		});
	}

	/** The texts of this consultation, oldest first. */
	private ArrayList<String> loadMessages() {
		ArrayList<String> list = new ArrayList<String>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("onlineId", onlineId);
		params.put("medicId", medicId);
		try {
			JSONArray jsonArray = new JSONArray(Mytools.postRequest(context, Network_Port.My_MWithO, params));
			// Each item must be an object with an hxmText string; a bad item ends the loop, and
			// the texts read before it are kept.
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.getJSONObject(i).getString("hxmText"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void send(String text) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("medicId", medicId);
		params.put("huanXinId", huanXinId);
		params.put("onlineId", onlineId);
		params.put("hxmText", text);
		try {
			JSONObject reply = new JSONObject(Mytools.postRequest(context, Network_Port.My_ndMessageText, params));
			// Only errCode "10000" counts as sent, so a rejected text is not shown and stays in
			// the input for another try.
			if (reply.getString("errCode").equals("10000")) {
				messages.add(text);
				adapter.notifyDataSetChanged();
				chat_input.setText("");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both on a non-success code and on any exception, so both show the same toast.
		Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
	}
}
