/*
 * Feeds a list view in which row 0 is a banner image picked by deseaseType and every later row p
 * shows item p − 1 of the list. The adapter keeps no copy. It reads and edits the same ArrayList
 * the caller passed, so after addendData or addendDataTop the caller must call
 * notifyDataSetChanged for the view to redraw. Two view types keep the banner and the topic rows
 * from being recycled into each other.
 */
package com.example.zxy.shequ;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zxy.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pririlio.port.Time_zhuanHuan;

import java.util.ArrayList;

/**
 * 论坛列表的适配器：第 0 行是本论坛的横幅，其余每行一个话题（T 为 Hot_Topic_Entiys），
 * 行 p 显示 list.get(p - 1)。传入的 list 就是界面的那个对象，加载更多也加在它上面。
 */
public class forum_Adapter<T> extends BaseAdapter {
	/**
	 * This is the caller's list, not a copy. getView casts its items to Hot_Topic_Entiys, so any
	 * other element type throws ClassCastException there.
	 */
	private ArrayList<T> club_forums;
	private DisplayImageOptions mOptions;
	private LayoutInflater inflater;
	/**
	 * screenW is the banner's width, and a third of it is the banner's height. deseaseType 2 picks
	 * one banner drawable, and any other value picks the other.
	 */
	private int screenW, deseaseType;

	public forum_Adapter(ArrayList<T> club_forums, Context context,
			DisplayImageOptions mOptions, int screenW, int deseaseType,
			PullToRefreshListView listView) {
		this.club_forums = club_forums;
		this.mOptions = mOptions;
		this.screenW = screenW;
		this.deseaseType = deseaseType;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One extra row for the banner, so an empty list still gives a count of 1.
		return club_forums.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The banner row has no data item, so position 0 gives null.
		return position == 0 ? null : club_forums.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 means the list only hands back the banner ImageView as convertView at position 0,
		// which keeps the cast on the next line valid.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			ImageView banner = (ImageView) convertView;
			if (banner == null) {
				banner = new ImageView(parent.getContext());
				// For example, screenW 1080 gives a 1080×360 banner.
				banner.setLayoutParams(new AbsListView.LayoutParams(screenW, screenW / 3));
				banner.setScaleType(ImageView.ScaleType.FIT_XY);
				// The image is set only when the banner is created. A recycled banner keeps it,
				// which is correct because deseaseType does not change.
				banner.setImageResource(deseaseType == 2 ? R.drawable.shequ_banner_nzz
						: R.drawable.shequ_banner_pjs);
			}
			return banner;
		}
		if (convertView == null) {
			// This inflates with a null parent, so the layout root's own layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.zliu_club_listitem, null);
		}
		Hot_Topic_Entiys entiy = (Hot_Topic_Entiys) club_forums.get(position - 1);
		ImageView image = (ImageView) convertView.findViewById(R.id.club_itemImage);
		// An avatar string of "-1" gets the local drawable instead of a network load. Both
		// branches set the image, so a recycled row never keeps an old picture.
		if (entiy.getAvatar().equals("-1")) {
			image.setImageResource(R.drawable.buttene);
		} else {
			ImageLoader.getInstance().displayImage(entiy.getAvatar(), image, mOptions);
		}
		((TextView) convertView.findViewById(R.id.club_itemName)).setText(entiy.getRealName());
		((TextView) convertView.findViewById(R.id.club_itemTime)).setText(
				Time_zhuanHuan.getStandardDate(entiy.getCreate() + ""));
		((TextView) convertView.findViewById(R.id.club_itemTitle)).setText(entiy.getTitle());
		((TextView) convertView.findViewById(R.id.club_itemContent)).setText(
				entiy.getContent().equals("-1") ? "" : entiy.getContent());
		return convertView;
	}

	/** 加载更多：加在后面；null 不变。 */
	public void addendData(ArrayList<T> alist, boolean isClearOld) {
		if (alist != null) {
			if (isClearOld) {
				club_forums.clear();
			}
			club_forums.addAll(alist);
		}
	}

	/** 下拉刷新：加在前面；null 不变。 */
	public void addendDataTop(ArrayList<T> alist, boolean isClearOld) {
		if (alist != null) {
			if (isClearOld) {
				club_forums.clear();
			}
			// Inserting at index 0 keeps alist's own order. For example, old [c, d] plus new [a,
			// b] gives [a, b, c, d].
			club_forums.addAll(0, alist);
		}
	}
}
