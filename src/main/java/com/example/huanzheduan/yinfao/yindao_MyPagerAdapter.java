/*
 * Passes a null context, which zixun_MyPagerAdapter's constructor ignores, so only the page list
 * matters.
 */
package com.example.huanzheduan.yinfao;

import android.view.View;

import com.example.zixun.Adapter.zixun_MyPagerAdapter;

import java.util.ArrayList;

/**
 * 引导页的适配器，与资讯页的相同
 */
public class yindao_MyPagerAdapter extends zixun_MyPagerAdapter {

	public yindao_MyPagerAdapter(ArrayList<View> list) {
		super(null, list);
	}
}
