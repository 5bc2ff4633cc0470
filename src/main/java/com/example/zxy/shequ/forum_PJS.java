/*
 * Same pull-to-refresh topic list, here for deseaseType 1. onCreate stores the activity in the
 * static context, reads the logged-in user's id and type, initialises the image loader and calls
 * ViewInit. ViewInit fetches the first page on the calling thread and binds it to forum_Adapter.
 * Header and footer pulls run GetDataTask, whose background call to topendfeng depends on that
 * static context. Topic clicks open shequ_topic_particulars, and for the user's own topics they
 * first post to Reply_Udvniv.
 */
package com.example.zxy.shequ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class forum_PJS extends Activity {
	private ImageView shequ_PJS_back, shequ_PJS_send;
	private PullToRefreshListView shequ_PJS_list;
	/**
	 * Shared with the static topendfeng; it holds whichever instance ran onCreate most recently.
	 */
	private static Context context;
	/**
	 * deseaseType goes to forum_Adapter. userIds and userTypes hold the logged-in identity for the
	 * ownership check on click.
	 */
	private int ScreenW, deseaseType = 1, userIds;
	private String userTypes;
	/**
	 * List bound to the adapter; topic ids at index 0 and at the last index bound the next
	 * request.
	 */
	ArrayList<Hot_Topic_Entiys> forum_entiys = new ArrayList<Hot_Topic_Entiys>();
	/**
	 * Reassigned for every parsed topic, so each Hot_Topic_Entiys receives its own array.
	 */
	private static String[] picc;
	private ArrayList<String> AddImage = new ArrayList<String>();
	private ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shequ_forum_pjs);
		context = this;
		ScreenW = getWindowManager().getDefaultDisplay().getWidth();
		SharedPreferences preferences = context.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// Falls back to 0 and an empty string when no login has been saved.
		userIds = preferences.getInt("userId", 0);
		userTypes = preferences.getString("userType", "");
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				this);
		config.threadPriority(11);
		config.denyCacheImageMultipleSizesInMemory();
		config.discCacheFileNameGenerator(new Md5FileNameGenerator());
		// Disc cache limit of 52,428,800 bytes, i.e. 50 MB, matching the memory cache limit below.
		config.discCacheSize(50 * 1024 * 1024);
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// At most three image downloads run at once, newest request first.
		config.threadPoolSize(3);
		config.writeDebugLogs();
		config.memoryCache(new UsingFreqLimitedMemoryCache(50 * 1024 * 1024))
				.memoryCacheSize(50 * 1024 * 1024);
		// Sets up the global ImageLoader instance used with mOptions.
		ImageLoader.getInstance().init(config.build());
		// Options given to the adapter: the fallback image is R.drawable.buttene, images use exact
		// scaling and a disc cache, views reset before loading, and decoding uses RGB_565 with
		// EXIF rotation.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.buttene)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.build();
		// Called after mOptions and ScreenW are set, because the adapter takes both.
		ViewInit();
	}

	private void ViewInit() {
		shequ_PJS_back = (ImageView) findViewById(R.id.shequ_PJS_back);
		shequ_PJS_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shequ_PJS_send = (ImageView) findViewById(R.id.shequ_PJS_send);
		shequ_PJS_send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						shequ_topic_send.class);
				// shequ_topic_send reads the disease type from the extra key "deseaseTypel".
				intent.putExtra("deseaseTypel", 1);
				startActivity(intent);
			}
		});

		shequ_PJS_list = (PullToRefreshListView) findViewById(R.id.shequ_PJS_list);
		// BOTH allows pulling from the top for newer topics and from the bottom for older ones.
		shequ_PJS_list.setMode(Mode.BOTH);

		// Runs the network request before the adapter exists; a failure leaves an empty or partial
		// first page.
		forum_entiys = loadTopics();
		final forum_Adapter<Hot_Topic_Entiys> adapter = new forum_Adapter<Hot_Topic_Entiys>(
				forum_entiys, this, mOptions, ScreenW, deseaseType,
				shequ_PJS_list);
		shequ_PJS_list.setAdapter(adapter);
		shequ_PJS_list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// With an empty list both ids are 0. Example: for topics 15, 12, 9 a top pull
				// sends firstId 15 and a bottom pull sends lastId 9, the other id being 0.
				int lastid = 0, firstid = 0;
				if (forum_entiys.size() != 0) {
					Hot_Topic_Entiys entiy = forum_entiys.get(forum_entiys
							.size() - 1);
					lastid = entiy.getTopicId();
					Hot_Topic_Entiys entiys = forum_entiys.get(0);
					firstid = entiys.getTopicId();
				}
				if (shequ_PJS_list.isHeaderShown()) {
					Log.i("aaa", "pull-to-refresh");
					// A top pull passes isRefresh true, so results are prepended.
					new GetDataTask(refreshView, 1, firstid, 0, adapter, true).execute("");
				} else if (shequ_PJS_list.isFooterShown()) {
					Log.i("aaa", "pull-to-load-more");
					// A bottom pull passes isRefresh false, so results are appended.
					new GetDataTask(refreshView, 1, 0, lastid, adapter, false).execute("");
				}
			}
		});
		shequ_PJS_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 is not a topic; any other position p reads forum_entiys index p - 2.
				if (position != 1) {
					Intent intent = new Intent(getApplicationContext(),
							shequ_topic_particulars.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("entiy",
							forum_entiys.get(position - 2));
					Hot_Topic_Entiys entiys = forum_entiys.get(position - 2);
					int userId = entiys.getUserId();
					String userType = entiys.getUserType();
					// Only the author's own topics, matched on both userType and userId, trigger
					// markTopicViewed before the detail activity starts.
					if (userTypes.equals(userType) && userId == userIds) {
						markTopicViewed(forum_entiys.get(position - 2)
								.getTopicId());
					}
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			}
		});
		// Marks the adapter's data invalid, so the list rebuilds its rows from the adapter.
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * Posts deseaseType and pageSize without boundary ids and builds topics from the reply.
	 * Failures are swallowed, returning whatever was parsed before the error.
	 */
	private ArrayList<Hot_Topic_Entiys> loadTopics() {
		ArrayList<Hot_Topic_Entiys> entiys = new ArrayList<Hot_Topic_Entiys>();
		String uri = Network_Port.Topic_PJS;
		Map<String, String> rawParams = new HashMap<String, String>();

		rawParams.put("deseaseType", "1");
		rawParams.put("pageSize", "5");
		try {
			String reply = Mytools.postRequest(context, uri, rawParams);
			Log.i("sd", "帕金森===========" + reply);
			JSONArray data = new JSONArray(reply);
			for (int i = 0; i < data.length(); i++) {
				JSONObject topic = data.getJSONObject(i);

				int topicId = topic.getInt("topicId");
				String title = topic.getString("title");
				String content = topic.getString("content");
				String replyNum = topic.getString("replyNum");
				long create = topic.getLong("create");
				int userId = topic.getInt("userId");
				String userType = topic.getString("userType");
				String avatar = topic.getString("avatar");
				String realName = topic.getString("realName");
				String pic = topic.getString("pic");
				// The text form of pic is compared with "[]" and the array form sizes picc, so a
				// picture-less topic still gets an empty array, never null.
				JSONArray picArray = topic.getJSONArray("pic");
				picc = new String[picArray.length()];
				if (!pic.equals("[]")) {
					for (int j = 0; j < picArray.length(); j++) {
						picc[j] = (String) picArray.get(j);
					}
				}
				Hot_Topic_Entiys info = new Hot_Topic_Entiys(topicId, title,
						content, replyNum, create, userId, avatar, realName,
						picc, userType);
				entiys.add(info);
			}
		} catch (Exception e) {
		}
		return entiys;
	}

	/**
	 * Sends the topic id to Network_Port.Reply_Udvniv and returns the server's text, or null if
	 * posting fails.
	 */
	private String markTopicViewed(int topicId) {
		String uri = Network_Port.Reply_Udvniv;
		Map<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("topicId", topicId + "");
		String string = null;
		try {
			string = Mytools.postRequest(context, uri, rawParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * Runs on GetDataTask's background thread. It posts pageSize 5 with firstId and lastId and
	 * hands the reply to Datajiazai. Request errors are thrown to the task.
	 */
	protected static ArrayList<Hot_Topic_Entiys> topendfeng(int deseaseType,
			int firstid, int lastid) throws Exception {
		String uri = Network_Port.Topic_PJS;
		Map<String, String> rawParams = new HashMap<String, String>();
		rawParams.put("deseaseType", "1");
		rawParams.put("pageSize", "5");
		rawParams.put("firstId", firstid + "");
		rawParams.put("lastId", lastid + "");
		String reply = Mytools.postRequest(context, uri, rawParams);
		ArrayList<Hot_Topic_Entiys> entiyss = Datajiazai(reply);
		Log.i("aaa", entiyss.size() + "");
		return entiyss;
	}

	/**
	 * Parses the reply array in order into Hot_Topic_Entiys. Every element must contain all ten
	 * fields read below, pic as an array. The first failure ends the loop and returns the topics
	 * collected up to then.
	 */
	private static ArrayList<Hot_Topic_Entiys> Datajiazai(String reply) {
		ArrayList<Hot_Topic_Entiys> entiyss = new ArrayList<Hot_Topic_Entiys>();
		try {
			JSONArray data = new JSONArray(reply);
			for (int i = 0; i < data.length(); i++) {
				JSONObject topic = data.getJSONObject(i);
				int topicId = topic.getInt("topicId");
				String title = topic.getString("title");
				String content = topic.getString("content");
				String replyNum = topic.getString("replyNum");
				long create = topic.getLong("create");
				int userId = topic.getInt("userId");
				String userType = topic.getString("userType");
				String avatar = topic.getString("avatar");
				String realName = topic.getString("realName");
				String pic = topic.getString("pic");
				JSONArray picArray = topic.getJSONArray("pic");
				picc = new String[picArray.length()];
				if (!pic.equals("[]")) {
					for (int j = 0; j < picArray.length(); j++) {
						picc[j] = (String) picArray.get(j);
					}
				}
				Hot_Topic_Entiys info = new Hot_Topic_Entiys(topicId, title,
						content, replyNum, create, userId, avatar, realName,
						picc, userType);
				entiyss.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entiyss;
	}

	/**
	 * A static nested task, so it references only the given refresh view and adapter. Its
	 * constructor arguments go straight to topendfeng and to the choice between prepend and
	 * append.
	 */
	private static class GetDataTask extends
			AsyncTask<String, Void, ArrayList<Hot_Topic_Entiys>> {
		forum_Adapter adapter;
		boolean isRefresh;
		PullToRefreshBase<?> mRefreshedView;
		ArrayList<Hot_Topic_Entiys> lists;
		int deseaseType;
		int firstId;
		int lastId;

		public GetDataTask(PullToRefreshBase<?> refreshedView, int deseaseType,
				int firstId, int lastId, forum_Adapter adapter, boolean isRefresh) {
			mRefreshedView = refreshedView;
			this.deseaseType = deseaseType;
			this.isRefresh = isRefresh;
			this.firstId = firstId;
			this.lastId = lastId;
			this.adapter = adapter;
		}

		@Override
		protected ArrayList<Hot_Topic_Entiys> doInBackground(String... params) {

			try {
				lists = topendfeng(deseaseType, firstId, lastId);
				Thread.sleep(1500);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return lists;
		}

		@Override
		protected void onPostExecute(ArrayList<Hot_Topic_Entiys> result) {
			// Finishes the refresh animation before the data update, so the header or footer
			// resets even without an adapter.
			mRefreshedView.onRefreshComplete();
			super.onPostExecute(result);
			if (adapter != null) {
				if (isRefresh) {
					// Results of a top pull are added at the head of the adapter's data.
					adapter.addendDataTop(result, false);
					adapter.notifyDataSetChanged();
				} else {
					adapter.addendData(result, false);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

}
