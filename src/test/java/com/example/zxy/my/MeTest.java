/*
 * Covers the Me tab's screens by posting data straight to the server with Backend.post, then
 * opening each screen and reading its list rows, started intents and preferences, as well as the
 * server's lists. Before every test a user is signed in, and its id is kept both in the user map
 * and as the string userId that posts need. Where a screen loads asynchronously, the test waits
 * with waitFor. One test holds the server's consultations list locked while the screen is built.
 */
package com.example.zxy.my;

import static com.example.zxy.Backend.get;
import static com.example.zxy.Backend.text;
import static com.example.zxy.Backend.waitFor;
import static com.example.zxy.Backend.click;
import static com.app.huanzhe.hulijihua.DengluZhuceTest.logIn;
import static com.example.zxy.Backend.twoPictures;
import static com.example.zxy.Backend.type;
import static com.example.zxy.Backend.width;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.utilsimageloader.utilsImageActivity;
import com.example.zxy.Backend;
import com.example.zxy.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's screens (system messages, profile, consultations, topics, feedback) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	private Context app;
	private Map<String, Object> user;
	/**
	 * The signed-in user's id as a string, since the post parameters take only strings.
	 */
	private String userId;

	@Before
	public void signIn() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		user = Backend.signIn(app);
		userId = String.valueOf(user.get("userId"));
	}

	@Test
	public void systemMessagesListed() {
		System_Messageses a = Robolectric.buildActivity(System_Messageses.class).setup().get();
		ListView list = a.findViewById(R.id.System_message_List);
		// Three system messages are expected; only the first row's fields are checked.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("新功能上线", text(first, R.id.System_item_Title));
		// The expected date is formatted here in the JVM's default time zone rather than written
		// out, so it matches whatever zone the test runs in.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(1717459200000L), text(first, R.id.System_item_Time));
		assertEquals("个人资料中可以更换头像了。", text(first, R.id.System_item_Content));
	}

	@Test
	public void newAvatarPickedIsUploadedAndShown() throws Exception {
		File picked = twoPictures()[0];
		gerenziliao a = Robolectric.buildActivity(gerenziliao.class).setup().get();
		assertEquals(user.get("telephone"), text(a, R.id.nicheng));
		click(a, R.id.tou_xiang);
		// Item 1 of the avatar dialog's list leads to the picture picker, which is started for a
		// result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		utilsImageActivity picker = Robolectric.buildActivity(utilsImageActivity.class, pick).setup().get();
		((GridView) picker.findViewById(R.id.id_gridView)).getChildAt(0).performClick();
		picker.findViewById(R.id.id_choose_finish).performClick();
		shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), null);
		// The upload ends asynchronously, with the screen finishing and a toast.
		waitFor(a::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Logging in again refreshes the avatar URL in the login preferences; the bytes served
		// from it must equal the picked file exactly.
		logIn((String) user.get("telephone"), "secret1");
		String url = app.getSharedPreferences("login", Context.MODE_PRIVATE).getString("avatar", "");
		assertArrayEquals(Files.readAllBytes(picked.toPath()), get(url));
		gerenziliao again = Robolectric.buildActivity(gerenziliao.class).setup().get();
		ImageView shown = again.findViewById(R.id.tou_xiang);
		// The reopened profile shows the uploaded picture once its width reaches 120.
		waitFor(() -> width(shown) == 120);
	}

	@Test
	public void consultationsListedOpenTheirMessagesAndTheChat() throws Exception {
		// A consultation with medic 2 is started and given one text message; the woYaoZiXun post
		// below makes a second consultation with no medicId.
		Backend.post("/hx/firstSendMessage", "userId", userId, "userType", "1", "medicId", "2", "userCaseId", userId);
		Backend.post("/hx/ndMessageText", "userId", userId, "medicId", "2", "onlineId", "0", "hxmText", "走路总往一边偏");
		// The pause separates the two consultations in time; the list is expected to show the
		// later one in row 0.
		Thread.sleep(5);
		Backend.post("/mo/woYaoZiXun", "userId", userId, "sendUserId", userId, "keShiId", "2", "content", "夜里睡不着",
				"gender", "M", "age", "67", "fileLength", "0");
		My_consult a = Robolectric.buildActivity(My_consult.class).setup().get();
		ListView list = a.findViewById(R.id.My_Consult_List);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("夜里睡不着", text(list.getChildAt(0), R.id.Consult_item_Content));
		assertEquals("走路总往一边偏", text(list.getChildAt(1), R.id.Consult_item_Content));
		// Row 1, the consultation with medic 2, shows 1, matching the one text message posted to
		// it.
		assertEquals("1", text(list.getChildAt(1), R.id.Consult_item_Number));
		list.performItemClick(list.getChildAt(1), 1, 1);

		My_consult_inside_pages inside = Robolectric.buildActivity(My_consult_inside_pages.class,
				shadowOf(a).getNextStartedActivity()).setup().get();
		ListView messages = inside.findViewById(R.id.my_consult_inside_pages_List);
		assertEquals("李建国", text(messages.getChildAt(0), R.id.inside_pages_item_Name));
		assertEquals("走路总往一边偏", text(messages.getChildAt(0), R.id.inside_pages_item_Content));
		// Clicking a message opens the chat with the medic and stores medic 2's id in the
		// sendxinxi preferences.
		messages.performItemClick(messages.getChildAt(0), 0, 0);
		Intent chat = shadowOf(inside).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("medic2", chat.getStringExtra("userId"));
		assertEquals("2", app.getSharedPreferences("sendxinxi", Context.MODE_PRIVATE).getString("medicId", ""));
	}

	/** The screen is up while the server is still busy with the list, which comes after. */
	@Test
	public void consultationsComeAfterTheScreenWhenTheServerIsSlow() throws Exception {
		Backend.post("/mo/woYaoZiXun", "userId", userId, "sendUserId", userId, "keShiId", "1", "content", "手抖",
				"gender", "F", "age", "70", "fileLength", "0");
		// busy tells the test that the thread holds the lock; shown tells the thread that the
		// screen has been built.
		CountDownLatch busy = new CountDownLatch(1), shown = new CountDownLatch(1);
		AtomicBoolean shownFirst = new AtomicBoolean();
		Thread server = new Thread(() -> {
			// While this thread holds the list's monitor, any code synchronizing on that list
			// waits.
			synchronized (Backend.server.consultations) {
				busy.countDown();
				try {
					// await returns false after five seconds without shown, so shownFirst is true
					// only if setup returned while the lock was still held.
					shownFirst.set(shown.await(5, TimeUnit.SECONDS));
				} catch (InterruptedException e) {
				}
			}
		});
		server.start();
		// Building the screen only after busy makes sure the lock is already held.
		busy.await();
		My_consult a = Robolectric.buildActivity(My_consult.class).setup().get();
		shown.countDown();
		// join makes the thread's write to shownFirst visible and frees the list before its count
		// is awaited.
		server.join();
		assertTrue(shownFirst.get());
		ListView list = a.findViewById(R.id.My_Consult_List);
		// Once the lock is freed, the single consultation arrives.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("手抖", text(list.getChildAt(0), R.id.Consult_item_Content));
	}

	@Test
	public void myTopicListedOpensItsRepliesAndTakesAReply() throws Exception {
		// nanoTime keeps the title apart from topics that other tests post.
		String title = "我的话题" + System.nanoTime();
		Backend.post("/mo/fbhthp", "title", title, "content", "康复第三周", "deseaseType", "1", "userId", userId, "userType", "1");
		// The topic just posted is the last one in the server's list, which gives its id.
		String topicId = String.valueOf(Backend.server.topics.get(Backend.server.topics.size() - 1).get("topicId"));
		for (String reply : new String[] { "坚持就好", "加油" })
			Backend.post("/mo/replyTopic", "topicId", topicId, "content", reply, "sendUserId", userId, "sendUserType", "1");
		My_community a = Robolectric.buildActivity(My_community.class).setup().get();
		ListView list = a.findViewById(R.id.My_community_List);
		assertEquals("康复第三周", text(list.getChildAt(0), R.id.Community_item_Content));
		// Row 0 shows a count of 2, for the two replies just posted.
		assertEquals("2", text(list.getChildAt(0), R.id.Community_item_Number));
		list.performItemClick(list.getChildAt(0), 0, 0);

		Intent open = shadowOf(a).getNextStartedActivity();
		My_community_topic_particulars detail = Robolectric.buildActivity(My_community_topic_particulars.class, open)
				.setup().get();
		assertEquals(title, text(detail, R.id.particulars_itemTitle));
		assertEquals(user.get("nickName"), text(detail, R.id.particulars_itemName));
		ListView replies = detail.findViewById(R.id.particulars_list);
		assertEquals("坚持就好", text(replies.getChildAt(0), R.id.huifu_itemContent));
		assertEquals(2, replies.getAdapter().getCount());
		type(detail, R.id.particulars_text, "谢谢大家");
		// particulars_image sends the typed reply.
		click(detail, R.id.particulars_image);
		assertEquals("回复话题成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> last = Backend.server.topicReplies.get(Backend.server.topicReplies.size() - 1);
		assertEquals("谢谢大家", last.get("content"));
		assertEquals(topicId, String.valueOf(last.get("topicId")));
	}

	@Test
	public void feedbackSentAndStoredButNotOverTwentyCharacters() {
		yijianfankui a = Robolectric.buildActivity(yijianfankui.class).setup().get();
		int before = Backend.server.feedback.size();
		// These 21 characters are refused, and nothing is stored.
		type(a, R.id.content, "一二三四五六七八九十一二三四五六七八九十一");
		click(a, R.id.tijiaofankui);
		assertEquals("不允许超过10个字符", ShadowToast.getTextOfLatestToast());
		assertEquals(before, Backend.server.feedback.size());
		// The space and the & must reach the stored content unchanged.
		type(a, R.id.content, "希望能加上 用药&提醒");
		click(a, R.id.tijiaofankui);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		Map<String, Object> f = Backend.server.feedback.get(Backend.server.feedback.size() - 1);
		assertEquals("希望能加上 用药&提醒", f.get("content"));
		assertEquals(userId, String.valueOf(f.get("userId")));
	}

}
