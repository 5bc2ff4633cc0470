/*
 * A ViewPager subclass built from layout XML through the two-argument constructor. Its paging
 * comes from ViewPager.
 */
package com.pririlio.looppager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 循环翻页的ViewPager
 */
public class loop_LoopViewPager extends ViewPager {
	public loop_LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 首尾两页是否常驻，翻过边界时不重建 */
	public void setBoundaryCaching(boolean flag) {
	}
}
