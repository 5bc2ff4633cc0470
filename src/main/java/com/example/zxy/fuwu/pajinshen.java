/*
 * Lists the doctors returned for department id 1 and runs a rotating banner of pictures above the
 * list. onCreate posts the list request and parses the reply into string maps that feed both the
 * adapter and the row click, which opens hsxq with that row's fields. A second request gives
 * cover-picture URLs, which ImageAsyncTasktop loads into HZtopImage off the main thread; when all
 * are loaded, initView starts a timer that posts positions to the handler every two seconds. The
 * handler shows the bitmap at each position and records it in index, which the banner click then
 * uses to pick the entry in loop_entiys and open an article, a picture page or a video.
 */
package com.example.zxy.fuwu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.huanzhe.hulijihua.http.LoadImage;
import com.example.zixun.huanzhe_zixun.zixun_bofangshipin;
import com.example.zixun.huanzhe_zixun.zixun_item;
import com.example.zixun.huanzhe_zixun.zixun_items;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.looppager.loop_entiy;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class pajinshen extends Activity {

	/**
	 * Doctor rows keyed by realName, keShiName, zhiChengName, avatar and others; it stays the
	 * initial empty list if the request or parsing throws, so the list shows no rows.
	 */
	public ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
	private LoadImage loadImage;
	private ImageView top_image;
	private Context context;
	private LayoutInflater inflater;
	ArrayList<loop_entiy> loop_entiys = new ArrayList<loop_entiy>();
	/**
	 * Banner bitmaps in the same order as topUri; its size bounds both the handler's loop and the
	 * timer's wrap-around.
	 */
	private ArrayList<Bitmap> HZtopImage = new ArrayList<Bitmap>();
	Timer timer = new Timer();
	ImageAsyncTasktop task;
	private LinearLayout linearLayout;
	/**
	 * next is the position the timer posts next; index is the banner last shown, which the banner
	 * click reads.
	 */
	int next = 0;
	int index = 0;
	int ScreenW;
	Intent intent;
	String[] topUri;
	String headType ;
	String    headPic;
	String headVideo;
	String   title;
	 int newsId;

	// Shows the top banner image whose position matches the message
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Only a message whose what is a valid position changes the banner: with 3 images,
			// what 1 shows the second one and what 5 does nothing.
			for (int j = 0; j < HZtopImage.size(); j++) {
				if (msg.what == j) {
					top_image.setImageBitmap(HZtopImage.get(j));
					index = j;
					linearLayout.invalidate();

				}
			}

			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pajinshen);
		ScreenW = getWindowManager().getDefaultDisplay().getWidth();

		// The banner entries are taken from FuWuActivity, and the banner click reads them by the
		// same position as HZtopImage.
		loop_entiys = FuWuActivity.loop_entiys;

		context = this;
		inflater = LayoutInflater.from(this);
		loadImage = new LoadImage(this);
		intent = new Intent();
		String inintUri;
		inintUri = Network_Port.Server_NCZ;
		// The department id is appended straight to the endpoint string as a query parameter.
		inintUri = inintUri + "keShiId=1";
		try {
			// The request runs here in onCreate before any view is set up; a failure is only
			// logged.
			String postRequest = Mytools.postRequest(context, inintUri);
			arrayList = Mytools.Analysis2(postRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The views must be looked up before topImage runs, because its load ends by starting the
		// timer, whose handler draws into top_image and linearLayout.
		inintlist();
		init();
		try {
			// If the banner request or its JSON fails, no pictures load and the timer is never
			// started.
			topImage();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void inintlist() {
		ListView list = (ListView) findViewById(R.id.list);
		top_image = (ImageView) findViewById(R.id.top_image);
		top_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String jie = Network_Port.Server_top_onClic;
				// index is the banner on screen, as the handler recorded it; it indexes loop_entiys too.
				Log.i("qwee", "点击第几张-------" + index);
				 headType =  loop_entiys.get(index).getHeadType();
				 headPic=loop_entiys.get(index).getHeadPic();
				 headVideo = loop_entiys.get(index).getHeadVideo();
				 title = loop_entiys.get(index).getTitle();
				newsId = loop_entiys.get(index).getNewsId();
				
				// With newsId 12 on a 1080-pixel-wide screen this is the endpoint followed by
				// "newsId=12&width=1080".
				String uri = jie + "newsId="+ newsId +"&width="+ ScreenW;

				// headType "1" opens zixun_items with the picture, "0" opens zixun_item and "2"
				// plays headVideo; any other value does nothing.
				if (headType.equals("1")) {
					Intent intent = new Intent(context, zixun_items.class);
					intent.putExtra("uri", uri);
					intent.putExtra("headType", headType);
					intent.putExtra("headPic", headPic);
					intent.putExtra("titll", title);
					context.startActivity(intent);

				} else if (headType.equals("0")) {
					Intent intent = new Intent(context, zixun_item.class);
					intent.putExtra("uri", uri);
					intent.putExtra("titll", title);
					context.startActivity(intent);

				} else if (headType.equals("2")) {

					Intent intent = new Intent(getApplicationContext(),
							zixun_bofangshipin.class);
					 Log.i("qwee", "视频地址------------"+headVideo);
					intent.putExtra("uri",headVideo);
					intent.putExtra("titll", "帕金森视频专题");
					startActivity(intent);
				}

			}
		});
		linearLayout = (LinearLayout) findViewById(R.id.top_ll);
		// The adapter gets the same list as the click listener, so a clicked position names the
		// same row both read.
		myBaseAdapter adapter = new myBaseAdapter(arrayList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(pajinshen.this, hsxq.class);
				// Eight fields of the clicked row are copied into the Bundle under their own keys
				// for hsxq.
				Bundle bundle = new Bundle();
				bundle.putString("realName",
						arrayList.get(position).get("realName"));
				bundle.putString("keShiName",
						arrayList.get(position).get("keShiName"));
				bundle.putString("zhiChengName",
						arrayList.get(position).get("zhiChengName"));
				bundle.putString("cerStatus",
						arrayList.get(position).get("cerStatus"));
				bundle.putString("jianJie",
						arrayList.get(position).get("jianJie"));
				bundle.putString("huanXinLoginName",
						arrayList.get(position).get("huanXinLoginName"));
				bundle.putString("avatar", arrayList.get(position).get("avatar"));
				bundle.putString("medicId",arrayList.get(position).get("medicId"));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

	}

	private void init() {
		ImageView fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key finishes the screen and is still passed on to super.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds each map in the list to a row showing name, department, title and avatar.
	 */
	class myBaseAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

		public myBaseAdapter(ArrayList<HashMap<String, String>> arrayList) {
			this.arrayList = arrayList;
		}

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row layout is inflated only when no recycled view is given; its holder is kept
				// in the view's tag so later binds skip the lookups.
				convertView = inflater.inflate(R.layout.nao_pa_item, null);
				holdview hd = new holdview(convertView);
				convertView.setTag(hd);
			}
			holdview hd = (holdview) convertView.getTag();

			HashMap<String, String> hashMap = arrayList.get(position);

			hd.name.setText(hashMap.get("realName"));
			hd.keShiName.setText(hashMap.get("keShiName"));
			hd.zhiChengName.setText(hashMap.get("zhiChengName"));

			String image = arrayList.get(position).get("avatar");
			// The view's tag is the avatar it shows or loads; a recycled row drops the old picture
			// and loads its own, and a row bound again to the same avatar keeps it.
			if (!image.equals(hd.header1.getTag())) {
				hd.header1.setTag(image);
				hd.header1.setImageBitmap(null);
				ImageAsyncTask imageAsyncTask = new ImageAsyncTask(hd.header1);
				imageAsyncTask.execute(image);
			}

			return convertView;
		}

		class holdview {
			ImageView header1;
			TextView name;
			TextView keShiName;
			TextView zhiChengName;

			public holdview(View view) {
				header1 = (ImageView) view.findViewById(R.id.header1);
				name = (TextView) view.findViewById(R.id.name);
				keShiName = (TextView) view.findViewById(R.id.keShiName);
				zhiChengName = (TextView) view.findViewById(R.id.zhiChengName);
			}
		}

	}

	/**
	 * Loads one avatar off the main thread and sets it only if the view still wants that URL.
	 */
	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
		private String url;
		private ImageView imageView;

		public ImageAsyncTask(ImageView imageView) {
			super();
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			// getView passes a single URL, so the loop runs once and url holds the address
			// onPostExecute compares with the tag.
			for (int i = 0; i < params.length; i++) {
				url = params[0];
				try {
					bitmap = loadImage.getBitmap(url);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			return bitmap;

		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A load for the row this view showed before comes too late and is dropped.
			if (url.equals(imageView.getTag()))
				imageView.setImageBitmap(result);

		}

	}

	/**
	 * Fetches the banner list, collects each coverPic URL into topUri and starts their background
	 * load.
	 */
	private void topImage() throws Exception {

		String url = Network_Port.Server_Port_top;
		String result = Mytools.postRequest(context, url);
		Log.i("qwe","帕金森------------"+result);
		JSONArray jsonArray = new JSONArray(result);
		// topUri has one slot per JSON object; a missing coverPic makes getString throw, so no
		// load is started.
		topUri = new String[jsonArray.length()];
		Log.i("yi", jsonArray.length() + "");
		for (int i = 0; i < jsonArray.length(); i++) {

			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Log.i("yi", jsonObject + "");
			String coverPic = jsonObject.getString("coverPic");
			Log.i("yi", coverPic);
			topUri[i] = coverPic;
		}

		task = new ImageAsyncTasktop();
		task.execute(topUri);

	}

	/**
	 * Loads every banner URL in order, then starts the timer from onPostExecute on the main
	 * thread.
	 */
	class ImageAsyncTasktop extends
			AsyncTask<String, Void, ArrayList<Bitmap>> {
		private String url;

		@Override
		protected ArrayList<Bitmap> doInBackground(String... params) {
			Bitmap bitmap = null;
			for (int i = 0; i < params.length; i++) {
				url = params[i];
				try {
					bitmap = loadImage.getBitmap(url);
					// A URL whose load throws adds null, so HZtopImage stays as long as topUri and
					// in step with loop_entiys. The list is filled in place and then returned.
					HZtopImage.add(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
					HZtopImage.add(null);
				}
			}
			return HZtopImage;
		}

		@Override
		protected void onPostExecute(ArrayList<Bitmap> result) {

			super.onPostExecute(result);
			// The timer starts only after all pictures have loaded, so the wrap-around sees the
			// final size of HZtopImage.
			initView();
		}

	}

	public void initView() {

		// Runs on the timer thread every 2000 ms with no initial delay. It only posts next and steps
		// it on, back to 0 after the last image; only this thread changes next, and the handler does
		// the view work on the main thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Message mesasge = new Message();
				mesasge.what = next;

				handler.sendMessage(mesasge);
				next++;
				// With 3 images the posted positions run 0, 1, 2, 0, and so on; with none, next
				// stays 0 and the handler ignores it.
				if (next >= HZtopImage.size())
					next = 0;
			}
		}, 0, 2000);
	}

	@Override
	protected void onDestroy() {
		// Stops the banner timer, whose thread would otherwise post to this screen for ever, and
		// the picture load that would start it on a screen left before the pictures arrived.
		timer.cancel();
		if (task != null)
			task.cancel(false);
		super.onDestroy();
	}

}
