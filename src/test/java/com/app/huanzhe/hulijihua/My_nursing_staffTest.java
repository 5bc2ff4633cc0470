package com.app.huanzhe.hulijihua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zxy.Backend;
import com.example.zxy.R;
import com.example.zxy.fuwu.hsxq;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My nurses: the medics this user consulted, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class My_nursing_staffTest {
	@Before
	public void start() throws Exception {
		Backend.start();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheConsultedMedicAndOpensIt() throws Exception {
		Map<String, Object> user = Backend.signIn(RuntimeEnvironment.getApplication());
		String userId = String.valueOf(user.get("userId"));
		Backend.post("/hx/firstSendMessage", "userId", userId, "userType", "1", "medicId", "3", "userCaseId", userId);
		My_nursing_staff a = Robolectric.buildActivity(My_nursing_staff.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.my_nursing_staff_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张敏", text(row, R.id.my_nursing_name));
		assertEquals("帕金森科 主管护师 市中心医院", text(row, R.id.my_nursing_hospital));

		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("3", next.getStringExtra("medicId"));
		hsxq h = Robolectric.buildActivity(hsxq.class, next).setup().get();
		assertEquals("张敏", text(h.getWindow().getDecorView(), R.id.name));
	}
}
