/*
 * Binds the series screen's toolbar, refresh layout and list by id onto the activity's fields.
 * unbind() sets all three back to null.
 */
package com.cyvato.o2oApp.uchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class SeriesActivity_ViewBinding implements Unbinder {
  private SeriesActivity target;

  @UiThread
  public SeriesActivity_ViewBinding(SeriesActivity target) {
    // The decor view is searched, so setContentView must already have run, as it does in
    // SeriesActivity.onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeriesActivity_ViewBinding(SeriesActivity target, View source) {
    this.target = target;

    // Each lookup fails immediately if the view is missing or has the wrong type. The screen
    // cannot start half bound.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeriesActivity target = this.target;
    // Calling unbind() twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.refresh = null;
    target.recycler = null;
  }
}
