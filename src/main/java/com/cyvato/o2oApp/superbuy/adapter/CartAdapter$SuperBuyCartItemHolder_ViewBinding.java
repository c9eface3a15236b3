/*
 * Connects a cart item row's holder to its views and its click handling. The constructor fills
 * five view fields and sends taps on the remove and quantity-picker views to the holder's onClick.
 * unbind later clears the fields and detaches both listeners. The two clickable views are kept in
 * fields only so that unbind can reach them.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class CartAdapter$SuperBuyCartItemHolder_ViewBinding implements Unbinder {
  private CartAdapter.SuperBuyCartItemHolder target;

  private View removeView;

  private View buyNumPickerView;

  @UiThread
  public CartAdapter$SuperBuyCartItemHolder_ViewBinding(final CartAdapter.SuperBuyCartItemHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the row lacks the id or that view
    // has a different type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.buy_num, "field 'quantity'", TextView.class);
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remove, "method 'onClick'");
    removeView = view;
    // The debouncing listener drops rapid repeat taps before they reach the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_num_picker, "method 'onClick'");
    buyNumPickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.SuperBuyCartItemHolder target = this.target;
    // Calling unbind twice fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.quantity = null;
    target.subtotal = null;
    target.name = null;
    target.price = null;

    removeView.setOnClickListener(null);
    removeView = null;
    buyNumPickerView.setOnClickListener(null);
    buyNumPickerView = null;
  }
}
