/*
 * Connects a MainProductFragment to its list and refresh views under the root it is handed, and
 * keeps the fragment so it can detach them later. Unbinding nulls both view fields and the kept
 * fragment.
 */
package com.cyvato.o2oApp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the fragment_main_product views into the fragment's fields; unbind clears them again.
 */
public class MainProductFragment_ViewBinding implements Unbinder {
  private MainProductFragment target;

  @UiThread
  public MainProductFragment_ViewBinding(MainProductFragment target, View source) {
    this.target = target;

    // Both lookups throw when their id is absent from source or has the wrong type, so binding
    // fails fast on a mismatched layout.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainProductFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The kept fragment is dropped first, so the guard above trips on any later call.
    this.target = null;

    target.refresh = null;
    target.recycler = null;
  }
}
