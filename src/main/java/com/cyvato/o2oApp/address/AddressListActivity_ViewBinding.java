/*
 * Wires AddressListActivity's four @BindView fields to views found by id, and clears them again.
 * The one-argument constructor searches the activity's decor view, and each
 * Utils.findRequiredViewAsType lookup needs the id to be present with the expected type. unbind
 * nulls the fields and may run only once.
 */
package com.cyvato.o2oApp.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  @UiThread public AddressListActivity_ViewBinding(AddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
  }

  @Override @CallSuper public void unbind() {
    // target is nulled before the fields are cleared, so a second unbind call hits this check and
    // throws IllegalStateException.
    AddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.fab = null;
    target.recycler = null;
    target.refresh = null;
  }
}
