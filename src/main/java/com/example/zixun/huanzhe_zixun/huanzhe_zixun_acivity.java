/*
 * Shows three tabbed news lists in a swipeable pager and fills each one from a server's JSON
 * replies. Selecting a tab calls changeUi. On the first visit it fetches that tab's list and top
 * items, parses both with Datajiazai and builds the tab's adapter; later visits only redraw the
 * adapter. Pulling a list down or up starts a GetDataTask, which fetches items keyed on the first
 * or last id through the static topendfeng and then puts them at the top or bottom of the matching
 * adapter. Tapping a row opens one of two detail screens with a URL built from the item's id and
 * the screen width.
 */
package com.example.zixun.huanzhe_zixun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zixun.Adapter.zixun_MyPagerAdapter;
import com.example.zixun.Adapter.zixun_jkzx_Adapter;
import com.example.zixun.Adapter.zixun_nz_ListAdapter;
import com.example.zixun.Adapter.zixun_pjs_ListAdapter;
import com.example.zixun.Entiy.NZ_entiy;
import com.example.zixun.edu.cn.zixun_ScrollImage;
import com.example.zixun.view.zixunzx_MyTabViewPager;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririlio.SyncImageLoader.SyncImageLoader;
import com.pririlio.port.Network_Port;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class huanzhe_zixun_acivity extends Activity {
	/**
	 * Holds the three tab pages in the order NZ, PJS, JKZX; this order must match topTitle and the
	 * positions changeUi handles.
	 */
	private ArrayList<View> list = new ArrayList<>();
	private zixun_MyPagerAdapter adapter;
	private String[] topTitle = { "脑卒中", "帕金森症", "健康资讯" };
	private zixunzx_MyTabViewPager viewPager;
	private View NZ;
	private PullToRefreshListView NZ_List;
	private zixun_nz_ListAdapter NZ_adapter;
	private ImageView NZ_image;
	private View PJS;
	private PullToRefreshListView PJS_list;
	zixun_pjs_ListAdapter PJS_adapter;
	private ImageView PJS_image;
	private View JKZX;
	private PullToRefreshListView JKZX_list;
	zixun_jkzx_Adapter JKZX_adapter;
	private ImageView JKZX_image;
	int currentTab = 0;
	/**
	 * Static so that the static topendfeng, called from the static GetDataTask, can reach the live
	 * screen; onCreate sets it and onDestroy clears it.
	 */
	private static Context context;
	public zixun_ScrollImage scrollImage;
	SyncImageLoader syncImageLoader;
	private int screenW;

	/**
	 * Called when the tab changes. If the first load fails, the exception is only printed and that
	 * tab's isFirst flag stays true, so the load is retried the next time the tab is selected.
	 */
	public zixunzx_MyTabViewPager.MyTabViewPagerlinter linter = new zixunzx_MyTabViewPager.MyTabViewPagerlinter() {

		@Override
		public void chang(int postion) {
			// Stored before changeUi, so currentTab names the selected tab even when its loading
			// throws.
			currentTab = postion;
			try {
				changeUi(currentTab);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixun_activity_main);
		// Read once here; the value feeds every adapter and the width parameter of the detail URL.
		screenW = getWindowManager().getDefaultDisplay().getWidth();
		// Must be set before ViewInit and changeUi, because the adapters, the intents and the
		// request helpers all use it.
		context = this;
		syncImageLoader = new SyncImageLoader(context);

		// ViewInit has to run first, since changeUi sets adapters on the list views it creates.
		ViewInit();
		try {
			// Loads the first tab on start; a failure leaves isFirstNZ true, so selecting that tab
			// again retries the load.
			changeUi(currentTab);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static reference to this screen unless a newer one has already taken its place.
		if (context == this) {
			context = null;
		}
	}

	ArrayList<NZ_entiy> nz_list = new ArrayList<NZ_entiy>();// 各种数据
	ArrayList<NZ_entiy> pjs_list = new ArrayList<NZ_entiy>();// 各种数据
	ArrayList<NZ_entiy> jkzx_list = new ArrayList<NZ_entiy>();
	/**
	 * Top items for each tab, parsed from the requestSendTOP replies.
	 */
	ArrayList<NZ_entiy> nztop_list = new ArrayList<NZ_entiy>();// 各种数据
	ArrayList<NZ_entiy> pjstop_list = new ArrayList<NZ_entiy>();// 各种数据
	ArrayList<NZ_entiy> jkzxtop_list = new ArrayList<NZ_entiy>();
	List<Bitmap> nztop_listbit = new ArrayList<Bitmap>();
	/**
	 * Synchronized because the download threads in changeUi write into it by index while the
	 * adapter holds the same list.
	 */
	List<Bitmap> pjstop_listbit = Collections.synchronizedList(new ArrayList<Bitmap>());
	List<Bitmap> jktop_listbit = Collections.synchronizedList(new ArrayList<Bitmap>());

	/**
	 * Each flag stays true until that tab's first load finishes without throwing, so changeUi
	 * builds each adapter once.
	 */
	boolean isFirstNZ = true;
	boolean isFirstPJS = true;
	boolean isFirstJKZX = true;

	private ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();

	private void ViewInit() {

		// 找到必要的控件
		viewPager = (zixunzx_MyTabViewPager) findViewById(R.id.zixun_ViewPager);
		// 获得xml文件
		NZ = getLayoutInflater().inflate(R.layout.zixun_naozuzhong, null);
		// 取得需要子控件
		NZ_List = (PullToRefreshListView) NZ.findViewById(R.id.NZ_list);

		// BOTH turns on pull-down at the header and pull-up at the footer; only the footer's
		// labels, picked by (false, true), are changed below.
		NZ_List.setMode(PullToRefreshBase.Mode.BOTH);
		NZ_List.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		NZ_List.getLoadingLayoutProxy(false, true).setPullLabel("");

		NZ_List.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down sends the first item's id as firstId, pull-up the last item's id as
				// lastId. With an empty list both stay 0.
				int firstId = 0;
				int lastId = 0;
				if (nz_list.size() != 0) {
					NZ_entiy entiy = nz_list.get(nz_list.size() - 1);
					firstId = nz_list.get(0).getList_newsId();
					Log.i("huanzhe", firstId + "----脑卒中下拉");
					lastId = entiy.getList_newsId();
					Log.i("huanzhe", lastId + "----脑卒中上拉");
				}

				// The last flag tells the task whether to prepend or append. NZ_adapter is the
				// only adapter passed, so the result goes to this tab.
				if (NZ_List.isHeaderShown()) {
					Log.i("aaa", "pull-to-refresh");
					new GetDataTask(refreshView, 2, 1, firstId, 0, NZ_adapter,
							null, null, true).execute("");
				} else if (NZ_List.isFooterShown()) {
					Log.i("aaa", "pull-to-load-more");
					new GetDataTask(refreshView, 2, 1, 0, lastId, NZ_adapter,
							null, null, false).execute("");
				}
			}
		});
		NZ_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 gets no action; other rows are shifted back by two to index nz_list.
				if (position != 0) {
					NZ_entiy entiy = nz_list.get(position - 2);
					String jie = Network_Port.Server_top_onClic;
					int newsId = entiy.getList_newsId();
					String uri = null;
					String titll = entiy.getList_zhishi();
					String headType = entiy.getHeadType();
					String headPic = entiy.getList_headPic();
					try {
						// For newsId 57 on a 1080-pixel-wide screen, this appends
						// newsId=57&width=1080 to the detail base address.
						uri = jie + "newsId=" + newsId + "&width=" + screenW;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// headType "1" opens zixun_items, which also receives headType and headPic;
					// any other value opens zixun_item with only the URL and the title.
					if (headType.equals("1")) {
						Intent intent = new Intent(context,
								zixun_items.class);
						intent.putExtra("uri", uri);
						intent.putExtra("headType", headType);
						intent.putExtra("headPic", headPic);
						intent.putExtra("titll", titll);
						startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								zixun_item.class);
						intent.putExtra("uri", uri);
						intent.putExtra("titll", titll);
						startActivity(intent);
					}

				}

			}
		});
		PJS = getLayoutInflater().inflate(R.layout.zixun_pajinsen, null);
		// 取得需要子控件
		PJS_list = (PullToRefreshListView) PJS.findViewById(R.id.PJS_list);

		PJS_list.setMode(PullToRefreshBase.Mode.BOTH);
		PJS_list.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		PJS_list.getLoadingLayoutProxy(false, true).setPullLabel("");
		PJS_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				int firstId = 0;
				int lastId = 0;
				// Uses the same id choice as the NZ tab; on an empty list both ids stay 0.
				if (pjs_list.size() != 0) {
					NZ_entiy entiy = pjs_list.get(pjs_list.size() - 1);
					firstId = pjs_list.get(0).getList_newsId();// 下拉刷新用第一条的id
					lastId = entiy.getList_newsId();// 上拉加载用最后一条的id
				}

				// Passing only PJS_adapter routes the result to this tab; pull-down asks for page
				// 1 and pull-up for page 2.
				if (PJS_list.isHeaderShown()) {
					Log.i("aaa", "pull-to-refresh");
					new GetDataTask(refreshView, 3, 1, firstId, 0, null,
							PJS_adapter, null, true).execute("");
				} else if (PJS_list.isFooterShown()) {
					Log.i("aaa", "pull-to-load-more");
					new GetDataTask(refreshView, 3, 2, 0, lastId, null,
							PJS_adapter, null, false).execute("");
				}
			}
		});
		PJS_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != 0) {
					// Uses the same row mapping and screen choice as the NZ tab's click handler.
					NZ_entiy entiy = pjs_list.get(position - 2);
					String jie = Network_Port.Server_top_onClic;
					int newsId = entiy.getList_newsId();
					String uri = null;
					String titll = entiy.getList_zhishi();
					String headType = entiy.getHeadType();
					String headPic = entiy.getList_headPic();
					try {
						uri = jie + "newsId=" + newsId + "&width=" + screenW;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (headType.equals("1")) {
						Intent intent = new Intent(context,
								zixun_items.class);
						intent.putExtra("uri", uri);
						intent.putExtra("headType", headType);
						intent.putExtra("headPic", headPic);
						intent.putExtra("titll", titll);
						startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								zixun_item.class);
						intent.putExtra("uri", uri);
						intent.putExtra("titll", titll);
						startActivity(intent);
					}

				}

			}
		});
		JKZX = getLayoutInflater().inflate(R.layout.zixun_jiankang_zixun,
				null);
		// 取得需要子控件
		JKZX_list = (PullToRefreshListView) JKZX.findViewById(R.id.JKZX_list);

		JKZX_list.setMode(PullToRefreshBase.Mode.BOTH);
		JKZX_list.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		JKZX_list.getLoadingLayoutProxy(false, true).setPullLabel("");
		JKZX_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				int firstId = 0;
				int lastId = 0;
				NZ_entiy entiy;
				if (jkzx_list.size() != 0) {
					entiy = jkzx_list.get(0);
					firstId = entiy.getList_newsId();// 下拉刷新用第一条的id
					entiy = jkzx_list.get(jkzx_list.size() - 1);
					lastId = entiy.getList_newsId();// 上拉加载用最后一条的id
				}

				// newsType 6 and JKZX_adapter route both the request and its result to this tab.
				if (JKZX_list.isHeaderShown()) {
					Log.i("aaa", "pull-to-refresh");
					new GetDataTask(refreshView, 6, 1, firstId, 0, null, null,
							JKZX_adapter, true).execute("");
				} else if (JKZX_list.isFooterShown()) {
					Log.i("aaa", "pull-to-load-more");
					new GetDataTask(refreshView, 6, 2, 0, lastId, null, null,
							JKZX_adapter, false).execute("");
				}
			}
		});
		JKZX_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != 0) {
					NZ_entiy entiy = jkzx_list.get(position - 2);
					String jie = Network_Port.Server_top_onClic;
					int newsId = entiy.getList_newsId();
					String uri = null;
					String titll = entiy.getList_zhishi();
					String headType = entiy.getHeadType();

					String headPic = entiy.getList_headPic();
					try {
						uri = jie + "newsId=" + newsId + "&width=" + screenW;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (headType.equals("1")) {
						Intent intent = new Intent(context,
								zixun_items.class);
						intent.putExtra("uri", uri);
						intent.putExtra("headType", headType);
						intent.putExtra("headPic", headPic);
						intent.putExtra("titll", titll);
						startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								zixun_item.class);
						intent.putExtra("uri", uri);
						intent.putExtra("titll", titll);
						startActivity(intent);
					}

				}

			}
		});

		// Pages are added in topTitle order, so pager positions 0, 1 and 2 match the cases in
		// changeUi.
		list.add(NZ);
		list.add(PJS);
		list.add(JKZX);
		adapter = new zixun_MyPagerAdapter(context, list);
		// The linter passed here is what calls changeUi on every tab change.
		viewPager.init(topTitle, screenW, adapter, linter);
	}

	// 传入参数 刷新 上拉或者下拉
	protected static ArrayList<NZ_entiy> topendfeng(int newsType, int page,
			int firstId, int lastId) throws Exception {
		// For example, newsType 3, page 2 and lastId 57 give
		// ...newsType=3&userId=1&userType=1&page=2&pageSize=20&firstId=0&lastId=57.
		String url = Network_Port.Consult_Data + "newsType=" + newsType
				+ "&userId=1&userType=1&page=" + page + "&pageSize=20"
				+ "&firstId=" + firstId + "&lastId=" + lastId;
		// Relies on the static context that onCreate set; GetDataTask calls this on its background
		// thread.
		String reply = Mytools.postRequest(context, url);
		// Datajiazai does not throw, so a bad reply yields an empty or partial list, and its size
		// is logged.
		ArrayList<NZ_entiy> list = Datajiazai(reply);
		Log.i("aaa", list.size() + "");
		return list;
	}

	/**
	 * Positions 0, 1 and 2 load newsType 2, 3 and 6 with the top actions findNCZHN, findPJSHN and
	 * findJKZXHN; any other position does nothing. Both requests run on the calling thread, and an
	 * exception from either propagates before the tab's flag is cleared.
	 */
	private void changeUi(int postion) throws Exception {
		if (postion == 0) {
			if (isFirstNZ) {
				nz_list = Datajiazai(requestSend(2));// 内容数据加载
				nztop_list = Datajiazai(requestSendTOP("findNCZHN"));

				for (int i = 0; i < nztop_list.size(); i++) {
					nztop_list.get(i).getList_image();
				}
				// 适配器，返回 上层，最上面滚动条，list数据，滚动条宽度，还有listview
				NZ_adapter = new zixun_nz_ListAdapter(context, nz_list,
						nztop_listbit, nztop_list, screenW, NZ_List);

				// The NZ adapter, unlike the other two, also receives the list view itself.
				NZ_List.setAdapter(NZ_adapter);
				// Cleared only after the adapter is in place, so a throw above keeps the
				// first-load path for the next selection.
				isFirstNZ = false;
			} else {
				// Later visits reuse the adapter and just redraw it; no request is made.
				NZ_adapter.notifyDataSetChanged();
			}
		} else {
			if (postion == 1) {
				if (isFirstPJS) {
					pjs_list = Datajiazai(requestSend(3));// 各种数据
					pjstop_list = Datajiazai(requestSendTOP("findPJSHN"));// 各种顶部头数据
					for (int i = 0; i < pjstop_list.size(); i++) {
						final String coverPic = pjstop_list.get(i)
								.getList_image();
						// Each cover image is fetched on its own thread into its own slot, so the
						// bitmaps keep pjstop_list order; a failed download leaves its slot null.
						final int index = i;
						// The placeholder is added on this thread before the worker starts, so
						// set(index, ...) inside the worker always finds its slot.
						pjstop_listbit.add(null);
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									URL url = new URL(coverPic);
									HttpURLConnection httpURLConnection = (HttpURLConnection) url
											.openConnection();
									InputStream inputStream = new BufferedInputStream(
											httpURLConnection.getInputStream());
									BitmapFactory.Options options = new BitmapFactory.Options();

									options.inSampleSize = 2;// 图片宽高都为原来的二分之一，即图片大小为原来的大小的四分之一
									Bitmap bitmap = BitmapFactory.decodeStream(
											inputStream, null, options);
									Log.i("aa", bitmap + "");
									pjstop_listbit.set(index, bitmap);
									inputStream.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						thread.start();
					}

					// Built right after the threads start, without waiting for them, so the
					// adapter may first see null slots that fill in later.
					PJS_adapter = new zixun_pjs_ListAdapter(context, pjs_list,
							pjstop_listbit, pjstop_list, screenW);

					PJS_list.setAdapter(PJS_adapter);
					isFirstPJS = false;
				} else {
					PJS_adapter.notifyDataSetChanged();
				}
			} else {
				if (postion == 2) {
					if (isFirstJKZX) {

						jkzx_list = Datajiazai(requestSend(6));
						jkzxtop_list = Datajiazai(requestSendTOP("findJKZXHN"));
						for (int i = 0; i < jkzxtop_list.size(); i++) {
							final String coverPic = jkzxtop_list.get(i)
									.getList_image();
							final int index = i;
							// Reserves this item's slot before its download thread starts, keeping
							// the bitmaps in jkzxtop_list order.
							jktop_listbit.add(null);
							Thread thread = new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										URL url = new URL(coverPic);
										HttpURLConnection httpURLConnection = (HttpURLConnection) url
												.openConnection();
										InputStream inputStream = new BufferedInputStream(
												httpURLConnection
														.getInputStream());// 获得资源信息流

										// Unlike the PJS tab, no sample size is set, so the image
										// is decoded at full resolution.
										Bitmap bitmap = BitmapFactory
												.decodeStream(inputStream);

										Log.i("aa", bitmap + "");
										jktop_listbit.set(index, bitmap);
										inputStream.close();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

							thread.start();
						}
						// Also built without waiting for the downloads started above.
						JKZX_adapter = new zixun_jkzx_Adapter(context,
								jkzx_list, jktop_listbit, jkzxtop_list, screenW);
						JKZX_list.setAdapter(JKZX_adapter);
						isFirstJKZX = false;

					} else {
						JKZX_adapter.notifyDataSetChanged();
					}
				}

			}
		}

	}

	// 调数据 方法
	private String requestSend(int newsType) throws Exception {
		// The first load sends no page, firstId or lastId; those paging parameters come only from
		// topendfeng.
		String url = Network_Port.Consult_Data + "newsType=" + newsType
				+ "&userId=1&userType=1";
		return Mytools.postRequest(context, url);
	}

	// TOP数据
	private String requestSendTOP(String topAction) throws Exception {
		// topAction is appended to the top-data base address as is.
		String url = Network_Port.Consult_topData + topAction;
		return Mytools.postRequest(context, url);
	}

	private static ArrayList<NZ_entiy> Datajiazai(String reply) {
		ArrayList<NZ_entiy> list = new ArrayList<NZ_entiy>();
		try {
			Log.i("aaa", reply);
			// The reply must be a JSON array; a null or non-array reply throws here, and the empty
			// list is returned.
			JSONArray jsonObjs = new JSONArray(reply);
			for (int i = 0; i < jsonObjs.length(); i++) {
				// An element that is not an object makes the cast throw, which also ends the loop.
				JSONObject jsonObj = (JSONObject) jsonObjs.opt(i);
				String praise = jsonObj.getString("praise");
				int praiseNum = jsonObj.getInt("praiseNum");
				int newsId = jsonObj.getInt("newsId");
				String coverPic = jsonObj.getString("coverPic");
				String headType = jsonObj.getString("headType");
				String headPic = jsonObj.getString("headPic");
				// headVideo and clickNum are read and dropped, but getString still throws if
				// either key is missing, so every item must carry both.
				jsonObj.getString("headVideo");
				String titll = jsonObj.getString("title");
				jsonObj.getString("clickNum");
				long createDate = jsonObj.getLong("createDate");
				Log.i("aaa", praise);
				// The argument order differs from the read order: newsId, praise, coverPic,
				// headPic, headType, title, createDate, praiseNum.
				NZ_entiy entiy = new NZ_entiy(newsId, praise, coverPic,
						headPic, headType, titll, createDate, praiseNum);
				list.add(entiy);
			}
			return list;

		} catch (Exception e1) {
			// Any failure stops parsing here; the items already added stay in the list returned
			// below.
			e1.printStackTrace();
		}
		return list;
	}

	private Bitmap getBitamps() {
		return null;
	}

	// 异步刷新，点击
	private static class GetDataTask extends
			AsyncTask<String, Void, ArrayList<NZ_entiy>> {
		/**
		 * Filled in doInBackground; it is still null when topendfeng throws, and that null is what
		 * onPostExecute receives.
		 */
		ArrayList<NZ_entiy> lists;
		// 刷新是哪个
		int newsType;
		// 当前刷新页数
		int page;
		// 需要哪个数据
		zixun_nz_ListAdapter NZ_adapter;
		/**
		 * Each caller above passes one adapter as non-null; onPostExecute checks them in the order
		 * NZ, PJS, JKZX.
		 */
		zixun_pjs_ListAdapter PJS_adapter;
		zixun_jkzx_Adapter JKZX_adapter;

		boolean isRefresh;
		int firstId;
		int lastId;
		/**
		 * Kept so the pull indicator can be ended once the result arrives.
		 */
		PullToRefreshBase<?> mRefreshedView;

		// 通过传入的参数调整 获得的数据源
		public GetDataTask(PullToRefreshBase<?> refreshedView, int newsType,
				int page, int firstId, int lastId,
				zixun_nz_ListAdapter NZ_adapter,
				zixun_pjs_ListAdapter PJS_adapter,
				zixun_jkzx_Adapter JKZX_adapter, boolean isRefresh) {
			mRefreshedView = refreshedView;
			this.newsType = newsType;
			this.page = page;
			this.NZ_adapter = NZ_adapter;
			this.PJS_adapter = PJS_adapter;
			this.JKZX_adapter = JKZX_adapter;
			this.isRefresh = isRefresh;
			this.firstId = firstId;
			this.lastId = lastId;
		}

		@Override
		protected ArrayList<NZ_entiy> doInBackground(String... params) {
			try {
				// Runs on AsyncTask's background thread; as a static class, it reaches the request
				// code only through the static topendfeng.
				lists = huanzhe_zixun_acivity.topendfeng(newsType, page, firstId, lastId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return lists;
		}

		@Override
		protected void onPostExecute(ArrayList<NZ_entiy> result) {
			// Ends the pull indicator first, so it stops even when the result is null.
			mRefreshedView.onRefreshComplete();
			super.onPostExecute(result);
			if (NZ_adapter != null) {
				if (isRefresh) {
					NZ_adapter.addendDataTop(result, false);// 下拉加在前面
					NZ_adapter.notifyDataSetChanged();
				} else {
					NZ_adapter.addendData(result, false);// 上拉加在后面
					NZ_adapter.notifyDataSetChanged();
				}
			} else if (PJS_adapter != null) {
				// Reached only when NZ_adapter is null; true prepends and false appends, as in the
				// NZ branch.
				if (isRefresh) {
					PJS_adapter.addendDataTop(result, false);
					PJS_adapter.notifyDataSetChanged();
				} else {
					PJS_adapter.addendData(result, false);
					PJS_adapter.notifyDataSetChanged();
				}

			} else {

				// Checked last; when all three adapters are null, nothing is updated.
				if (JKZX_adapter != null) {
					if (isRefresh) {
						JKZX_adapter.addendDataTop(result, false);
						JKZX_adapter.notifyDataSetChanged();
					} else {
						JKZX_adapter.addendData(result, false);
						JKZX_adapter.notifyDataSetChanged();
					}

				}
			}
		}

	}

	// 异步加载图片
	class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

		private String url;
		ImageView imageView;

		public ImageAsyncTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			url = params[0];
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			imageView.setImageBitmap(result);
		}

	}

}
