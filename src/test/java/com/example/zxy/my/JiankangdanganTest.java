/*
 * Saves a health record and checks where its two values end up: in the login preferences, in the
 * form when it is reopened, and, after the preferences are cleared, in a fresh login. Because
 * clearing the preferences and logging in again brings both values back, the server must keep the
 * record.
 */
package com.example.zxy.my;

import static com.example.zxy.Backend.click;
import static com.app.huanzhe.hulijihua.DengluZhuceTest.logIn;
import static com.example.zxy.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.zxy.Backend;
import com.example.zxy.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The health record screen against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class JiankangdanganTest {
	@Before
	public void start() throws Exception {
		Backend.start();
	}

	@Test
	public void savedCaseOpensTheCarePlanGates() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Map<String, Object> user = Backend.signIn(app);
		jiankangdangan a = Robolectric.buildActivity(jiankangdangan.class).setup().get();
		// Saving with no disease chosen is refused with a toast.
		click(a, R.id.jkda_baocun);
		assertEquals("请选择病种", ShadowToast.getTextOfLatestToast());
		((RadioGroup) a.findViewById(R.id.jkda_bingzhong)).check(R.id.jkda_pajinsen);
		type(a, R.id.jkda_miaoshu, "右手静止性震颤三年");
		click(a, R.id.jkda_baocun);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		SharedPreferences login = app.getSharedPreferences("login", Context.MODE_PRIVATE);
		// Choosing jkda_pajinsen saves disease id 2; the defaults 0 and "0" make a missing key
		// fail.
		assertEquals(2, login.getInt("userCaseDeseaseId", 0));
		assertEquals("1", login.getString("userCaseStatus", "0"));

		jiankangdangan again = Robolectric.buildActivity(jiankangdangan.class).setup().get();
		assertEquals(R.id.jkda_pajinsen, ((RadioGroup) again.findViewById(R.id.jkda_bingzhong)).getCheckedRadioButtonId());
		assertEquals("右手静止性震颤三年", ((EditText) again.findViewById(R.id.jkda_miaoshu)).getText().toString());

		// The cleared preferences can only be refilled by the login below.
		login.edit().clear().commit();
		// The user from Backend.signIn logs in again with the password secret1.
		logIn((String) user.get("telephone"), "secret1");
		assertEquals(2, login.getInt("userCaseDeseaseId", 0));
		assertEquals("1", login.getString("userCaseStatus", "0"));
	}
}
