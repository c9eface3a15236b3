/*
 * Binds a cart line's icon, quantity, subtotal, name and price views by id into its holder on
 * construction, and nulls all five on unbind. A missing id makes the lookup fail with the quoted
 * field name, so the layout inflated for product rows must contain each of these ids.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ConfirmCartAdapter$SuperBuyCartItemHolder_ViewBinding implements Unbinder {
  private ConfirmCartAdapter.SuperBuyCartItemHolder target;

  @UiThread
  public ConfirmCartAdapter$SuperBuyCartItemHolder_ViewBinding(
      ConfirmCartAdapter.SuperBuyCartItemHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.buy_num, "field 'quantity'", TextView.class);
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmCartAdapter.SuperBuyCartItemHolder target = this.target;
    // A second call finds target already null and throws, since the first call cleared it before
    // resetting the view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.quantity = null;
    target.subtotal = null;
    target.name = null;
    target.price = null;
  }
}
