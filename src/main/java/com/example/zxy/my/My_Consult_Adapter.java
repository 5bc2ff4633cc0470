/*
 * Binds a list of consult entries to rows of the my_consult_item layout, one row per entry. Each
 * row shows the entry's medic number, its creation time as a yyyy-MM-dd date, and its content.
 * Rows are recycled: a HoldView caches the row's three TextViews in the view's tag, so the lookups
 * run only when a row is first inflated.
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

/**
 * 我的咨询Adapter
 */
public class My_Consult_Adapter extends BaseAdapter{
	/**
	 * The initial empty list is replaced in the constructor, so the adapter reads the caller's
	 * list itself, and later changes to it appear after a data-set refresh.
	 */
	private ArrayList<My_Consult_Entiy> Consult_Entiys = new ArrayList<My_Consult_Entiy>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions mOptions;
	public My_Consult_Adapter(Context context,
			ArrayList<My_Consult_Entiy> entiyList,DisplayImageOptions mOptions) {
		this.Consult_Entiys = entiyList;
		this.context = context;
		this.mOptions = mOptions;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Consult_Entiys.size();
	}

	@Override
	public Object getItem(int position) {
		return Consult_Entiys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it changes whenever entries are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hd = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is stored as the tag for reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.my_consult_item, null);
			hd = new HoldView(convertView);
			convertView.setTag(hd);
		}else {
			hd = (HoldView) convertView.getTag();
		}
		
		My_Consult_Entiy entiy = Consult_Entiys.get(position);
		// Appending an empty string hands setText a CharSequence, so the number is shown as text.
		hd.Consult_item_Number.setText(entiy.getMedicNum() + "");
		
		 SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		 // The creation time goes through its string form and back to a long, so it must print as
		 // a whole number, or Long.parseLong throws NumberFormatException; 86400000 formats as
		 // 1970-01-02 in a UTC zone.
		 String time = String.valueOf(entiy.getCreateTime());
		 String date=sdf.format(Long.parseLong(time));
		 hd.Consult_item_Time.setText(date);
		 hd.Consult_item_Content.setText(entiy.getContent());
		return convertView;
	}
	
	/**
	 * Holds the three TextViews found once per inflated row, so getView only sets their text.
	 */
	class HoldView {
		
		private TextView Consult_item_Number;
		
		private TextView Consult_item_Time;
		
		private TextView Consult_item_Content;
		
		public HoldView(View view) {
			Consult_item_Number = (TextView) view.findViewById(R.id.Consult_item_Number);
			Consult_item_Time = (TextView) view.findViewById(R.id.Consult_item_Time);
			Consult_item_Content = (TextView) view.findViewById(R.id.Consult_item_Content);
		}
	}

}
