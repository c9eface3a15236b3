/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it turns mainly horizontal. A
 * horizontally scrolling child such as a ViewPager then keeps the drag, and no pull-to-refresh
 * starts.
 */
package com.cyvato.o2oApp.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VPSwipeRefreshLayout extends SwipeRefreshLayout {
	private float startY, startX;

	// 判定为滑动的最小距离
	private final int mTouchSlop;

	// 是否正在横向拖拽
	private boolean mIsVpDragger;

	/**
	 * Only the constructor with attributes exists, so the view is built by inflating a layout.
	 */
	public VPSwipeRefreshLayout(Context context, AttributeSet attrs) {

		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = ev.getY();
				startX = ev.getX();
				mIsVpDragger = false;// 每次都要重置
				break;
			case MotionEvent.ACTION_MOVE:
				// Once a gesture counts as horizontal, it stays with the child until the next down
				// event.
				if (mIsVpDragger) {
					return false;
				}

				float endY = ev.getY();
				float distanceX = Math.abs(ev.getX() - startX);
				float distanceY = Math.abs(endY - startY);

				// 如果x轴位移大于y轴位移，则不拦截，交给子View处理,不进行下拉刷新
				if (distanceX > mTouchSlop && distanceX > distanceY) {
					mIsVpDragger = true;
					return false;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsVpDragger = false;
				break;
		}
		// Down, up, cancel and moves not yet judged horizontal all get the normal pull-to-refresh
		// handling.
		return super.onInterceptTouchEvent(ev);
	}
}
