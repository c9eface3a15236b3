/*
 * A GridLayoutManager whose vertical scrolling can be switched off with setScrollEnabled, while
 * horizontal scrolling is left to the base class.
 */
package com.cyvato.o2oApp.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class FixedGridLayoutManager extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FixedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        // Unlike the other two constructors, this one starts with scrolling disabled.
        setScrollEnabled(false);
    }

    public FixedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    /**
     * Vertical scrolling needs both the flag and the base class's own answer, which is false for a
     * horizontal grid.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return isScrollEnabled && super.canScrollVertically();
    }
}
