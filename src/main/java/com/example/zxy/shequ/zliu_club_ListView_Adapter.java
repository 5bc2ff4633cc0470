/*
 * Binds a list of hot topic entries to list rows showing avatar, author name, time, title and
 * content. Rows are reused through a HoldView kept in the view tag, and each avatar view is tagged
 * with its row position. Avatars come from SyncImageLoader, whose callback finds the view by that
 * position tag in the list view, so a result lands only on a row still showing that position. The
 * value "-1" marks a missing avatar, shown as a placeholder, or missing content, shown as blank
 * text.
 */
package com.example.zxy.shequ;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.huanzhe.hulijihua.http.LoadImage;
import com.example.zxy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pririlio.SyncImageLoader.SyncImageLoader;
import com.pririlio.port.Time_zhuanHuan;

import java.util.ArrayList;

public class zliu_club_ListView_Adapter extends BaseAdapter{
	private Context context;
	private DisplayImageOptions mOptions;
	private LayoutInflater inflater;
	LoadImage loadImage;
	SyncImageLoader syncImageLoader;
	ScrollListView listView_community;
	//构造方法
	public zliu_club_ListView_Adapter(ArrayList<Hot_Topic_Entiys> club_forums,Context context,DisplayImageOptions mOptions,ScrollListView listView_community){
		// Keeps the caller's list itself rather than a copy, so later changes to it show after
		// notifyDataSetChanged.
		this.club_forums=club_forums;
		this.context=context;
		this.mOptions=mOptions;
		loadImage=new LoadImage(context);
		inflater=LayoutInflater.from(context);
		syncImageLoader=new SyncImageLoader(context);
		this.listView_community=listView_community;
	}
	/**
	 * Field initializers run before the constructor body, so this empty list is replaced by the
	 * one passed in.
	 */
	private ArrayList<Hot_Topic_Entiys> club_forums=new ArrayList<Hot_Topic_Entiys>();
	
	@Override
	public int getCount() {
		return club_forums.size();
	}

	@Override
	public Object getItem(int position) {
		return club_forums.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not follow an entry when the list changes.
		return position;
	}

	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView hd;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.zliu_club_listitem,null);
				hd=new HoldView(convertView);
				convertView.setTag(hd);
			} else {
				hd = (HoldView) convertView.getTag();
			}
			final Hot_Topic_Entiys entiy=club_forums.get(position);
			
			//头像
			String uriImage=entiy.getAvatar();
			// The Integer tag is overwritten whenever a view is reused for another row, which is
			// what makes callbacks for the old position miss.
			hd.club_itemImage.setTag(position);
			if(uriImage.equals("-1")){
				hd.club_itemImage.setImageResource(R.drawable.buttene);	
			}else{
			// The bitmap arrives later through listener with this position, not as a return value.
			syncImageLoader.loadImage("/community/",uriImage,position,listener);
			}
			//名字
			hd.club_itemName.setText(entiy.getRealName());
			//时间
			String time=entiy.getCreate()+"";
			String times=Time_zhuanHuan.getStandardDate(time);
			hd.club_itemTime.setText(times);
			//标题
			hd.club_itemTitle.setText(entiy.getTitle());
			//内容
			if(entiy.getContent().equals("-1")){
				hd.club_itemContent.setText("");
			}else{
				hd.club_itemContent.setText(entiy.getContent()+"");
			}
			return convertView;

	}
		class HoldView{
		private ImageView club_itemImage;
		private TextView club_itemName,club_itemTime,
		                                  club_itemTitle,club_itemContent;
			public HoldView(View view){
				club_itemImage=(ImageView)view.findViewById(R.id.club_itemImage);
				club_itemName=(TextView)view.findViewById(R.id.club_itemName);
				club_itemTime=(TextView)view.findViewById(R.id.club_itemTime);
				club_itemTitle=(TextView)view.findViewById(R.id.club_itemTitle);
				club_itemContent=(TextView)view.findViewById(R.id.club_itemContent);
			}
		}
		//列表中头像加载完成或失败时的回调
		private SyncImageLoader.OnImageLoadListener listener=new SyncImageLoader.OnImageLoadListener() {	
			@Override
			public void onImageLoad(Integer position, Bitmap bitmap) {
				// findViewWithTag compares with equals, so Integer position matches the tag set in
				// getView; null means no visible row shows that position any more.
				ImageView imageView = (ImageView) listView_community.findViewWithTag(position);
				if(imageView!=null){
				imageView.setImageBitmap(bitmap);
				}
			}			
			@Override
			public void onError(Integer position) {
				ImageView imageView = (ImageView) listView_community.findViewWithTag(position);
				if(imageView!=null){
					imageView.setImageResource(R.drawable.buttene);
				}
			}
		};
	}
