/*
 * Connects the cart subtotal row's holder to its views. The constructor looks up three required
 * child views of the row by id and stores them in the holder's fields. unbind clears those fields
 * so the holder no longer refers to the row.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class CartAdapter$SubTotalHolder_ViewBinding implements Unbinder {
  private CartAdapter.SubTotalHolder target;

  @UiThread
  public CartAdapter$SubTotalHolder_ViewBinding(CartAdapter.SubTotalHolder target, View source) {
    this.target = target;

    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.mSubtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSubtotal'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.SubTotalHolder target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action = null;
    target.mSubtotal = null;
    target.mTotal = null;
  }
}
