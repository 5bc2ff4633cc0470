/*
 * A compound view that combines a row of tab titles, an underline image and a ViewPager. Both
 * constructors inflate the layout and bind those three views. init must then be called before any
 * tab click or page change, because it creates the tab array, stores the callback and attaches the
 * adapter and page listener. A tab click or a page selection goes to setChange. setChange
 * recolours the titles, moves the pager and slides the underline from the old tab to the new one;
 * only page selections also report the index to the callback.
 */
package com.example.zixun.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zxy.R;

public class zixunzx_MyTabViewPager extends LinearLayout {

	// 换指定功能条目的变量
	private LinearLayout pagerTop;
	/**
	 * One entry per title, filled in init and recoloured by setChange.
	 */
	private TextView[] text;
	private ImageView image_line;
	private ViewPager viewPager;
	/**
	 * Width in pixels of one tab and of the underline, set by init.
	 */
	private int titleWidth;
	private int w;
	private MyTabViewPagerlinter linter;

	private Context context;

	public zixunzx_MyTabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public zixunzx_MyTabViewPager(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * Both constructors inflate here; tabs and the pager adapter are only set up later in init.
	 */
	private void initView() {
		inflate(context, R.layout.zixun_mytabviewpager, this);
		pagerTop = (LinearLayout) findViewById(R.id.ll_top);
		image_line = (ImageView) findViewById(R.id.image_line);
		viewPager = (ViewPager) findViewById(R.id.MyViewPager);

	}

	public void init(String[] topTitle, int screenW, PagerAdapter adapter,
			MyTabViewPagerlinter linter) {
		this.linter = linter;
		text = new TextView[topTitle.length];
		// Integer division drops the remainder: a screen width of 1080 with 3 titles gives 360. An
		// empty title array causes division by zero.
		titleWidth = screenW / topTitle.length;
		LayoutInflater inflater = LayoutInflater.from(context);

		// One params object is shared by every tab, so weight and gravity are set to the same
		// values on each pass.
		LinearLayout.LayoutParams params = new LayoutParams(titleWidth,
				LayoutParams.MATCH_PARENT);
		for (int i = 0; i < topTitle.length; i++) {
			LinearLayout tops = (LinearLayout) inflater.inflate(
					R.layout.zixun_top, null);
			TextView textTop = (TextView) tops.findViewById(R.id.top_text);
			// 赋值加入数组
			textTop.setText(topTitle[i]);
			text[i] = textTop;
			params.weight = 1;
			params.gravity = Gravity.CENTER;
			tops.setLayoutParams(params);

			pagerTop.addView(tops);

			// Each tab's listener keeps its own index, so a click selects that page.
			tops.setOnClickListener(new myOnClick(i));
		}
		// FrameLayout params are used here, so the underline's parent in the inflated layout is
		// expected to be a FrameLayout.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(titleWidth,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.BOTTOM;
		image_line.setLayoutParams(layoutParams);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(listener);
	}

	// viewpager滑动监听
	private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Runs both for swipes and when setCurrentItem in setChange changes the page, so the
			// callback learns of both kinds of change.
			setChange(position);
			linter.chang(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Holds the tab index captured when init creates it.
	 */
	public class myOnClick implements OnClickListener {
		private int id;

		public myOnClick(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {

			setChange(id);
		}

	}

	// 设置滑动条的移动动画
	public void setChange(int postion) {
		// Read before setCurrentItem so the animation starts at the tab shown before the change.
		int oldPostion = viewPager.getCurrentItem();
		for (int i = 0; i < text.length; i++) {
			text[i].setTextColor(Color.BLACK);
		}
		// The index must be below the tab count, or the array access throws.
		text[postion].setTextColor(0xFFE8590C);
		viewPager.setCurrentItem(postion);
		// Offsets are absolute multiples of the tab width: moving from tab 0 to tab 2 with width
		// 360 slides the underline from 0 to 720.
		Animation animation = new Underline(titleWidth * oldPostion, titleWidth
				* postion, 0, 0);
		image_line.startAnimation(animation);
	}

	public class Underline extends TranslateAnimation {
		public Underline(float fromXDelta, float toXDelta, float fromYDelta,
				float toYDelta) {
			super(fromXDelta, toXDelta, fromYDelta, toYDelta);
			// Fill-after keeps the underline drawn at its end offset. Its laid-out position stays
			// at the first tab, which is why the offsets above are counted from zero.
			setFillAfter(true);
		}
	}

	/**
	 * Receives the index of each page the pager selects.
	 */
	public interface MyTabViewPagerlinter {
		void chang(int position);
	}
}
