/*
 * Runs the locally defined scales from the assessment menu, ticking one box per page. Each test
 * checks the score and band on the result screen, the local record, and the score posted to the
 * backend. The last tests cover the local history list and the first insert into an empty table. A
 * user is signed in before each test, because the quizzes post scores under that user.
 */
package com.app.huanzhe.hulijihua;

import static com.example.zxy.Backend.next;
import static com.example.zxy.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.huanzhe.DDpg.dd_jieguo;
import com.app.huanzhe.DDpg.huli_jihua_item;
import com.app.huanzhe.MMSE.MMSE_activity;
import com.app.huanzhe.pinggu.pinggu_jieguo;
import com.example.dao.UserManger;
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

@RunWith(RobolectricTestRunner.class)
public class LocalScalesTest {
	private Map<String, Object> user;

	@Before
	public void signIn() throws Exception {
		Backend.start();
		user = Backend.signIn(RuntimeEnvironment.getApplication());
	}

	/**
	 * Each call builds a new assessment menu, clicks one item, and returns the screen it started.
	 */
	static Activity menuItem(int id) {
		Activity menu = Robolectric.buildActivity(LBassessActivity.class).setup().get();
		menu.findViewById(id).performClick();
		return next(menu);
	}

	/** Ticks the box and presses 下一题/提交. */
	static void answer(Activity a, int box) {
		// The order matters: the box is ticked before next is pressed, because next with nothing
		// ticked only shows a toast.
		a.findViewById(box).performClick();
		a.findViewById(R.id.ycpg_next).performClick();
	}

	private Map<String, Object> lastScore() {
		// The last element of the backend's scores list, which is the most recent upload.
		return Backend.server.scores.get(Backend.server.scores.size() - 1);
	}

	@Test
	public void bradenScaleScoresBandsAndStores() {
		Activity quiz = menuItem(R.id.YC_pinggu);
		assertEquals("1/6", text(quiz, R.id.page));
		assertEquals("完全受限", text(quiz, R.id.checkBox1));
		// Six answers of checkBox2 add up to 12, so on this scale each one counts 2, and the
		// answers are stored joined by "-".
		for (int i = 0; i < 6; i++) answer(quiz, R.id.checkBox2);
		Activity result = next(quiz);
		assertTrue(result instanceof pinggu_jieguo);
		assertEquals("压疮量表", text(result, R.id.titll));
		assertEquals("12", text(result, R.id.defen2));
		assertEquals("高危", text(result, R.id.fenxi2));
		assertEquals("高危", new UserManger(result).getAll().get(0).getUse_jieguo());
		// The server keeps userId as an int, while the signed-in map holds a long, hence the casts
		// before comparing.
		assertEquals(user.get("userId"), (long) (int) lastScore().get("userId"));
		assertEquals(6, lastScore().get("liangBiaoId"));
		assertEquals(12, lastScore().get("countScore"));
		assertEquals("2-2-2-2-2-2", lastScore().get("userCheckAnswer"));
	}

	@Test
	public void failedScoreUploadIsShown() {
		Activity quiz = menuItem(R.id.YC_pinggu);
		// Only the answers, which end with the upload, run inside dropping.
		Backend.dropping("/mo/lb/moblieSubmit", () -> {
			for (int i = 0; i < 6; i++) answer(quiz, R.id.checkBox2);
		});
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		// The result screen still opens after a failed upload.
		assertTrue(next(quiz) instanceof pinggu_jieguo);
	}

	@Test
	public void firstRecordGoesIntoAnEmptyTable() {
		UserManger records = new UserManger(RuntimeEnvironment.getApplication());
		// On a fresh table, adduser leaves exactly one record.
		records.adduser();
		assertEquals(1, records.getAll().size());
	}

	@Test
	public void nextWithoutAnswerAsksToChoose() {
		Activity quiz = menuItem(R.id.YC_pinggu);
		quiz.findViewById(R.id.ycpg_next).performClick();
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());
		// The page counter stays at 1/6, so the quiz did not advance.
		assertEquals("1/6", text(quiz, R.id.page));
	}

	@Test
	public void fallScaleWalksSevenPages() {
		Activity page = menuItem(R.id.DD_pinggu);
		// Each page is a separate activity, so page is replaced by the one next started. The seven
		// ticks total 19, which falls in the 高度风险 band.
		int[] boxes = { R.id.checkBox3, R.id.checkBox1, R.id.checkBox3, R.id.checkBox1, R.id.checkBox1, R.id.checkBox2, R.id.checkBox1 };
		for (int box : boxes) {
			answer(page, box);
			page = next(page);
		}
		assertTrue(page instanceof dd_jieguo);
		assertEquals("跌倒量表", text(page, R.id.titll));
		assertEquals("19", text(page, R.id.defen2));
		assertEquals("高度风险", text(page, R.id.fenxi2));
		assertEquals(7, lastScore().get("liangBiaoId"));
	}

	@Test
	public void barthelScaleShowsTwoToFourOptions() {
		Activity quiz = menuItem(R.id.BI_pinggu);
		assertEquals("可独立进食", text(quiz, R.id.checkBox3));
		// The first item offers three options, so the fourth row is GONE.
		assertEquals(View.GONE, quiz.findViewById(R.id.ll_checkBox4).getVisibility());
		answer(quiz, R.id.checkBox3);
		// After the first answer, the next item hides the third option as well.
		assertFalse(quiz.findViewById(R.id.ll_checkBox3).isShown());
		// The first answer plus nine checkBox2 answers total 55.
		for (int i = 1; i < 10; i++) answer(quiz, R.id.checkBox2);
		Activity result = next(quiz);
		assertEquals("BI量表", text(result, R.id.titll));
		assertEquals("55", text(result, R.id.defen2));
		assertEquals("大部分需他人照护", text(result, R.id.fenxi2));
		assertEquals(8, lastScore().get("liangBiaoId"));
	}

	@Test
	public void mmseShowsItsFirstRecordFirst() {
		Activity quiz = menuItem(R.id.huli_MMSE);
		assertTrue(quiz instanceof MMSE_activity);
		assertEquals("定向力（时间）", text(quiz, R.id.textView1));
		assertEquals("1/6", text(quiz, R.id.page));
		// Six checkBox5 answers give the maximum shown here, 30, banded 正常.
		for (int i = 0; i < 6; i++) answer(quiz, R.id.checkBox5);
		Activity result = next(quiz);
		assertEquals("MMSE量表", text(result, R.id.titll));
		assertEquals("30", text(result, R.id.defen2));
		assertEquals("正常", text(result, R.id.fenxi2));
	}

	@Test
	public void historyRowOpensItsPlan() {
		// Setting up a result screen with score 8 and category 压疮 records the entry that the
		// history list then shows. The activity itself is not kept.
		Robolectric.buildActivity(pinggu_jieguo.class,
				new Intent().putExtra("fen", 8).putExtra("fenlei", "压疮")).setup();
		Activity history = Robolectric.buildActivity(HL_jihua.class).setup().get();
		ListView list = history.findViewById(R.id.listView1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("8", ((TextView) row.findViewById(R.id.defen)).getText().toString());
		assertEquals("极高危", ((TextView) row.findViewById(R.id.jiguo)).getText().toString());
		list.performItemClick(row, 0, 0);
		Activity plan = next(history);
		assertTrue(plan instanceof huli_jihua_item);
		assertEquals("压疮量表", text(plan, R.id.titll));
		assertEquals("极高危", text(plan, R.id.fenxi2));
		assertTrue(text(plan, R.id.pinggu_duibiao).contains("勤翻身"));
	}
}
