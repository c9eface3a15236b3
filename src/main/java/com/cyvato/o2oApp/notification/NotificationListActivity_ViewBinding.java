/*
 * Assigns NotificationListActivity's toolbar, refresh layout, recycler and empty view from views
 * found by id under a source view. Unbinding sets them to null so the activity stops holding them.
 */
package com.cyvato.o2oApp.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.widget.VPSwipeRefreshLayout;

public class NotificationListActivity_ViewBinding implements Unbinder {
  private NotificationListActivity target;

  @UiThread
  public NotificationListActivity_ViewBinding(NotificationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationListActivity_ViewBinding(NotificationListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", VPSwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // empty is looked up without a type check because the field is a plain View.
    target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationListActivity target = this.target;
    // target is cleared first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.refresh = null;
    target.recycler = null;
    target.empty = null;
  }
}
