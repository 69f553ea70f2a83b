/*
 * ScrollView that reports each new vertical scroll offset to one optional listener, after the
 * platform has handled the scroll.
 */
package com.elvalia.firstbiggroup.home.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知监听者的ScrollView
 */
public class MyScrollView extends ScrollView {

	public interface OnMyScrollListener {
		/**
		 * t is the new top scroll position in pixels.
		 */
		void onMyScrollChanged(int t);
	}

	private OnMyScrollListener onMyScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMyScrollListener(OnMyScrollListener onMyScrollListener) {
		this.onMyScrollListener = onMyScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no listener set, this behaves as a plain ScrollView.
		if (onMyScrollListener != null) {
			onMyScrollListener.onMyScrollChanged(t);
		}
	}
}
