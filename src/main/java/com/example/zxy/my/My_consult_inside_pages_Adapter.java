/*
 * Draws one consultation message per row: the doctor's avatar, name, the message date as
 * yyyy-MM-dd, and the text. Rows are recycled through a HoldView stored as the view tag. Avatars
 * are loaded by the shared ImageLoader using the options passed in by the activity.
 */
package com.example.zxy.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zxy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class My_consult_inside_pages_Adapter extends BaseAdapter {
	private ArrayList<My_consult_inside_entiy> arrayList = new ArrayList<My_consult_inside_entiy>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions mOptions;

	public My_consult_inside_pages_Adapter(Context context,
			ArrayList<My_consult_inside_entiy> arrayList,
			DisplayImageOptions mOptions) {
		super();
		// Keeps the caller's list, so getCount and getItem read the same list the activity uses
		// for click positions.
		this.arrayList = arrayList;
		this.context = context;
		this.mOptions = mOptions;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, matching how the activity looks rows up.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hd = null;
		// A new row is inflated only when none is offered for reuse; a reused row already carries
		// its HoldView in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.my_consult_inside_pages_item, null);
			hd = new HoldView(convertView);
			convertView.setTag(hd);
		} else {
			hd = (HoldView) convertView.getTag();
		}
		My_consult_inside_entiy entiy = arrayList.get(position);
		String headImage = entiy.getAvatar();
		// "-1" marks a message without an avatar, and the default drawable is set without a
		// request; any other value is passed to the loader as an image URI.
		if (headImage.equals("-1")) {
			hd.inside_pages_item_Image
					.setImageResource(R.drawable.buttene);
		} else {
			ImageLoader.getInstance().displayImage(headImage,
					hd.inside_pages_item_Image, mOptions);
		}

		hd.inside_pages_item_Name.setText(entiy.getRealName());
		
		// The long createDate is turned into a string and parsed back to the same long, then
		// formatted as a date in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 消息的创建时间
		String time = String.valueOf(entiy.getCreateDate());
		String date = sdf.format(Long.parseLong(time));
		hd.inside_pages_item_Time.setText(date);
		
		hd.inside_pages_item_Content.setText(entiy.getHxmText());
		return convertView;
	}

	class HoldView {
		private ImageView inside_pages_item_Image;
		private TextView inside_pages_item_Name;
		private TextView inside_pages_item_keshi;
		private TextView inside_pages_item_Time;
		private TextView inside_pages_item_Content;

		public HoldView(View view) {
			inside_pages_item_Image = (ImageView) view
					.findViewById(R.id.inside_pages_item_Image);
			inside_pages_item_Name = (TextView) view
					.findViewById(R.id.inside_pages_item_Name);
			inside_pages_item_keshi = (TextView) view
					.findViewById(R.id.inside_pages_item_keshi);
			inside_pages_item_Time = (TextView) view
					.findViewById(R.id.inside_pages_item_Time);
			inside_pages_item_Content = (TextView) view
					.findViewById(R.id.inside_pages_item_Content);
		}
	}
}
