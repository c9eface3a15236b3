/*
 * Connects the cart's total row holder to its four required child views when it is constructed.
 * unbind clears those fields, and the binding can't be used after that.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class CartAdapter$TotalHolder_ViewBinding implements Unbinder {
  private CartAdapter.TotalHolder target;

  @UiThread
  public CartAdapter$TotalHolder_ViewBinding(CartAdapter.TotalHolder target, View source) {
    this.target = target;

    // A required lookup fails with the quoted field name if the row lacks the id or the view there
    // is not a TextView.
    target.subTotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subTotal'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.TotalHolder target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subTotal = null;
    target.discount = null;
    target.total = null;
    target.action = null;
  }
}
