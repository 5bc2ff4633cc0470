/*
 * An ImageView that cycles a list of bitmaps on a timer posted to its own message queue.
 * setBitmapList shows the first image and cancels the timer, so start must be called again
 * afterwards. The click listener is set once in the constructor and forwards to whatever
 * setClickListener stored.
 */
package com.example.zixun.edu.cn;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部轮播图：按给定的间隔依次循环显示图片，点击时交给外部的监听
 */
public class zixun_ScrollImage extends ImageView {
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	// 当前显示的图片序号
	private int position;
	private int time;
	private View.OnClickListener clickListener;

	private Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps around: with 3 images the order is 0, 1, 2, 0; start posts this only when
			// there are two or more images.
			position = (position + 1) % bitmapList.size();
			setImageBitmap(bitmapList.get(position));
			// Posts itself again, so one start keeps the cycle running until removeCallbacks.
			postDelayed(this, time);
		}
	};

	public zixun_ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		// Calling setOnClickListener on this view directly would replace this forwarding listener
		// and bypass setClickListener.
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		});
	}

	public void setBitmapList(List<Bitmap> list) {
		removeCallbacks(next);
		bitmapList = list;
		position = 0;
		setImageBitmap(list.size() > 0 ? list.get(0) : null);
	}

	/** 每隔time毫秒换下一张，到最后一张后回到第一张 */
	public void start(int time) {
		this.time = time;
		// Removed first, so repeated start calls never stack two cycles.
		removeCallbacks(next);
		if (bitmapList.size() > 1) {
			postDelayed(next, time);
		}
	}

	public void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public int getPosition() {
		return position;
	}
}
