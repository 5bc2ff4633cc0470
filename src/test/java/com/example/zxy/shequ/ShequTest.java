/*
 * Tests the community screens (the hot list, the two forums, topic posting with pictures, replies
 * and the paging of a topic's replies) against Backend.server. Topics are posted straight to the
 * server through postTopic with a unique title, and then the screens are opened and their rows
 * read. Pulls on a PullToRefreshListView refresh downward with 300 and load more upward with -300.
 * In the forum lists the refreshable view has two leading children, so topic k of forum_entiys is
 * child k + 2. The backend is started and a user signed in before each test.
 */
package com.example.zxy.shequ;

import static com.example.zxy.Backend.get;
import static com.example.zxy.Backend.pull;
import static com.example.zxy.Backend.text;
import static com.example.zxy.Backend.twoPictures;
import static com.example.zxy.Backend.waitFor;
import static com.example.zxy.Backend.width;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.utilsimageloader.utilsImageActivity;
import com.example.zxy.Backend;
import com.example.zxy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A ListView has child views only for rows on screen; the 1000dp tall screen lays out enough rows
 * for children up to index 6 to exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ShequTest {
	private Map<String, Object> user;

	@Before
	public void signIn() throws Exception {
		Backend.start();
		user = Backend.signIn(RuntimeEnvironment.getApplication());
	}

	@Test
	public void hotTopicsListedAndOpenTheirDetail() throws Exception {
		String title = "热门" + System.nanoTime();
		// Four replies make this topic the hottest, so it is row 0 of the hot list.
		String id = postTopic(title, "1");
		for (int i = 0; i < 4; i++)
			Backend.post("/mo/replyTopic", "topicId", id, "content", "回复" + i, "sendUserId", userId(), "sendUserType", "1");
		SheQuActivity shequ = Robolectric.buildActivity(SheQuActivity.class).setup().get();
		ListView hot = shequ.findViewById(R.id.shequ_hot_list);
		assertEquals(title, text(hot.getChildAt(0), R.id.club_itemTitle));
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		shequ_topic_particulars detail = Robolectric.buildActivity(shequ_topic_particulars.class,
				shadowOf(shequ).getNextStartedActivity()).setup().get();
		assertEquals(title, text(detail, R.id.particulars_itemTitle));
		// The detail lists all four replies.
		assertEquals(4, ((ListView) detail.findViewById(R.id.particulars_list)).getAdapter().getCount());
	}

	@Test
	public void forumsListPageAndOpenTopics() throws Exception {
		SheQuActivity shequ = Robolectric.buildActivity(SheQuActivity.class).setup().get();
		shequ.findViewById(R.id.shequ_NZZ).performClick();
		forum_NZZ nzz = Robolectric.buildActivity(forum_NZZ.class, shadowOf(shequ).getNextStartedActivity()).setup().get();
		// The NZZ forum's list also uses the shequ_PJS_list id.
		ListView rows = ((PullToRefreshListView) nzz.findViewById(R.id.shequ_PJS_list)).getRefreshableView();
		assertEquals("脑卒中讨论区", text(nzz, R.id.titll));
		// Child 2 is the first topic and child 4 the third, since the two leading children come
		// before the topics.
		assertEquals("控制血压的一些经验", text(rows.getChildAt(2), R.id.club_itemTitle));
		assertEquals("中风后右手没力气，怎么练", text(rows.getChildAt(4), R.id.club_itemTitle));
		rows.performItemClick(rows.getChildAt(4), 4, 4);
		shequ_topic_particulars detail = Robolectric.buildActivity(shequ_topic_particulars.class,
				shadowOf(nzz).getNextStartedActivity()).setup().get();
		assertEquals("出院一个月了，拿筷子还是困难。", text(detail, R.id.particulars_itemContent));
		ListView replies = detail.findViewById(R.id.particulars_list);
		assertEquals("用握力球，每天练几次。", text(replies.getChildAt(0), R.id.huifu_itemContent));
		assertEquals(2, replies.getAdapter().getCount());
		LinearLayout pictures = detail.findViewById(R.id.Add_imagesd);
		// The topic's picture arrives asynchronously as one added child.
		waitFor(() -> pictures.getChildCount() == 1);

		shequ.findViewById(R.id.shequ_PJS).performClick();
		forum_PJS pjs = Robolectric.buildActivity(forum_PJS.class, shadowOf(shequ).getNextStartedActivity()).setup().get();
		PullToRefreshListView list = pjs.findViewById(R.id.shequ_PJS_list);
		// The forum shows five topics on its first page.
		assertEquals(5, pjs.forum_entiys.size());
		String title = "新话题" + System.nanoTime();
		postTopic(title, "1");
		// Pulling down reloads, so the topic posted after the screen opened appears first, at
		// child 2.
		pull(list, 300);
		waitFor(() -> pjs.forum_entiys.size() == 6);
		assertEquals(title, text(list.getRefreshableView().getChildAt(2), R.id.club_itemTitle));
		int last = pjs.forum_entiys.get(5).getTopicId();
		// Selecting the last row before pulling up makes the pull load the next page.
		list.getRefreshableView().setSelection(6);
		shadowOf(getMainLooper()).idle();
		pull(list, -300);
		waitFor(() -> pjs.forum_entiys.size() > 6);
		// The page loaded below holds older topics with lower ids: entity 6's id must be under
		// that of entity 5.
		assertTrue(pjs.forum_entiys.get(6).getTopicId() < last);
	}

	/** Under the graphics that the README's start uses, so that the picked pictures' thumbnails are decoded for real. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void postTopicWithTwoPictures() throws Exception {
		File[] picked = twoPictures();
		forum_PJS forum = Robolectric.buildActivity(forum_PJS.class).setup().get();
		forum.findViewById(R.id.shequ_PJS_send).performClick();
		shequ_topic_send send = Robolectric.buildActivity(shequ_topic_send.class,
				shadowOf(forum).getNextStartedActivity()).setup().get();
		String title = "我的康复" + System.nanoTime();
		((EditText) send.findViewById(R.id.topic_send_Title)).setText(title);
		((EditText) send.findViewById(R.id.topic_send_Content)).setText("每天练半小时");
		send.findViewById(R.id.topic_send_AddImage).performClick();
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		utilsImageActivity picker = Robolectric.buildActivity(utilsImageActivity.class, pick).setup().get();
		GridView grid = picker.findViewById(R.id.id_gridView);
		// The picker's grid holds exactly the two pictures that twoPictures gave.
		assertEquals(2, grid.getChildCount());
		grid.getChildAt(0).performClick();
		grid.getChildAt(1).performClick();
		picker.findViewById(R.id.id_choose_finish).performClick();
		// The picker answers with code 123, and the same code is handed back to the form.
		assertEquals(123, shadowOf(picker).getResultCode());
		shadowOf(send).receiveResult(pick, 123, null);
		LinearLayout thumbs = send.findViewById(R.id.topic_send_AddImages);
		assertEquals(2, thumbs.getChildCount());
		// A thumbnail has a width only once it has been decoded, which the native graphics mode
		// makes possible.
		waitFor(() -> width((ImageView) thumbs.getChildAt(0)) > 0 && width((ImageView) thumbs.getChildAt(1)) > 0);
		send.findViewById(R.id.topic_send_Submit).performClick();
		waitFor(send::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		PullToRefreshListView list = forum.findViewById(R.id.shequ_PJS_list);
		// The forum was built before the post, so it needs a pull to show the new topic, which
		// becomes entity 0 at child 2.
		pull(list, 300);
		waitFor(() -> forum.forum_entiys.get(0).getTitle().equals(title));
		assertEquals("每天练半小时", text(list.getRefreshableView().getChildAt(2), R.id.club_itemContent));
		String[] pics = forum.forum_entiys.get(0).getAddImage();
		assertEquals(2, pics.length);
		// ISO-8859-1 keeps one char per byte, and both upload orders are accepted.
		String served = new String(get(pics[0]), "ISO-8859-1") + new String(get(pics[1]), "ISO-8859-1");
		String sa = new String(Files.readAllBytes(picked[0].toPath()), "ISO-8859-1"),
				sb = new String(Files.readAllBytes(picked[1].toPath()), "ISO-8859-1");
		assertTrue(served.equals(sa + sb) || served.equals(sb + sa));
	}

	@Test
	public void replyToTopic() throws Exception {
		String title = "回复我" + System.nanoTime();
		postTopic(title, "1");
		forum_PJS forum = Robolectric.buildActivity(forum_PJS.class).setup().get();
		ListView rows = ((PullToRefreshListView) forum.findViewById(R.id.shequ_PJS_list)).getRefreshableView();
		// Child 2 is the newest topic, the one just posted.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		Intent open = shadowOf(forum).getNextStartedActivity();
		shequ_topic_particulars detail = Robolectric.buildActivity(shequ_topic_particulars.class, open).setup().get();
		assertEquals(title, text(detail, R.id.particulars_itemTitle));
		((EditText) detail.findViewById(R.id.particulars_text)).setText("加油！");
		detail.findViewById(R.id.particulars_image).performClick();
		// The reply is handled before the toast is read.
		shadowOf(getMainLooper()).idle();
		assertEquals("回复话题成功", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		// A new detail built from the same intent loads the replies again, now with this one
		// first.
		detail = Robolectric.buildActivity(shequ_topic_particulars.class, open).setup().get();
		ListView replies = detail.findViewById(R.id.particulars_list);
		assertEquals("加油！", text(replies.getChildAt(0), R.id.huifu_itemContent));
	}

	@Test
	public void mistakesAreRefused() throws Exception {
		shequ_topic_send send = Robolectric.buildActivity(shequ_topic_send.class,
				new Intent().putExtra("deseaseTypel", 1)).setup().get();
		send.findViewById(R.id.topic_send_Submit).performClick();
		// Idling lets the click's toast appear before it is read.
		shadowOf(getMainLooper()).idle();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.topic_send_Title)).setText("只有标题");
		send.findViewById(R.id.topic_send_Submit).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("请填写内容或图片", ShadowToast.getTextOfLatestToast());

		Bundle bundle = new Bundle();
		// The detail takes its topic from a serialized Hot_Topic_Entiys stored under the key entiy
		// in the bundle extra.
		bundle.putSerializable("entiy", new Hot_Topic_Entiys(2, "手抖越来越明显怎么办", "", "3", 0, 9002, "-1", "王大爷",
				new String[0], "1"));
		shequ_topic_particulars detail = Robolectric.buildActivity(shequ_topic_particulars.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		int before = Backend.server.topicReplies.size();
		detail.findViewById(R.id.particulars_image).performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		// The empty reply never reached the server.
		assertEquals(before, Backend.server.topicReplies.size());
	}

	/** A device with its storage: replies show their writer's avatar; more pulled up show below them.
	 * Its topic is in no forum, and its replies go at the end, so that it is not the hottest. */
	@Test
	public void moreRepliesPulledUpShowWithTheirWritersAvatar() throws Exception {
		// Reply avatars are checked with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server's copy of the user gets an avatar URL, so each reply shows a picture.
		Backend.server.user(userId()).put("avatar", Backend.server.imageUrl("medic1.png"));
		String id = postTopic("七条回复" + System.nanoTime(), "3");
		for (int i = 0; i < 7; i++)
			Backend.post("/mo/replyTopic", "topicId", id, "content", "回复" + i, "sendUserId", userId(), "sendUserType", "1");
		Bundle bundle = new Bundle();
		bundle.putSerializable("entiy", new Hot_Topic_Entiys(Integer.parseInt(id), "七条回复", "", "7", 0,
				Integer.parseInt(userId()), "-1", "我", new String[0], "1"));
		shequ_topic_particulars detail = Robolectric.buildActivity(shequ_topic_particulars.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		ListView replies = detail.findViewById(R.id.particulars_list);
		// Width 36 shows that the first reply's avatar has loaded.
		waitFor(() -> width((ImageView) replies.getChildAt(0).findViewById(R.id.huifu_itemImage)) == 36);
		// The first load shows five of the seven replies.
		assertEquals(5, replies.getChildCount());
		// Pulling the scroll view up loads the remaining two below them.
		pull(detail.findViewById(R.id.pullToRefreshScrollView), -300);
		waitFor(() -> replies.getAdapter().getCount() == 7);
		assertEquals(7, replies.getChildCount());
		assertEquals("回复6", text(replies.getChildAt(6), R.id.huifu_itemContent));
		// Removing this topic's replies leaves the server's reply list without them for later
		// tests.
		Backend.server.topicReplies.removeIf(r -> id.equals(String.valueOf(r.get("topicId"))));
	}

	private String userId() {
		// The user id as a string, for post parameters.
		return String.valueOf(user.get("userId"));
	}

	/** A topic posted straight to the server by the signed-in user; gives its id. */
	private String postTopic(String title, String deseaseType) throws Exception {
		// The post must answer exactly 10001, or the test stops here.
		assertEquals("10001", Backend.post("/mo/fbhthp", "title", title, "content", "内容", "deseaseType", deseaseType,
				"userId", userId(), "userType", "1"));
		// The new topic is the last one in the server's list.
		Map<String, Object> t = Backend.server.topics.get(Backend.server.topics.size() - 1);
		return String.valueOf(t.get("topicId"));
	}

}
