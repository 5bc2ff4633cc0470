/*
 * Shows one community topic with its replies and lets the user post a reply. onCreate configures
 * the shared ImageLoader and display options, reads the topic from the launching intent and calls
 * ViewInit. ViewInit fills the header views, starts ImageAsyncTasktop for attached pictures, loads
 * the first page of replies, and wires the send button and pull-to-refresh. reply_Entiys and the
 * adapter share one ArrayList, so GetDataTask's adapter updates also change the ids the next pull
 * reads. Posting a reply reports back through handler, which shows a toast and, on success, closes
 * the screen.
 */
package com.example.zxy.shequ;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.huanzhe.hulijihua.http.LoadImage;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pririlio.port.Network_Port;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题详情
 *
 */
public class shequ_topic_particulars extends Activity {
    private ListView particulars_list;
    private EditText particulars_text;
    private ImageView particulars_image;
    //返回键
    private ImageView imageView1;
    //话题详情基本数据包括内容
    private ImageView particulars_itemImage;
    private TextView particulars_itemName;
    private TextView particulars_itemTime;
    private TextView particulars_itemTitle;
    private TextView particulars_itemContent;
    /**
     * Container that ImageAsyncTasktop fills with one ImageView per downloaded topic picture.
     */
    private LinearLayout Add_imagesd;
    //数据绑定的类
    Hot_Topic_Entiys entiy;
    //回复信息的集合
    ArrayList<Topic_Reply_Entiy> reply_Entiys = new ArrayList<Topic_Reply_Entiy>();
    //话题ID
    private int topicId;

    //图片变量
    private LoadImage loadImage;
    /**
     * Replaced by a new list each time ImageAsyncTasktop.doInBackground runs, and read back by the
     * same task's onPostExecute.
     */
    ArrayList<Bitmap> bitmaps;
    /**
     * Edge length in pixels requested for each attached picture, computed once in onCreate.
     */
    private int ScreenW;
    private DisplayImageOptions mOptions;
    /**
     * Static, and set to the running activity in onCreate; the handler, the tasks and every
     * postRequest call use it.
     */
    private static Context context;
    PullToRefreshScrollView pullToRefreshScrollView;//下拉刷新指定方法
    //获取返回数据的msg字段
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shequ_topic_particulars);
        // Must be set before ViewInit, because the reply request and the click handlers read it.
        context = this;
        //一些准备
        //得到屏幕的宽度
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Leaves 100 px for margins and splits the rest four ways. On a 1080 px wide screen, (1080
        // - 100) / 4 = 245, so each picture is requested at 245 x 245.
        ScreenW = (width - 100) / 4;//算出四个图片的宽度
        //图片加载对象
        loadImage = new LoadImage(this);
        // The ImageLoader singleton is configured here, before ViewInit calls displayImage for the
        // author avatar and before the adapter loads reply avatars.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                this);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.discCacheFileNameGenerator(new Md5FileNameGenerator());
        config.discCacheSize(50 * 1024 * 1024); // 50 Mb 缓存到文件的最大数据
        // LIFO serves the most recently queued display request before older ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.threadPoolSize(3);// 线程池内加载的数量
        config.writeDebugLogs(); // Remove for release app
        // In-memory bitmaps are capped at 2 MB, evicting the least frequently used ones first.
        config.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024)) // You
                // can
                // pass
                // your
                // own
                // memory
                // cache
                // implementation
                .memoryCacheSize(2 * 1024 * 1024); // 内存最大缓存大小 . 2M
        ImageLoader.getInstance().init(config.build());
        // One option set is shared by the header avatar and every reply row. A failed load shows
        // buttene, and the view is reset before loading so a reused row does not keep an old
        // avatar. Images are cached on disc and decoded as RGB_565, 2 bytes per pixel instead of
        // 4.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.buttene)
                .imageScaleType(ImageScaleType.EXACTLY)
                .resetViewBeforeLoading(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();

        // Precondition: the starting intent carries a Bundle extra "bundle" holding a
        // Hot_Topic_Entiys under "entiy". topicId must be read before ViewInit, because the reply
        // loads and the send button use it.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        entiy = (Hot_Topic_Entiys) bundle.getSerializable("entiy");
        topicId = entiy.getTopicId();
        ViewInit();
    }

    //下拉刷新
    protected ArrayList<Topic_Reply_Entiy> topendfeng(int topicId, int firstId, int lastId)
            throws Exception {
        // Fetches one page of replies (pageSize 5) for topicId, passing firstId and lastId to the
        // server unchanged, and parses the answer with Datajiazai. GetDataTask calls this on its
        // worker thread. A failing request throws to that caller, while a bad reply body gives an
        // empty or partial list.
        ArrayList<Topic_Reply_Entiy> replies = new ArrayList<Topic_Reply_Entiy>();

        String url = Network_Port.Topic_Reply;
        Map<String, String> map = new HashMap<String, String>();
        map.put("topicId", topicId + "");
        map.put("pageSize", "5");
        map.put("firstId", firstId + "");
        map.put("lastId", lastId + "");

        String Datareply = Mytools.postRequest(context, url, map);
        replies = Datajiazai(Datareply);

        Log.i("aaa", replies.size() + "");

        return replies;
    }

    /**
     * Turns JSON array text into reply objects, one per element, reading eight fields from each.
     * Any exception (bad JSON, a missing key or a wrong type) is printed, and the list built so
     * far is returned. So if the third element lacks "content", the first two are kept; text that
     * is not a JSON array gives an empty list.
     */
    private static ArrayList<Topic_Reply_Entiy> Datajiazai(
            String data) {
        ArrayList<Topic_Reply_Entiy> topic_Reply_Entiys = new ArrayList<Topic_Reply_Entiy>();
        try {
            JSONArray jsonarray = new JSONArray(data);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                //回复的头像
                String avatar = jsonobject.getString("avatar");
                //回复的姓名
                String realName = jsonobject.getString("realName");
                //回复的用户ID
                int userId = jsonobject.getInt("userId");
                //用户类型---判断管理员
                String userType = jsonobject.getString("userType");
                //回复的内容
                String content = jsonobject.getString("content");
                //话题回复ID
                int topicReplyId = jsonobject.getInt("topicReplyId");
                //话题ID
                int topicId = jsonobject.getInt("topicId");
                //回复的时间
                long createTime = jsonobject.getLong("createTime");
                Topic_Reply_Entiy entiy = new Topic_Reply_Entiy(avatar, realName, userId, userType, content, topicReplyId, topicId, createTime);
                topic_Reply_Entiys.add(entiy);
            }
            return topic_Reply_Entiys;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topic_Reply_Entiys;
    }


    //主页数据加载
    private void ViewInit() {
        //返回键
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        // This arrow and the hardware back key (onKeyDown) both just finish the activity.
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //基本数据信息
        particulars_itemImage = (ImageView) findViewById(R.id.particulars_itemImage);//头像
        particulars_itemName = (TextView) findViewById(R.id.particulars_itemName);//用户名
        particulars_itemTime = (TextView) findViewById(R.id.particulars_itemTime);//时间
        particulars_itemTitle = (TextView) findViewById(R.id.particulars_itemTitle);//标题
        particulars_itemContent = (TextView) findViewById(R.id.particulars_itemContent);//内容
        Add_imagesd = (LinearLayout) findViewById(R.id.Add_imagesd);//图片

        // Uses the same "-1" no-avatar marker as the reply rows: the default drawable is shown and
        // nothing is loaded.
        String uriImage = entiy.getAvatar();
        if (uriImage.equals("-1")) {
            particulars_itemImage.setImageResource(R.drawable.buttene);
        } else {
            ImageLoader.getInstance().displayImage(uriImage,
                    particulars_itemImage, mOptions);
        }
        particulars_itemName.setText(entiy.getRealName());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The creation time goes long, then String, then long again. It is then formatted as
        // year-month-day in the device's default time zone, dropping the time of day.
        String time = String.valueOf(entiy.getCreate());
        String date = sdf.format(Long.parseLong(time));
        particulars_itemTime.setText(date);
        particulars_itemTitle.setText(entiy.getTitle());
        particulars_itemContent.setText(entiy.getContent());
        //设置图片
        String[] AddImage = entiy.getAddImage();
        // Pictures are fetched only when the topic has at least one image URL; an empty or null
        // array leaves Add_imagesd untouched.
        if (AddImage != null && AddImage.length != 0) {
            ImageAsyncTasktop asyncTask = new ImageAsyncTasktop(Add_imagesd);
            asyncTask.execute(AddImage);
        }

        //下面新建的回复功能

        particulars_list = (ListView) findViewById(R.id.particulars_list);

        particulars_text = (EditText) findViewById(R.id.particulars_text);
        particulars_image = (ImageView) findViewById(R.id.particulars_image);
        particulars_image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //获取内存里面的数据
                SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
                // Sender identity comes from the "login" preferences. If nothing was saved, the
                // request goes out with userId 0 and an empty userType.
                int sendUserId = sp.getInt("userId", 0);
                //发送人用户类型
                String sendUserType = sp.getString("userType", "");
                //内容
                String content = particulars_text.getText().toString();
                // An empty box only shows a toast. Text made only of spaces is not empty and is
                // sent.
                if (content.equals("")) {
                    Toast.makeText(getApplicationContext(), "请填写内容",
                            Toast.LENGTH_LONG).show();
                } else {
                    //发布当前话题的回复提交之前
                    String url = Network_Port.Send_Reply;
                    Map<String, String> rawParams = new HashMap<String, String>();
                    rawParams.put("topicId", topicId + "");
                    rawParams.put("content", content);
                    rawParams.put("sendUserId", sendUserId + "");
                    rawParams.put("sendUserType", sendUserType);
                    try {
                        // The request runs inside the click handler, on the UI thread. The outcome
                        // reaches handler as message 10000 or 10001.
                        String str = Mytools.postRequest(context, url, rawParams);//以Post方式连接
                        Log.i("aaa", str);
                        JSONObject jsonObject = new JSONObject(str);
                        String errCode = jsonObject.getString("errCode");
                        // The value is discarded, but an answer without a "msg" key throws here
                        // and lands in the failure branch.
                        jsonObject.getString("msg");
                        // errCode is compared as a string. "10000" counts as accepted and any
                        // other value, or a network or parse exception, as failure.
                        if (errCode.equals("10000")) {
                            handler.sendEmptyMessage(10000);
                        } else {
                            handler.sendEmptyMessage(10001);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10001);
                    }
                }
            }
        });


        // The first page loads synchronously while ViewInit runs. This same list object then goes
        // to the adapter, so reply_Entiys and the adapter's data remain one list.
        reply_Entiys = loadReplies();
        final shequ_topic_particulars_Adapter adapter = new shequ_topic_particulars_Adapter(reply_Entiys, getApplicationContext(), mOptions);
        particulars_list.setAdapter(adapter);


        // Gives the list the full height of its rows so the outer scroll view scrolls through all
        // of them. GetDataTask sizes it again after each pull.
        setListViewHeightBasedOnChildren(particulars_list);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        // BOTH enables pulling from the top (refresh) and from the bottom (load more) on the outer
        // scroll view.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                int firstId = 0;
                int lastId = 0;

                // With no replies, both ids stay 0. Otherwise firstId is the id of the top row and
                // lastId the id of the bottom row, read from the shared list at pull time.
                if (reply_Entiys.size() != 0) {
                    Topic_Reply_Entiy last = reply_Entiys.get(reply_Entiys.size() - 1);
                    lastId = last.getTopicReplyId();
                    Topic_Reply_Entiy first = reply_Entiys.get(0);
                    firstId = first.getTopicReplyId();
                }

                // Header pull builds GetDataTask(topicId, 0, firstId), so the request sends
                // firstId=0 and lastId=the top reply's id. Footer pull builds GetDataTask(topicId,
                // lastId, 0), so it sends firstId=the bottom reply's id and lastId=0.
                if (pullToRefreshScrollView.isHeaderShown()) {

                    Log.i("aaa", "pull-to-refresh");
                    // 下拉刷新
                    new GetDataTask(refreshView,topicId,0,firstId, adapter, true).execute("");

                } else if (pullToRefreshScrollView.isFooterShown()) {
                    Log.i("aaa", "pull-to-load-more");
                    // 加载更多
                    new GetDataTask(refreshView,topicId,lastId,0, adapter, false).execute("");
                }

            }
        });
    }

    /**
     * Method that allows to update the displayed list size based on its content
     *
     * @param listView the listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Does nothing without a list or an adapter. Otherwise it inflates every row anew with no
        // reused view, measures each one and sums the heights, then adds one divider per gap.
        // Three 120 px rows with a 2 px divider give 360 + 2 * 2 = 364 px, and an empty adapter
        // gives 0. The height is written into the layout params as a fixed value, so this must run
        // again after every data change.
        if (listView == null) return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {//一项一项地逐条累加
            View listItem = listAdapter.getView(i, null, listView);
            //测试这个子组件高度为多高
            listItem.measure(0, 0);
            //这是这个子组件的高度加上距上下的属性
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider term at 0 for an empty list, instead of subtracting one
        // divider.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * Requests the first page for this topic (pageSize 5, no firstId or lastId) and parses it the
     * same way as Datajiazai. Elements parsed before a failure are kept, and a failed request
     * gives an empty list.
     */
    private ArrayList<Topic_Reply_Entiy> loadReplies() {
        ArrayList<Topic_Reply_Entiy> topic_Reply_Entiys = new ArrayList<Topic_Reply_Entiy>();
        String url = Network_Port.Topic_Reply;
        Map<String, String> rawParams = new HashMap<String, String>();
        rawParams.put("topicId", topicId + "");
        rawParams.put("pageSize", "5");
        try {
            String str = Mytools.postRequest(context, url, rawParams);
            Log.i("asa", "回复的数量------------" + str);
            JSONArray jsonarray = new JSONArray(str);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                //回复的头像
                String avatar = jsonobject.getString("avatar");
                //回复的姓名
                String realName = jsonobject.getString("realName");
                //回复的用户ID
                int userId = jsonobject.getInt("userId");
                //用户类型---判断管理员
                String userType = jsonobject.getString("userType");

                //回复的内容
                String content = jsonobject.getString("content");
                //话题回复ID
                int topicReplyId = jsonobject.getInt("topicReplyId");
                //话题ID
                int topicId = jsonobject.getInt("topicId");
                //回复的时间
                long createTime = jsonobject.getLong("createTime");
                Topic_Reply_Entiy entiy = new Topic_Reply_Entiy(avatar, realName, userId, userType, content, topicReplyId, topicId, createTime);
                topic_Reply_Entiys.add(entiy);
            }
            return topic_Reply_Entiys;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return topic_Reply_Entiys;
    }

    /**
     * Created while the activity is constructed, so it uses the UI thread's looper and its toasts
     * and finish() run there. Message 10000 shows a success toast and closes the screen; 10001
     * only shows the failure toast, leaving the typed text in place.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                Log.i("aaa", "10000发送或提交已解锁");
                Toast.makeText(context, "回复话题成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (msg.what == 10001) {
                Log.i("aaa", "1111111111发送或提交已解锁");
                Toast.makeText(context, "回复话题失败", Toast.LENGTH_SHORT).show();
            }
        }

        ;
    };

    /**
     * 点击返回物理键的响应事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on back, then still passes the key on to the framework's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    //网络请求---加载图片
    class ImageAsyncTasktop extends AsyncTask<String, Void, ArrayList<Bitmap>> {
        /**
         * URL being fetched in the current loop step; only doInBackground uses it.
         */
        private String url;//联网路径
        LinearLayout ll;

        public ImageAsyncTasktop(LinearLayout ll) {
            this.ll = ll;
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(String... params) {
            // Writes the activity field rather than a local list, so onPostExecute reads the same
            // object through both names. A failed picture is skipped, so the result can hold fewer
            // bitmaps than URLs, with later ones moving up.
            bitmaps = new ArrayList<Bitmap>();
            for (int i = 0; i < params.length; i++) {
                //得到当前的联网路径
                url = params[i];
                try {
                    Bitmap bitmap = loadImage.getBitmap(url, ScreenW, ScreenW);
                    bitmaps.add(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> result) {
            super.onPostExecute(result);

            // Adds the pictures in download order, each in a new ImageView with 10 px left
            // padding.
            for (int i = 0; i < bitmaps.size(); i++) {
                ImageView image = new ImageView(context);
                image.setPadding(10, 0, 0, 0);
                image.setImageBitmap(result.get(i));
                ll.addView(image);
            }
        }

    }

    /**
     * Loads a page of replies for a pull gesture. With isRefresh true the result replaces the adapter
     * data; with false it is appended.
     */
    private class GetDataTask extends AsyncTask<String, Void, ArrayList<Topic_Reply_Entiy>> {


        shequ_topic_particulars_Adapter adapter;
        PullToRefreshBase<?> mRefreshedView;
        ArrayList<Topic_Reply_Entiy> lists;
        int lastId;
        int firstId;
        int topicId;
        boolean isRefresh;

        /**
         * Stores its arguments; firstId and lastId reach topendfeng exactly as passed, in these
         * parameter positions.
         */
        public GetDataTask(PullToRefreshBase<?> refreshedView, int topicId, int firstId, int lastId, shequ_topic_particulars_Adapter adapter, boolean isRefresh) {
            mRefreshedView = refreshedView;
            this.topicId = topicId;
            this.isRefresh = isRefresh;
            this.firstId = firstId;
            this.lastId = lastId;
            this.adapter = adapter;
        }


        @Override
        protected ArrayList<Topic_Reply_Entiy> doInBackground(String... params) {
            // Waits 1.5 s after the fetch before returning. If the request throws, lists stays
            // null, and both adapter methods ignore a null list.
            try {
                lists = topendfeng(topicId,firstId,lastId);
                Thread.sleep(1500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return lists;
        }

        @Override
        protected void onPostExecute(ArrayList<Topic_Reply_Entiy> result) {
            // Call onRefreshComplete when the list has been refreshed.
            mRefreshedView.onRefreshComplete();
            super.onPostExecute(result);

            // The pull indicator is already reset above, even when nothing came back.
            if (adapter != null) {
                // Header pull calls addendDataTop with true, which clears the shared list and
                // inserts the new page, so only that page is shown. Footer pull appends the page
                // after the current bottom reply.
                if (isRefresh) {
                    // 下拉刷新
                    adapter.addendDataTop(result, true);
                    adapter.notifyDataSetChanged();
                } else {
                    // 加载更多
                    adapter.addendData(result, false);
                    adapter.notifyDataSetChanged();
                }
                // Recomputes the fixed list height so the outer scroll view covers the new row
                // count.
                setListViewHeightBasedOnChildren(particulars_list);
            }

        }
    }
}
