/*
 * Checks that the My nurses screen lists only medics this user actually consulted, and that
 * tapping one opens its detail screen. Two consultations are posted to the backend first: one
 * without a medic and one with medic 3.
 */
package com.app.huanzhe.hulijihua;

import static com.example.zxy.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

	@Test
	public void listsTheConsultedMedicAndOpensIt() throws Exception {
		Map<String, Object> user = Backend.signIn(RuntimeEnvironment.getApplication());
		String userId = String.valueOf(user.get("userId"));
		// A 我要咨询 first: it has no medic, and lists none.
		Backend.post("/mo/woYaoZiXun", "userId", userId, "sendUserId", userId, "keShiId", "2", "content", "手抖",
				"gender", "M", "age", "70", "fileLength", "0");
		Backend.post("/hx/firstSendMessage", "userId", userId, "userType", "1", "medicId", "3", "userCaseId", userId);
		My_nursing_staff a = Robolectric.buildActivity(My_nursing_staff.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.my_nursing_staff_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张敏", text(row, R.id.my_nursing_name));
		// The hospital line joins department, title and hospital, separated by spaces.
		assertEquals("帕金森科 主管护师 市中心医院", text(row, R.id.my_nursing_hospital));

		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		// The medic id is passed on as the string "3", and the detail screen built from that
		// intent shows the same name.
		assertEquals("3", next.getStringExtra("medicId"));
		hsxq h = Robolectric.buildActivity(hsxq.class, next).setup().get();
		assertEquals("张敏", text(h.getWindow().getDecorView(), R.id.name));
	}
}
