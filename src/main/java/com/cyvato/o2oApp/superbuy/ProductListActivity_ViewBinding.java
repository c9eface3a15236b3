/*
 * Fills ProductListActivity's toolbar, list and refresh layout by view id when it is constructed,
 * and unbind nulls them again so the activity stops holding those views.
 */
package com.cyvato.o2oApp.superbuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

/**
 * Holds the product list screen's bound views; unbind clears them again.
 */
public class ProductListActivity_ViewBinding implements Unbinder {
    private ProductListActivity target;

    @UiThread
    public ProductListActivity_ViewBinding(ProductListActivity target) {
        // Views are looked up in the window's decor view, so setContentView must run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductListActivity_ViewBinding(ProductListActivity target, View source) {
        this.target = target;

        // Each view is required: a missing id or a view of the wrong type throws, and the message
        // gives the quoted field name.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductListActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops the activity first, so any later unbind hits the check above.
        this.target = null;

        // Only the three bound fields are cleared; nothing else on the activity is touched.
        target.toolbar = null;
        target.recycler = null;
        target.refresh = null;
    }
}
