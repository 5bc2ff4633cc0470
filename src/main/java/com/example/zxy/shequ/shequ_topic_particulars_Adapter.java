/*
 * Binds reply objects to rows of the reply ListView, showing avatar, name, date and content for
 * each. The constructor keeps the caller's list by reference, so caller and adapter see the same
 * data, and addendData and addendDataTop change it in place. Neither method calls
 * notifyDataSetChanged; the caller must. Rows are inflated once and reused through the HoldView
 * stored as the view's tag.
 */
package com.example.zxy.shequ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.huanzhe.hulijihua.http.LoadImage;
import com.example.zxy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 详情页面的适配器
 *
 * @param <T>
 */
public class shequ_topic_particulars_Adapter<T> extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<T> replies = new ArrayList<T>();
    private Context context;
    private DisplayImageOptions mOptions;

    //网络访问异步请求图片的工具类
    LoadImage loadImage;

    /**
     * T is not checked here, but getView casts each item to Topic_Reply_Entiy, so the list must
     * hold only that type.
     */
    public shequ_topic_particulars_Adapter(ArrayList<T> replies,
                                           Context context,
                                           DisplayImageOptions mOptions) {

        this.replies = replies;
        this.context = context;
        this.mOptions = mOptions;
        loadImage = new LoadImage(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView hd;
        // Only a freshly inflated row looks up its child views; a reused row takes its HoldView
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shequ_topic_particulars_huifu, null);
            hd = new HoldView(convertView);
            convertView.setTag(hd);
        } else {
            hd = (HoldView) convertView.getTag();
        }
        Topic_Reply_Entiy entiy = (Topic_Reply_Entiy) replies
                .get(position);
        String uriImage = entiy.getAvatar();
        // "-1" marks a reply without an avatar. Any other value is loaded by the ImageLoader off
        // the main thread, into this row's view.
        if (uriImage.equals("-1")) {
            hd.huifu_itemImage.setImageResource(R.drawable.buttene);
        } else {
            //网络请求图片
            ImageLoader.getInstance().displayImage(uriImage, hd.huifu_itemImage, mOptions);

        }
        hd.huifu_itemName.setText(entiy.getRealName());
        //时间上需要简单处理下
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String time = String.valueOf(entiy.getCreateTime());
        String date = sdf.format(Long.parseLong(time));
        hd.huifu_itemTime.setText(date);
        hd.huifu_itemContent.setText(entiy.getContent());
        return convertView;
    }

    class HoldView {
        //1.用户头像
        private ImageView huifu_itemImage;
        //2.用户名
        private TextView huifu_itemName;
        //3.显示时间
        private TextView huifu_itemTime;
        //4.内容
        private TextView huifu_itemContent;

        public HoldView(View view) {
            huifu_itemImage = (ImageView) view.findViewById(R.id.huifu_itemImage);//头像
            huifu_itemName = (TextView) view.findViewById(R.id.huifu_itemName);//用户名
            huifu_itemTime = (TextView) view.findViewById(R.id.huifu_itemTime);//时间
            huifu_itemContent = (TextView) view.findViewById(R.id.huifu_itemContent);//内容
        }
    }

    /**
     * Null input is ignored. With isClearOld true the old rows are dropped first; otherwise the
     * new rows go after the current last row.
     */
    public void addendData(ArrayList<T> alist, boolean isClearOld) {
        if (alist != null) {
            if (isClearOld) {
                replies.clear();

            }
            replies.addAll(alist);
        }
    }

    //下拉刷新使用
    public void addendDataTop(ArrayList<T> alist, boolean isClearOld) {
        // Null input is ignored. The new rows go in at the front in their own order: [5, 4] plus
        // [7, 6] without clearing gives [7, 6, 5, 4]. With isClearOld true, the result is just the
        // new page.
        if (alist != null) {
            if (isClearOld) {
                replies.clear();
            }
            // 向列表首部添加数据
            replies.addAll(0, alist);
        }
    }
}
