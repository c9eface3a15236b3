/*
 * Generated ButterKnife binding that fills AddressHolder's four TextView fields from a card view
 * and later clears them. ButterKnife.bind in AddressHolder's constructor reaches this class. Its
 * constructor looks up each view by ID, and findRequiredViewAsType throws when a view is absent or
 * is not a TextView, using the quoted field text in its message.
 */
package com.cyvato.o2oApp.address.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class AddressAdapter$AddressHolder_ViewBinding implements Unbinder {
  private AddressAdapter.AddressHolder target;

  @UiThread
  public AddressAdapter$AddressHolder_ViewBinding(AddressAdapter.AddressHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.addr_name, "field 'name'", TextView.class);
    target.phone_day = Utils.findRequiredViewAsType(source, R.id.addr_day, "field 'phone_day'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.addr_mobile, "field 'mobile'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.addr_address, "field 'address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter.AddressHolder target = this.target;
    // Setting target to null before clearing the fields means a second unbind finds null here and
    // throws, so a binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.phone_day = null;
    target.mobile = null;
    target.address = null;
  }
}
