/*
 * Robolectric tests of avatar loading on the community hot list and the service list. They sign
 * users in, point their avatars at images the backend serves, post topics with replies, open a
 * screen and check the width of a row's image view. start records the sizes of the backend's topic
 * and reply lists, and dropTopics trims both lists back to those sizes after each test. Pictures
 * arrive after the rows are bound, so results are polled with waitFor. One route holds a download
 * open on a latch.
 */
package com.pririlio.SyncImageLoader;

import static android.os.Looper.getMainLooper;
import static com.example.zxy.Backend.post;
import static com.example.zxy.Backend.text;
import static com.example.zxy.Backend.waitFor;
import static com.example.zxy.Backend.width;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zxy.Backend;
import com.example.zxy.R;
import com.example.zxy.fuwu.FuWuActivity;
import com.example.zxy.shequ.SheQuActivity;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Avatars through the screens that load them with SyncImageLoader. */
@RunWith(RobolectricTestRunner.class)
public class SyncImageLoaderTest {
	/**
	 * The sizes of the lists before the test, which dropTopics uses as the first index to remove.
	 */
	private int topics, replies;

	@Before
	public void start() throws Exception {
		topics = Backend.start().topics.size();
		replies = Backend.server.topicReplies.size();
	}

	/** Drops the topics and replies posted here: the community tests count the forums and the hot list, and a topic id is given again. */
	@After
	public void dropTopics() {
		synchronized (Backend.server.topics) {
			// Clearing a subList view removes those entries from the backing list, so only what
			// the test appended goes.
			Backend.server.topics.subList(topics, Backend.server.topics.size()).clear();
			Backend.server.topicReplies.subList(replies, Backend.server.topicReplies.size()).clear();
		}
	}

	/** medic1.png is 64 wide (2091 bytes), topic_kangfu.png 120 (2386 bytes); read back from storage they are halved. */
	@Test
	public void aHotAvatarStillDownloadingShowsNoOtherPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "PririLio/community");
		CountDownLatch sent = new CountDownLatch(1);
		// Requests under /held/ block until sent is counted down, for at most ten seconds, which
		// keeps 乙's avatar download open while the rows are checked.
		Backend.server.route("/held/", r -> {
			sent.await(10, TimeUnit.SECONDS);
			return Backend.server.image("topic_kangfu.png");
		});
		// Eight replies against seven; the assertions below expect 甲 in row 0 and 乙 in row 1.
		hotTopic(userWith(Backend.server.imageUrl("medic1.png")), "甲", 8);
		hotTopic(userWith(Backend.server.base + "/held/topic_kangfu.png"), "乙", 7);
		hot();
		// The first screen starts both downloads. Waiting for all 2091 bytes means 甲's avatar is
		// stored before the screen is opened again.
		waitFor(() -> new File(dir, "medic1.png").length() == 2091);
		ListView rows = hot();
		assertEquals("乙", text(rows.getChildAt(1), R.id.club_itemTitle));
		assertEquals(32, width(rows.getChildAt(0).findViewById(R.id.club_itemImage)));
		assertEquals(-1, width(rows.getChildAt(1).findViewById(R.id.club_itemImage))); // none yet, not 甲's
		sent.countDown();
		waitFor(() -> new File(dir, "topic_kangfu.png").length() == 2386);
		ListView again = hot();
		waitFor(() -> width(again.getChildAt(1).findViewById(R.id.club_itemImage)) == 60);
	}

	/** The recommended staff's avatars, downloaded to storage by the blocking load. */
	@Test
	public void recommendedStaffShowTheirOwnAvatarsWithStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FuWuActivity fuwu = Robolectric.buildActivity(FuWuActivity.class).setup().get();
		ImageView avatar = ((ListView) fuwu.findViewById(R.id.fuwu_list)).getChildAt(1).findViewById(R.id.header1);
		waitFor(() -> width(avatar) > 0);
		assertEquals(32, width(avatar)); // not the 96 wide placeholder
	}

	/** A hot topic's avatar is fetched once, however often its row is bound. */
	@Test
	public void aHotTopicAvatarIsDownloadedOnce() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		// Counts every request for this avatar, so a second fetch on a later bind makes the final
		// assertion fail.
		Backend.server.route("/once/", r -> {
			hits.incrementAndGet();
			return Backend.server.image("medic3.png");
		});
		hotTopic(userWith(Backend.server.base + "/once/medic3.png"), "热门头像", 6);
		ListView hot = hot();
		assertEquals("热门头像", text(hot.getChildAt(0), R.id.club_itemTitle));
		waitFor(() -> width(hot.getChildAt(0).findViewById(R.id.club_itemImage)) == 64);
		assertEquals(1, hits.get());
	}

	private String userWith(String avatar) throws Exception {
		String id = String.valueOf(Backend.signIn(RuntimeEnvironment.getApplication()).get("userId"));
		Backend.server.user(id).put("avatar", avatar);
		return id;
	}

	private void hotTopic(String user, String title, int replies) throws Exception {
		post("/mo/fbhthp", "title", title, "content", "内容", "deseaseType", "1", "userId", user, "userType", "1");
		// The new topic's id is read from the last entry of the backend's list, so the post must
		// have appended it there.
		String topic = String.valueOf(Backend.server.topics.get(Backend.server.topics.size() - 1).get("topicId"));
		for (int i = 0; i < replies; i++)
			post("/mo/replyTopic", "topicId", topic, "content", "回复" + i, "sendUserId", user, "sendUserType", "1");
	}

	private ListView hot() {
		ListView hot = Robolectric.buildActivity(SheQuActivity.class).setup().get().findViewById(R.id.shequ_hot_list);
		// Runs the main-thread work queued during setup, so the list has its rows before it is
		// returned.
		shadowOf(getMainLooper()).idle();
		return hot;
	}
}
