/*
 * Checks the service tab and the two medic list screens, naozuzhong and pajinshen, by building
 * each one from the intent the screen before it started and then reading its list rows, banner and
 * started intents. Every test starts the backend and a fresh FuWuActivity first. Asynchronous
 * work, such as avatars, banner pictures and the banner timer, is awaited with waitFor or by
 * idling the main looper, and the tests follow the timer through the screens' index and next
 * fields. The last test supplies a content provider of its own through rows, so the consult form's
 * picture pick meets cursors that yield no file.
 */
package com.example.zxy.fuwu;

import static com.example.zxy.Backend.text;
import static com.example.zxy.Backend.waitFor;
import static com.example.zxy.Backend.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zixun.huanzhe_zixun.zixun_bofangshipin;
import com.example.zixun.huanzhe_zixun.zixun_item;
import com.example.zixun.huanzhe_zixun.zixun_items;
import com.example.zxy.Backend;
import com.example.zxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

/** The service tab, its two medic lists and their banner (news 66 video, 70 pictures, 67 text). */
@RunWith(RobolectricTestRunner.class)
public class FuWuTest {
	/**
	 * Built anew before every test, so each test starts from a fresh service tab.
	 */
	FuWuActivity fuwu;

	@Before
	public void start() throws Exception {
		Backend.start();
		fuwu = Robolectric.buildActivity(FuWuActivity.class).setup().get();
	}

	@Test
	public void recommendedStaffListedAndOpenTheirDetail() throws Exception {
		ListView list = fuwu.findViewById(R.id.fuwu_list);
		assertEquals(3, list.getCount()); // the certified ones
		View row = list.getChildAt(1);
		assertEquals("李建国", text(row, R.id.name));
		assertEquals("脑卒中科   副主任医师", text(row, R.id.keShiName));
		// Waits for the row's avatar to arrive before the row is clicked.
		waitFor(() -> width((ImageView) row.findViewById(R.id.header1)) > 0);
		// Position 1 is the second listed medic; the intent it starts carries medicId and
		// huanXinId as strings.
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(fuwu).getNextStartedActivity();
		assertEquals("2", open.getStringExtra("medicId"));
		assertEquals("1002", open.getStringExtra("huanXinId"));
		hsxq detail = Robolectric.buildActivity(hsxq.class, open).setup().get();
		assertEquals("李建国", ((TextView) detail.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void medicListsAndTheBannerOpenWhatIsShown() throws Exception {
		fuwu.findViewById(R.id.fuwu_naozuzhong).performClick();
		naozuzhong nzz = Robolectric.buildActivity(naozuzhong.class, shadowOf(fuwu).getNextStartedActivity()).setup().get();
		ListView list = nzz.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		View row = list.getChildAt(1);
		assertEquals("陈晓东", text(row, R.id.name));
		assertEquals("脑卒中科", text(row, R.id.keShiName));
		assertEquals("主治医师", text(row, R.id.zhiChengName));
		list.performItemClick(row, 1, 1);
		Intent open = shadowOf(nzz).getNextStartedActivity();
		assertEquals(hsxq.class.getName(), open.getComponent().getClassName());
		assertEquals("陈晓东", open.getStringExtra("realName"));
		assertEquals("4", open.getStringExtra("medicId"));
		ImageView banner = nzz.findViewById(R.id.top_images);
		// Waiting for width 160 makes the click land after the banner's picture has arrived.
		waitFor(() -> width(banner) == 160);
		banner.performClick();
		Intent video = shadowOf(nzz).getNextStartedActivity();
		assertEquals(zixun_bofangshipin.class.getName(), video.getComponent().getClassName());
		// The video's full URL comes from the server's imageUrl, so the expected value follows any
		// change of the server's base.
		assertEquals(Backend.server.imageUrl("news_video.mp4"), video.getStringExtra("uri"));

		fuwu.findViewById(R.id.fuwu_pajinshen).performClick();
		pajinshen pjs = Robolectric.buildActivity(pajinshen.class, shadowOf(fuwu).getNextStartedActivity()).setup().get();
		list = pjs.findViewById(R.id.list);
		assertEquals("王丽华", text(list.getChildAt(0), R.id.name));
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("3", shadowOf(pjs).getNextStartedActivity().getStringExtra("medicId"));
		// The opened page's URL carries the news id and the screen width: on a display 480 wide,
		// news 70 ends in newsId=70&width=480.
		String page = Backend.server.base + "/mo/ad/findNewsContentById?newsId=";
		int width = pjs.getWindowManager().getDefaultDisplay().getWidth();
		// The click must come while the timer's index is 1, which the test expects to show news
		// 70.
		waitFor(() -> pjs.index == 1);
		pjs.findViewById(R.id.top_image).performClick();
		Intent pictures = shadowOf(pjs).getNextStartedActivity();
		assertEquals(zixun_items.class.getName(), pictures.getComponent().getClassName());
		assertEquals(page + "70&width=" + width, pictures.getStringExtra("uri"));
		// Just after the timer's counter is reset, the last picture is still shown.
		waitFor(() -> pjs.index == 2 && pjs.next == 0);
		pjs.findViewById(R.id.top_image).performClick();
		Intent text = shadowOf(pjs).getNextStartedActivity();
		assertEquals(zixun_item.class.getName(), text.getComponent().getClassName());
		assertEquals(page + "67&width=" + width, text.getStringExtra("uri"));
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnDoctorsPicture() throws Exception {
		fuwu.findViewById(R.id.fuwu_pajinshen).performClick();
		pajinshen pjs = Robolectric.buildActivity(pajinshen.class, shadowOf(fuwu).getNextStartedActivity()).setup().get();
		ListView list = pjs.findViewById(R.id.list);
		View row = list.getChildAt(0);
		ImageView avatar = row.findViewById(R.id.header1);
		waitFor(() -> width(avatar) > 0);
		Drawable shown = avatar.getDrawable();
		// Rebinding position 0 into its own row must keep the same Drawable object; the sleep and
		// the idle give any reload time to appear before assertSame.
		list.getAdapter().getView(0, row, list); // bound again to the same doctor: kept, not loaded again
		Thread.sleep(500);
		shadowOf(getMainLooper()).idle();
		assertSame(shown, avatar.getDrawable());
		list.getAdapter().getView(1, row, list); // recycled for the other doctor
		// Rebound to position 1, the avatar must lose the first doctor's picture at once, before
		// the second doctor's arrives.
		assertEquals(-1, width(avatar));
		waitFor(() -> width(avatar) > 0);
	}

	@Test
	public void leavingAMedicListStopsItsBanner() throws Exception {
		fuwu.findViewById(R.id.fuwu_pajinshen).performClick();
		ActivityController<pajinshen> p = Robolectric.buildActivity(pajinshen.class, shadowOf(fuwu).getNextStartedActivity()).setup();
		// Waiting for index 1 means the banner's timer has been running before the screen is left.
		waitFor(() -> p.get().index == 1);
		p.get().findViewById(R.id.fanhui).performClick();
		// The controller drives the rest of the lifecycle, and the destroyed activity can still be
		// read through p.get().
		p.pause().stop().destroy();
		// Left before its pictures arrived.
		fuwu.findViewById(R.id.fuwu_naozuzhong).performClick();
		ActivityController<naozuzhong> n = Robolectric.buildActivity(naozuzhong.class, shadowOf(fuwu).getNextStartedActivity()).setup();
		// naozuzhong is destroyed right after setup, before its banner pictures could arrive.
		n.pause().stop().destroy();
		// next is read after both screens are destroyed; 25 rounds of a 100 ms sleep plus an idle
		// give 2.5 s in which a running timer would have moved it.
		int i = p.get().next, j = n.get().next;
		for (int k = 0; k < 25; k++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals(i, p.get().next);
		assertEquals(j, n.get().next);
	}

	@Test
	public void aPickedPictureWithoutAFileLeavesTheConsultFormAsItWas() throws Exception {
		wyzx w = Robolectric.buildActivity(wyzx.class).setup().get();
		w.findViewById(R.id.tjtp).performClick();
		Intent pick = shadowOf(w).getNextStartedActivityForResult().intent;
		// empty has the _data column but no rows; noPath has a row but no _data column.
		MatrixCursor empty = new MatrixCursor(new String[] { "_data" }), noPath = new MatrixCursor(new String[] { "_id" });
		noPath.addRow(new Object[] { 7 });
		for (MatrixCursor c : new MatrixCursor[] { empty, noPath }) {
			Uri uri = Uri.parse("content://picker" + c.getColumnName(0) + "/images/7");
			ShadowContentResolver.registerProviderInternal(uri.getAuthority(), rows(c));
			shadowOf(w).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
			// The form must close each cursor even when it found no path in it.
			assertTrue(c.isClosed());
		}
		// After both answers the second picture slot still shows nothing.
		assertEquals(-1, width((ImageView) w.findViewById(R.id.tjtp2)));
	}

	/** A picker's provider that answers every query with the given rows. */
	static ContentProvider rows(final Cursor c) {
		// Every query returns the same cursor object, so the test can check afterwards that it was
		// closed; the other operations do nothing.
		return new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return c; }
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		};
	}

}
