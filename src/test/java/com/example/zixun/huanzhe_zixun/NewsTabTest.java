/*
 * Tests the news screen, whose three tabs each hold a pull-to-refresh list. In each list, position
 * 0 is the pull header, 1 the carousel, then 20 news rows, and the last position is the pull
 * footer, which is why a full first page counts 23. Expected values come from the backend's own
 * replies, fetched through reply, and rows are found by position through row, after scrolling them
 * into view with setSelection and idling. Some tests change the server's stored news under that
 * list's lock and restore it in finally, since the server is shared by all tests.
 */
package com.example.zixun.huanzhe_zixun;

import static com.example.zxy.Backend.drag;
import static com.example.zxy.Backend.pull;
import static com.example.zxy.Backend.waitFor;
import static com.example.zxy.Backend.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.zixun.Adapter.zixun_jkzx_Adapter;
import com.example.zixun.Adapter.zixun_nz_ListAdapter;
import com.example.zixun.Adapter.zixun_pjs_ListAdapter;
import com.example.zixun.Entiy.NZ_entiy;
import com.example.zixun.edu.cn.zixun_ScrollImage;
import com.example.zxy.Backend;
import com.example.zxy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Json;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
	/**
	 * Rebuilt by aFailedCarouselPictureKeepsItsSlot, after it has changed the server's data.
	 */
	huanzhe_zixun_acivity activity;

	@Before
	public void start() throws Exception {
		// The backend starts before the activity, so the activity's first requests reach it.
		Backend.start();
		activity = Robolectric.buildActivity(huanzhe_zixun_acivity.class).setup().get();
	}

	@Test
	public void eachTabListsItsNewsAndCarousel() throws Exception {
		check(R.id.NZ_list, "newsType=2");
		ViewGroup tabs = activity.findViewById(R.id.ll_top);
		// Dragging 200 px to the left moves the pager from page 0 to page 1.
		swipe(activity.findViewById(R.id.MyViewPager), -200);
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.MyViewPager)).getCurrentItem());
		check(R.id.PJS_list, "newsType=3");
		// Tapping the third header entry jumps straight to the third page, with no swipe.
		tabs.getChildAt(2).performClick();
		check(R.id.JKZX_list, "newsType=6");
		tabs.getChildAt(0).performClick();
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.MyViewPager)).getCurrentItem());
	}

	@Test
	public void pullDownAddsNewerInFrontAndPullUpAddsOlderAfter() throws Exception {
		PullToRefreshListView ptr = activity.findViewById(R.id.NZ_list);
		ListView lv = ptr.getRefreshableView();
		List<String> first = titles(lv);
		assertEquals(20, first.size());
		// This is the server's live list, so changes made to it show up in later replies. The lock
		// guards against server threads reading it at the same moment.
		List<Map<String, Object>> stored = Backend.server.list("news");
		// createDate is now, so this entry is the newest of type 2 and belongs at the front.
		Map<String, Object> added = Json.obj("newsId", 500L, "newsType", 2L, "top", false, "title", "新到的一条",
				"text", "正文", "coverPic", "news_nz_1.png", "headType", "0", "headPic", "", "headVideo", "",
				"praiseNum", 0L, "clickNum", 0L, "createDate", System.currentTimeMillis());
		synchronized (stored) {
			stored.add(added);
		}
		try {
			// Scrolling to the top first makes the pull-down gesture start where the list can be
			// refreshed.
			lv.setSelection(0);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			pull(ptr, 300);
			// 24 = header + carousel + 21 rows + footer, meaning the pull-down added exactly the
			// one new entry.
			waitFor(() -> lv.getCount() == 24);
			List<String> afterDown = titles(lv);
			assertEquals("新到的一条", afterDown.get(0));
			// Rows 1..20 after the pull-down must equal the original 20, in order.
			assertEquals(first, afterDown.subList(1, 21));

			lv.setSelection(lv.getCount() - 1);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			// Pulling up from the bottom loads older entries after the current rows.
			pull(ptr, -300);
			// 29 = 26 rows + 3 extra positions, meaning five older rows were appended.
			waitFor(() -> lv.getCount() == 29);
			List<String> afterUp = titles(lv);
			assertEquals(afterDown, afterUp.subList(0, 21));
			// 26 distinct titles among 26 rows: nothing was added twice.
			assertEquals(26, new HashSet<>(afterUp).size());
			assertEquals(stored.get(0).get("title"), afterUp.get(25)); // the oldest 脑卒中 news
		} finally {
			synchronized (stored) {
				// Removes the entry again even if an assertion failed, so other tests see the
				// original data.
				stored.remove(added);
			}
		}
	}

	@Test
	public void rowsAndCarouselOpenTheArticle() throws Exception {
		PullToRefreshListView ptr = activity.findViewById(R.id.NZ_list);
		ListView lv = ptr.getRefreshableView();
		List<Map<String, Object>> news = reply("/mo/ad/findNewsList?newsType=2");
		// Finds the index of the first entry with headType other than "1" and of the first with
		// headType "1". These two kinds open different screens.
		int firstPlain = 0, firstHeaded = 0;
		while ("1".equals(news.get(firstPlain).get("headType"))) firstPlain++;
		while (!"1".equals(news.get(firstHeaded).get("headType"))) firstHeaded++;
		// Waits until more than three children exist, meaning real rows are laid out beyond the
		// header and carousel.
		waitFor(() -> lv.getChildCount() > 3);
		// Laid out after a data change, the list holds a new carousel whose pictures are still on
		// their way: a tap then starts nothing.
		((BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
		lv.measure(MeasureSpec.makeMeasureSpec(lv.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(lv.getHeight(), MeasureSpec.EXACTLY));
		lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
		row(lv, 1).findViewById(R.id.simage).performClick();
		// Nothing was started, so the next check sees only the row click.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// News index i sits at list position 2 + i, after the header and the carousel.
		lv.setSelection(2 + firstPlain);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		// performItemClick is given the row's view together with its position, as a real tap
		// would.
		lv.performItemClick(row(lv, 2 + firstPlain), 2 + firstPlain, 0);
		Intent plain = shadowOf(activity).getNextStartedActivity();
		assertEquals(zixun_item.class.getName(), plain.getComponent().getClassName());
		zixun_item item = Robolectric.buildActivity(zixun_item.class, plain).setup().get();
		String url = shadowOf((WebView) item.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The article URL carries the newsId and the display width as query parameters.
		assertEquals(Backend.server.base + "/mo/ad/findNewsContentById?newsId=" + news.get(firstPlain).get("newsId") + "&width="
				+ activity.getWindowManager().getDefaultDisplay().getWidth(), url);
		// Fetching that URL confirms the server returns the article and that the title is in it.
		assertTrue(fetch(url).contains((String) news.get(firstPlain).get("title")));
		item.findViewById(R.id.zixun_item_back).performClick();
		assertTrue(item.isFinishing());

		lv.setSelection(2 + firstHeaded);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		lv.performItemClick(row(lv, 2 + firstHeaded), 2 + firstHeaded, 0);
		Intent pic = shadowOf(activity).getNextStartedActivity();
		assertEquals(zixun_items.class.getName(), pic.getComponent().getClassName());
		zixun_items items = Robolectric.buildActivity(zixun_items.class, pic).setup().get();
		assertEquals(news.get(firstHeaded).get("title"), ((TextView) items.findViewById(R.id.zixun_item_titll)).getText().toString());
		assertTrue(fetch(shadowOf((WebView) items.findViewById(R.id.webView1)).getLastLoadedUrl())
				.contains((String) news.get(firstHeaded).get("title")));
		ImageView head = items.findViewById(R.id.imageView_headType);
		// The head picture has loaded once the view shows a 320-wide bitmap.
		waitFor(() -> width(head) == 320);

		List<Map<String, Object>> tops = reply("/mo/ad/findNCZHN");
		lv.setSelection(0);
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		zixun_ScrollImage carousel = row(lv, 1).findViewById(R.id.simage);
		// The carousel's first picture has arrived once its view shows a 160-wide bitmap.
		waitFor(() -> width(carousel) == 160);
		// 2 s of looper time moves the carousel on to its second picture, which is position 1.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(1, carousel.getPosition());
		carousel.performClick();
		Intent top = shadowOf(activity).getNextStartedActivity();
		assertEquals(zixun_items.class.getName(), top.getComponent().getClassName());
		// The trailing "&" keeps a newsId such as 1 from also matching 12.
		assertTrue(top.getStringExtra("uri").contains("newsId=" + tops.get(1).get("newsId") + "&"));
	}

	@Test
	public void videoAndPicturePagesShowTheirMedia() throws Exception {
		Map<String, Object> video = null;
		// The loop keeps the last entry with headType "2", the one used for the video.
		for (Map<String, Object> n : reply("/mo/ad/findNewsList?newsType=6"))
			if ("2".equals(n.get("headType"))) video = n;
		String uri = (String) video.get("headVideo");
		zixun_bofangshipin player = Robolectric.buildActivity(zixun_bofangshipin.class,
				new Intent().putExtra("uri", uri).putExtra("titll", "视频专题")).setup().get();
		assertEquals("视频专题", ((TextView) player.findViewById(R.id.zixun_item_titll)).getText().toString());
		assertEquals(uri, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
		// Confirms the server actually serves the file at the video URI.
		assertTrue(fetch(uri).length() > 0);

		zixun_wu_shipin page = Robolectric.buildActivity(zixun_wu_shipin.class,
				new Intent().putExtra("image", (String) video.get("coverPic")).putExtra("titll", "图片专题")).setup().get();
		assertEquals("图片专题", ((TextView) page.findViewById(R.id.zixun_item_titll)).getText().toString());
		ImageView image = page.findViewById(R.id.have_image);
		// The cover picture shows once the view holds a 160-wide bitmap.
		waitFor(() -> width(image) == 160);
	}

	@Test
	public void aReusedRowShowsOnlyTheNewEntrysPicture() throws Exception {
		ArrayList<NZ_entiy> two = new ArrayList<>();
		two.add(new NZ_entiy(1, "0", Backend.server.imageUrl("news_nz_head.png"), "", "0", "先", 0, 0));
		two.add(new NZ_entiy(2, "0", Backend.server.imageUrl("news_nz_1.png"), "", "0", "后", 0, 0));
		ArrayList<NZ_entiy> none = new ArrayList<>();
		// All three list adapters get the same two-entry check.
		for (BaseAdapter adapter : new BaseAdapter[] { new zixun_nz_ListAdapter<>(activity, two, null, none, 320, null),
				new zixun_pjs_ListAdapter<>(activity, two, null, none, 320),
				new zixun_jkzx_Adapter<>(activity, two, null, none, 320) }) {
			// The row is bound to the first entry (320 wide), then reused for the second (160) before either arrives.
			ImageView image = adapter.getView(2, adapter.getView(1, null, null), null).findViewById(R.id.List_image);
			// Waits in 50 ms steps, up to 5 s, for the second picture.
			for (int i = 0; i < 100 && width(image) != 160; i++) {
				Thread.sleep(50);
				// Main-thread tasks run one at a time, and after each one the row must never show
				// the 320-wide picture. Otherwise a late load of the first entry would have
				// overwritten the reused row.
				while (!shadowOf(getMainLooper()).isIdle()) {
					shadowOf(getMainLooper()).runOneTask();
					assertNotEquals(320, width(image));
				}
			}
			// After the wait, the reused row shows the second entry's 160-wide picture.
			assertEquals(160, width(image));
		}
	}

	@Test
	public void aFailedCarouselPictureKeepsItsSlot() throws Exception {
		List<Map<String, Object>> stored = Backend.server.list("news");
		// The map is keyed by identity because the entries' contents are changed. The value is the
		// old coverPic that put returns, which the finally block writes back.
		Map<Map<String, Object>, Object> kept = new IdentityHashMap<>();
		synchronized (stored) {
			for (Map<String, Object> n : stored) // each tab's second carousel picture
				if (Boolean.TRUE.equals(n.get("top")) && "1".equals(n.get("headType")))
					kept.put(n, n.put("coverPic", "missing.png"));
		}
		try {
			// The activity is built again so it loads the carousels with the missing pictures.
			activity = Robolectric.buildActivity(huanzhe_zixun_acivity.class).setup().get();
			int[] lists = { R.id.NZ_list, R.id.PJS_list, R.id.JKZX_list };
			String[] tops = { "findNCZHN", "findPJSHN", "findJKZXHN" };
			for (int t = 0; t < 3; t++) {
				((ViewGroup) activity.findViewById(R.id.ll_top)).getChildAt(t).performClick();
				ListView lv = ((PullToRefreshListView) activity.findViewById(lists[t])).getRefreshableView();
				// Waits until the carousel row exists and shows its first picture.
				waitFor(() -> lv.getChildCount() > 1 && width((ImageView) row(lv, 1).findViewById(R.id.simage)) == 160);
				zixun_ScrollImage carousel = row(lv, 1).findViewById(R.id.simage);
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
				// After 2 s the carousel is on slot 1, whose picture failed to load, so it shows
				// nothing (-1).
				assertEquals(-1, width(carousel));
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
				carousel.performClick();
				// Another 2 s moves to slot 2, and a tap opens the third top entry. The failed
				// slot still counted, so the indexes did not shift.
				assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("uri")
						.contains("newsId=" + reply("/mo/ad/" + tops[t]).get(2).get("newsId") + "&"));
			}
			// For the second and third tabs, the carousel's stored bitmaps keep three slots, with
			// null where the picture failed.
			for (List<Bitmap> covers : Arrays.asList(activity.pjstop_listbit, activity.jktop_listbit)) {
				waitFor(() -> covers.get(0) != null && covers.get(2) != null);
				assertEquals(3, covers.size());
				assertNull(covers.get(1));
				// The loaded pictures on either side of the failed slot are still usable, not
				// recycled.
				assertFalse(covers.get(0).isRecycled() || covers.get(2).isRecycled());
			}
		} finally {
			synchronized (stored) {
				for (Map.Entry<Map<String, Object>, Object> e : kept.entrySet())
					e.getKey().put("coverPic", e.getValue());
			}
		}
	}

	/** The tab shows the server's newest page of its type (title, date, cover), 20 rows, under its carousel. */
	private void check(int listId, String query) throws Exception {
		ListView lv = ((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView();
		List<Map<String, Object>> news = reply("/mo/ad/findNewsList?" + query);
		// 23 = header + carousel + 20 rows + footer. More than three children means rows are
		// drawn.
		waitFor(() -> lv.getCount() == 23 && lv.getChildCount() > 3);
		// Checks the first two rows, which sit at positions 2 and 3.
		for (int i = 0; i < 2; i++) {
			View row = row(lv, 2 + i);
			assertEquals(news.get(i).get("title"), ((TextView) row.findViewById(R.id.List_zhishi)).getText().toString());
			// createDate is in epoch milliseconds and is shown in the row as yyyy-MM-dd.
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(news.get(i).get("createDate")),
					((TextView) row.findViewById(R.id.List_time)).getText().toString());
			waitFor(() -> width((ImageView) row.findViewById(R.id.List_image)) == 160);
		}
		zixun_ScrollImage carousel = row(lv, 1).findViewById(R.id.simage);
		waitFor(() -> width(carousel) == 160);
	}

	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<>();
		// Covers positions 2 through count - 2, which skips the header, the carousel and the
		// footer.
		for (int p = 2; p < lv.getCount() - 1; p++) {
			// Only rows on screen are children, so each position is first scrolled into view and
			// laid out.
			lv.setSelection(p);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			out.add(((TextView) row(lv, p).findViewById(R.id.List_zhishi)).getText().toString());
		}
		return out;
	}

	/** The row shown at a list position (0 is the pull header, 1 the carousel, the last the pull footer). */
	private static View row(ListView lv, int position) {
		// Child indexes start at the first visible position. A position off screen gives null.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> reply(String path) throws Exception {
		// These paths reply with JSON arrays of objects.
		return (List<Map<String, Object>>) Json.parse(Backend.post(path));
	}

	private static String fetch(String url) throws Exception {
		return new String(Backend.get(url), "UTF-8");
	}

	/** A finger drag across the pager. */
	private static void swipe(View v, int dx) {
		// Drags horizontally by dx from the view's centre.
		drag(v, v.getWidth() / 2f, v.getHeight() / 2f, dx, 0);
	}
}
