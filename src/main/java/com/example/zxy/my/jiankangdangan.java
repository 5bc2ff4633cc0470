/*
 * Loads the user's case from the server into a disease choice and a description field, and saves
 * the edited case back. userCaseId from the "login" preferences keys both calls. After a
 * successful save, the status, disease id and userCaseKeShiId from the reply are written to those
 * preferences and the screen closes. Failures show a toast and keep the screen open.
 */
package com.example.zxy.my;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 健康档案: the user's case, its disease (脑卒中 = 1, 帕金森 = 2) and a description. A saved case is
 * written to the "login" preferences, which the care plan and the consult button read.
 */
public class jiankangdangan extends Activity {
	private Context context;
	private RadioGroup jkda_bingzhong;
	private EditText jkda_miaoshu;
	private int userCaseId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiankangdangan);
		context = this;
		// 0 when no id is stored; both the load and the save then send userCaseId 0.
		userCaseId = getSharedPreferences("login", Context.MODE_PRIVATE).getInt("userCaseId", 0);
		jkda_bingzhong = (RadioGroup) findViewById(R.id.jkda_bingzhong);
		jkda_miaoshu = (EditText) findViewById(R.id.jkda_miaoshu);
		Button jkda_baocun = (Button) findViewById(R.id.jkda_baocun);
		// Runs once; on failure both controls stay as the layout made them, and the user can still
		// fill them in and save.
		load();
		jkda_baocun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Maps the checked button to the disease id that save sends; with nothing checked
				// no request is made.
				int checked = jkda_bingzhong.getCheckedRadioButtonId();
				if (checked == R.id.jkda_naocuzhong) {
					save(1);
				} else if (checked == R.id.jkda_pajinsen) {
					save(2);
				} else {
					Toast.makeText(context, "请选择病种", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** Shows the stored case, if there is one. */
	private void load() {
		try {
			JSONObject record = new JSONObject(Mytools.postRequest(context,
					Network_Port.Health_Record + "userCaseId=" + userCaseId));
			// Any other disease id leaves the choice unchecked but still fills in the description.
			int deseaseId = record.getInt("userCaseDeseaseId");
			if (deseaseId == 1) {
				jkda_bingzhong.check(R.id.jkda_naocuzhong);
			} else if (deseaseId == 2) {
				jkda_bingzhong.check(R.id.jkda_pajinsen);
			}
			// A missing userCaseContent throws after the disease is already checked, so the screen
			// can show part of a record.
			jkda_miaoshu.setText(record.getString("userCaseContent"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void save(int deseaseId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userCaseId", userCaseId + "");
		params.put("userCaseDeseaseId", deseaseId + "");
		params.put("userCaseContent", jkda_miaoshu.getText().toString().trim());
		try {
			JSONObject reply = new JSONObject(Mytools.postRequest(context, Network_Port.Save_Health_Record, params));
			// Only errCode "10000" counts. The preferences take their values from the reply, not
			// from what was sent.
			if (reply.getString("errCode").equals("10000")) {
				SharedPreferences.Editor editor = getSharedPreferences("login", Context.MODE_PRIVATE).edit();
				editor.putString("userCaseStatus", reply.getString("userCaseStatus"));
				editor.putInt("userCaseDeseaseId", reply.getInt("userCaseDeseaseId"));
				editor.putInt("userCaseKeShiId", reply.getInt("userCaseKeShiId"));
				// commit writes synchronously before finish, so the next screen to read "login"
				// sees the new values.
				editor.commit();
				Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on a non-success code and on any exception, including a reply missing a field
		// read above; in that case nothing was committed and the preferences are unchanged.
		Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
	}
}
