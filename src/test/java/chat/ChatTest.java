/*
 * Drives the chat screen and the file viewer under Robolectric against the test backend. The text
 * test signs in, creates a consultation on the server, and seeds the preferences the chat screen
 * reads. It then sends messages and checks both the on-screen list and the messages the server
 * stored. The file test gives the viewer a file message body that points at a served image, waits
 * until the screen finishes, and then checks the downloaded bytes, the full progress bar and the
 * view intent it started.
 */
package chat;

import static com.example.zxy.Backend.click;
import static com.example.zxy.Backend.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.FileMessageBody;
import com.example.zxy.Backend;
import com.example.zxy.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat screen and the file screen, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private Context app;

	@Before
	public void start() throws Exception {
		// This runs before every test, so each test starts from the state Backend.start sets up.
		Backend.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call builds a new ChatActivity with chatType 1, the medic's id and the title name.
	 * Calling it twice gives two separate screens, which the last check relies on.
	 */
	private ChatActivity open() {
		Intent i = new Intent(app, ChatActivity.class).putExtra("chatType", 1).putExtra("userId", "medic1")
				.putExtra("name1", "王丽华");
		return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void textsAreSentListedAndStored() throws Exception {
		Map<String, Object> user = Backend.signIn(app);
		String userId = String.valueOf(user.get("userId"));
		// Creates on the server the consultation record that the sent messages are stored under.
		Backend.post("/hx/firstSendMessage", "userId", userId, "userType", "1", "medicId", "1", "userCaseId", userId);
		// As hsxq leaves them before it starts the chat.
		app.getSharedPreferences("sendxinxi", Context.MODE_PRIVATE).edit().putString("medicId", "1")
				.putString("huanXinId", "1001").putString("onlineId", "0").commit();
		ChatActivity a = open();
		assertEquals("王丽华", ((TextView) a.findViewById(R.id.chat_title)).getText().toString());
		// This send happens with the input still empty. The later count of 2 shows that an empty
		// send adds nothing.
		click(a, R.id.chat_send);
		type(a, R.id.chat_input, "你好");
		click(a, R.id.chat_send);
		type(a, R.id.chat_input, "最近总是头晕");
		click(a, R.id.chat_send);

		ListView list = (ListView) a.findViewById(R.id.chat_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("最近总是头晕", list.getAdapter().getItem(1));
		List<String> stored = new ArrayList<String>();
		// Collects the hxmText of every stored message in this user's consultations, in the order
		// the server keeps them.
		for (Map<String, Object> c : Backend.server.consultations)
			if (String.valueOf(c.get("userId")).equals(userId))
				for (Map<String, Object> m : (List<Map<String, Object>>) c.get("messages"))
					stored.add((String) m.get("hxmText"));
		assertEquals(List.of("你好", "最近总是头晕"), stored);
		// A second, newly opened screen also shows both messages, so the history does not depend
		// on the first screen's memory.
		assertEquals(2, ((ListView) open().findViewById(R.id.chat_list)).getAdapter().getCount());
	}

	@Test
	public void fileIsDownloadedWithProgressAndOpened() throws Exception {
		File local = new File(app.getCacheDir(), "chat/report.png");
		FileMessageBody body = new FileMessageBody(local.getPath(), Backend.server.imageUrl("medic1.png"), "");
		ShowNormalFileActivity a = Robolectric.buildActivity(ShowNormalFileActivity.class,
				new Intent(app, ShowNormalFileActivity.class).putExtra("msgbody", body)).setup().get();
		// Idles the main looper up to 200 times, 25 ms apart (about 5 seconds), so posted progress
		// and finish callbacks can run. The loop stops early once the screen is finishing.
		for (int n = 0; n < 200 && !a.isFinishing(); n++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		// The expected bytes are read from the served file by a path relative to the working
		// directory, so the test must run from the project root.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/img/medic1.png")), Files.readAllBytes(local.toPath()));
		assertEquals(100, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
		// getNextStartedActivity returns the intent the viewer started after the download, which
		// must be ACTION_VIEW on the local file's Uri.
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(local), view.getData());
	}
}
