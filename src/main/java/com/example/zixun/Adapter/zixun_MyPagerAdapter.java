/*
 * Serves a fixed list of ready-made views to a ViewPager. The page object is the view itself,
 * which is why isViewFromObject is plain identity. The context argument is not kept.
 */
package com.example.zixun.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 固定页面的适配器：页面只建一次，翻页时加入或移出容器
 */
public class zixun_MyPagerAdapter extends PagerAdapter {
	private ArrayList<View> list;

	public zixun_MyPagerAdapter(Context context, ArrayList<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object returns each time its page comes back, so the removal in
		// destroyItem is what lets it be added again.
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
