/*
 * Binds forum topics to rows of the my_community_item layout. Each row shows a topic's reply
 * count, its creation date as yyyy-MM-dd, and its content. Rows are recycled through a HoldView
 * kept in each row's tag. The adapter reads the list the caller passes in, so its row order is the
 * caller's list order.
 */
package com.example.zxy.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zxy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的论坛话题Adapter
 */
public class My_community_Adapter extends BaseAdapter{
	/** 我的论坛话题数据集合 */
	private List<My_Community_Entiy> community_Entiys = new ArrayList<My_Community_Entiy>();
	/** 上下文 */
	private Context context;
	/** ImageLoader加载图片参数 */
	private DisplayImageOptions mOptions;
	/** 用于布局转换成VIew的对象 */
	private LayoutInflater inflater;
	/**
	 * Storing the caller's list means positions here match indexes in that list, which the owning
	 * activity relies on when handling clicks.
	 */
	public My_community_Adapter(List<My_Community_Entiy> community_Entiys,
			Context context, DisplayImageOptions mOptions) {
		this.community_Entiys = community_Entiys;
		this.context = context;
		this.mOptions = mOptions;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return community_Entiys.size();
	}

	@Override
	public Object getItem(int position) {
		return community_Entiys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the topic id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hd = null;
		// Inflates only when no recycled row is supplied, and otherwise reuses the holder saved in
		// the row's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_community_item, null);
			hd = new HoldView(convertView);
			convertView.setTag(hd);
		} else {
			hd = (HoldView) convertView.getTag();
		}

		My_Community_Entiy entiy = community_Entiys.get(position);

		// The number column shows the reply count, not the click count.
		hd.Community_item_Number
				.setText(entiy.getReplyNum() + "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The create date must print as a whole number for Long.parseLong, and the result is
		// formatted in the device's default time zone.
		String time = String.valueOf(entiy.getCreateDate());
		String date = sdf.format(Long.parseLong(time));
		hd.Community_item_Time.setText(date);
		hd.Community_item_Content.setText(entiy.getContent());

		
		// The same view is returned whether freshly inflated or recycled, now filled for this
		// position.
		return convertView;
	}

	/**
	 * Caches this row's three TextViews so they are looked up once per inflated row.
	 */
	class HoldView {

		private TextView Community_item_Number;

		private TextView Community_item_Time;

		private TextView Community_item_Content;

		public HoldView(View view) {
			Community_item_Number = (TextView) view
					.findViewById(R.id.Community_item_Number);
			Community_item_Time = (TextView) view
					.findViewById(R.id.Community_item_Time);
			Community_item_Content = (TextView) view
					.findViewById(R.id.Community_item_Content);
		}
	}

}
