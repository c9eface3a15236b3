/*
 * A WebView that enables its linked SwipeRefreshLayout only while the page is scrolled to the top,
 * checked on each touch, so pull-to-refresh can start only from the top of the page.
 */
package com.cyvato.o2oApp.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewForRefresh extends WebView {
	SwipeRefreshLayout mSwipeRefreshLayout;

	public WebViewForRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeRefreshLayout(SwipeRefreshLayout v) {
		this.mSwipeRefreshLayout = v;

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Read before the event is handled, so the check uses the scroll position from when the
		// touch arrived.
		int scrollY = getScrollY();
		if (mSwipeRefreshLayout != null) {
			if (scrollY == 0) {
				mSwipeRefreshLayout.setEnabled(true);
			} else {
				mSwipeRefreshLayout.setEnabled(false);
			}
		}
		return super.onTouchEvent(ev);
	}
}
