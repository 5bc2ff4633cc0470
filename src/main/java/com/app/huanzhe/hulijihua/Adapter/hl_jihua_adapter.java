/*
 * Lists the UseTop records that UserManger.getAll returns, one row per record, fetching that list
 * only once, in the constructor. Each row shows the record's time, result and score, plus a fixed
 * "--" in the last column, and reuses inflated rows through a HoldView stored in the view tag.
 */
package com.app.huanzhe.hulijihua.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dao.UseTop;
import com.example.dao.UserManger;
import com.example.zxy.R;

import java.util.ArrayList;

public class hl_jihua_adapter extends BaseAdapter {

	private UserManger manger;
	private ArrayList<UseTop> alllist;
	private Context context;
	LayoutInflater inflater;
	UseTop top;

	public hl_jihua_adapter(Context context) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.manger = new UserManger(context);
		// getCount, getItem and getView all read this one list.
		this.alllist = manger.getAll();
	}

	@Override
	public int getCount() {
		return alllist.size();
	}

	@Override
	public Object getItem(int position) {
		return alllist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hd;
		// Only a newly inflated row needs its four view lookups; a recycled row brings its holder
		// in the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.hl_jihua_item, null);
			hd = new HoldView();
			hd.time = (TextView) convertView.findViewById(R.id.time);
			hd.defen = (TextView) convertView.findViewById(R.id.defen);
			hd.jiguo = (TextView) convertView.findViewById(R.id.jiguo);
			hd.jihua = (TextView) convertView.findViewById(R.id.jihua);

			convertView.setTag(hd);
		} else {
			hd = (HoldView) convertView.getTag();
		}
		// The field is overwritten on every call, so it holds only the record bound last.
		top = alllist.get(position);
		hd.time.setText(top.getUse_time());
		hd.jiguo.setText(top.getUse_jieguo());
		// Concatenating an empty string turns the score into a String, so setText takes it as text
		// and not as a resource id.
		hd.defen.setText(top.getUse_fen()+"");
		// The action column shows "--" for every row.
		hd.jihua.setText("--");

		return convertView;
	}

	class HoldView {

		TextView time;// 时间
		TextView defen;// 分数
		TextView jiguo;// 结果
		TextView jihua;// 操作

	}
}
