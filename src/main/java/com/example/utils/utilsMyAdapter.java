/*
 * Backs the picture-picking grid. Each cell loads its file through utilsImageLoader and, on click,
 * toggles that path in the static mSelectedImage. It redraws the tick and the dark overlay from
 * list membership. Because the selection is static, it outlives the adapter and the picker's
 * caller can read it after the screen closes.
 */
package com.example.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.zxy.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 选图网格的适配器：点一张图勾上或取消，勾上的路径在 mSelectedImage 里。
 */
public class utilsMyAdapter extends BaseAdapter {
	/** 选中的图片路径；选图界面每次打开换一个新表，调用者留着的旧表不受影响。 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	/** 为 true 时只能选一张：勾新的就换掉旧的。 */
	public static boolean isOne;
	private List<String> mDatas;
	private LayoutInflater mInflater;

	public utilsMyAdapter(Context context, List<String> mDatas) {
		this.mDatas = mDatas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused; image, tick, overlay and listener are all set again below, so
		// a reused cell keeps nothing from the path it showed before.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.utils_grid_item, parent, false);
		}
		final String path = mDatas.get(position);
		final ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
		final ImageView select = (ImageView) convertView.findViewById(R.id.id_item_select);
		// Always asks for 3 threads, but only the first call ever made creates the pool.
		utilsImageLoader.getInstance(3, utilsImageLoader.Type.LIFO).loadImage(path, image);
		show(image, select, mSelectedImage.contains(path));
		// Replaced on every bind so the click toggles the path shown now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A path is only added when absent, so it appears in the list at most once.
				if (mSelectedImage.contains(path)) {
					mSelectedImage.remove(path);
				} else {
					mSelectedImage.add(path);
				}
				show(image, select, mSelectedImage.contains(path));
			}
		});
		return convertView;
	}

	private static void show(ImageView image, ImageView select, boolean selected) {
		select.setImageResource(selected ? R.drawable.utils_picture_selected
				: R.drawable.utils_picture_unselected);
		// #77000000 lays a translucent black over the picture; TRANSPARENT removes it again.
		image.setColorFilter(selected ? Color.parseColor("#77000000") : Color.TRANSPARENT);
	}
}
