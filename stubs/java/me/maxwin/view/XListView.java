/*
 * Stand-in for XListView (me.maxwin.view), a pull-to-refresh ListView that no registry serves:
 * only the members this app calls, written here from its callers. Its texts are the app's
 * xlistview_* strings.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elvalia.firstbiggroup.R;

/**
 * A ListView whose position 0 is always a header row. Pulling the list down past the header's
 * threshold and letting go calls onRefresh; the footer row, tapped or pulled up, calls onLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The list moves by the finger's distance divided by this. */
	private static final float OFFSET_RADIO = 1.8f;

	private final int pullThreshold;
	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loadingMore;
	private String refreshTime = "";
	private float lastY = -1;
	private float footerPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		// ListView measures a row of height 0 as unbounded, so the header's height is kept inside a row.
		LinearLayout headerRow = new LinearLayout(context);
		headerRow.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerRow, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pullThreshold / 3, 0, pullThreshold / 3);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
		updateHeader();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
		footer.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		updateHeader();
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footer.setText(R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (dy > 0 || header.getLayoutParams().height > 0)) {
				setHeaderHeight((int) (header.getLayoutParams().height + dy / OFFSET_RADIO));
				return true;
			}
			if (pullLoadEnable && !loadingMore && getLastVisiblePosition() == getCount() - 1
					&& (dy < 0 || footerPull > 0)) {
				// Here the footer only counts the pull and never moves, unlike the library's
				// XListView, which raises the footer through its bottom margin.
				footerPull = Math.max(0, footerPull - dy / OFFSET_RADIO);
				footer.setText(footerPull > pullThreshold ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && header.getLayoutParams().height > pullThreshold && pullRefreshEnable) {
				refreshing = true;
				setHeaderHeight(pullThreshold);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			if (footerPull > pullThreshold) {
				startLoadMore();
			}
			footerPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loadingMore) {
			loadingMore = true;
			footer.setText(R.string.xlistview_header_hint_loading);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	/**
	 * The height changes at once in this stub, whereas the library's XListView scrolls the header
	 * back with a Scroller animation.
	 */
	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = Math.max(0, height);
		updateHeader();
		header.requestLayout();
	}

	private void updateHeader() {
		int hint = refreshing ? R.string.xlistview_header_hint_loading
				: header.getLayoutParams().height > pullThreshold ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal;
		header.setText(getContext().getString(hint) + "\n"
				+ getContext().getString(R.string.xlistview_header_last_time) + refreshTime);
	}
}
