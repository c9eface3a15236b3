/*
 * Fills KeepListActivity's toolbar, list, refresh layout and empty-state text from the activity's
 * views, and unbind nulls those fields so the activity no longer holds them.
 */
package com.cyvato.o2oApp.superbuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

/**
 * Looks up KeepListActivity's four views by id; unbind() clears them again.
 */
public class KeepListActivity_ViewBinding implements Unbinder
{
    private KeepListActivity target;

    @UiThread
    public KeepListActivity_ViewBinding(KeepListActivity target)
    {
        // Views are looked up in the window's decor view, so the activity's content view has to be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KeepListActivity_ViewBinding(KeepListActivity target, View source)
    {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws, and the message
        // names the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        KeepListActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recycler = null;
        target.refresh = null;
        target.empty = null;
    }
}
