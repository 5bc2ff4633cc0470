/*
 * A ScrollView meant to sit inside another ScrollView. While a finger is down on it, it asks the
 * parent set by setParent_scrollview not to take over the gesture. Without a parent set, it
 * behaves as a plain ScrollView.
 */
package com.pririlio.control_In_ScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 放在另一个 ScrollView 里的 ScrollView：手指按在它上面时，外面的不抢这次滑动。
 */
public class ScrollviewEdit extends ScrollView {
	private ScrollView parent_scrollview;

	public ScrollviewEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParent_scrollview(ScrollView parent_scrollview) {
		this.parent_scrollview = parent_scrollview;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parent_scrollview != null) {
			int action = ev.getActionMasked();
			// DOWN and MOVE send true, which blocks interception, and UP or CANCEL send false to
			// release it. The request goes out before super handles the event.
			parent_scrollview.requestDisallowInterceptTouchEvent(
					action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
