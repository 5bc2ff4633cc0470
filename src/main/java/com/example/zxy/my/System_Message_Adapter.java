/*
 * Binds system messages to list rows, showing title, date as yyyy-MM-dd and content. Rows are
 * recycled through a HoldView kept in the view's tag, so the three TextViews are looked up once
 * per inflated row.
 */
package com.example.zxy.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zxy.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class System_Message_Adapter extends BaseAdapter {
	private ArrayList<System_Message_Entiy> entiysList=new ArrayList<System_Message_Entiy>();
	private Context context;
	private LayoutInflater inflater;
	
	public System_Message_Adapter(Context context,
			ArrayList<System_Message_Entiy> entiysList){
		// Keeps the caller's list; the adapter holds no copy.
		this.entiysList=entiysList;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return this.entiysList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.entiysList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView hd=null;
		// Inflates only when the ListView offers no row to reuse, and stores the holder so later
		// passes skip findViewById.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.system_message_item, null);
			hd=new HoldView(convertView);
			convertView.setTag(hd);
		}else {
			hd=(HoldView)convertView.getTag();
		}
		System_Message_Entiy entiy=entiysList.get(position);
		hd.System_item_Title.setText(entiy.getTitle());
		// creaTime is read as milliseconds since the epoch and shown in the device's default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// 消息的创建时间
		String time = String.valueOf(entiy.getCreaTime());
		String date = sdf.format(Long.parseLong(time));
		hd.System_item_Time.setText(date);
		hd.System_item_Content.setText(entiy.getContent());
		return convertView;
	}
	class HoldView{
		private TextView System_item_Title;
		private TextView System_item_Time;
		private TextView System_item_Content;
		public HoldView(View view){
			System_item_Title=(TextView)view.findViewById(R.id.System_item_Title);
			System_item_Time=(TextView)view.findViewById(R.id.System_item_Time);
			System_item_Content=(TextView)view.findViewById(R.id.System_item_Content);
		}
	}
	
	
}
