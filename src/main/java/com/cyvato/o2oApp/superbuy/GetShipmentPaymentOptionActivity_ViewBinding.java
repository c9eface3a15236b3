/*
 * Fills the option screen's view fields and attaches its click handlers to the pick-address,
 * new-address and next buttons. Each clickable view is also kept in a field of its own. unbind
 * needs those fields to remove the listeners after it has nulled the activity's fields and
 * released the activity.
 */
package com.cyvato.o2oApp.superbuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

/**
 * Binds the option screen's views and its three click handlers; unbind releases them.
 */
public class GetShipmentPaymentOptionActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields, and set to null after that.
   */
  private GetShipmentPaymentOptionActivity target;

  /**
   * The clickable views are held here because the activity has no fields for them, and unbind
   * needs them to detach the listeners.
   */
  private View pickAddressView;

  private View newAddressView;

  private View nextView;

  @UiThread
  public GetShipmentPaymentOptionActivity_ViewBinding(GetShipmentPaymentOptionActivity target) {
    // Uses the whole window as the root, so every id can be found anywhere in the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetShipmentPaymentOptionActivity_ViewBinding(final GetShipmentPaymentOptionActivity target,
      View source) {
    this.target = target;

    // One local is reused for each of the three clickable views in turn.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.receiver_addr, "field 'address'", TextView.class);
    target.holidayGet = Utils.findRequiredViewAsType(source, R.id.holiday_get, "field 'holidayGet'", CheckBox.class);
    target.getTime = Utils.findRequiredViewAsType(source, R.id.get_time, "field 'getTime'", RadioGroup.class);
    target.securityTake = Utils.findRequiredViewAsType(source, R.id.security_take, "field 'securityTake'", CheckBox.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", EditText.class);
    // Every field lookup throws if its id is missing or of another type, so the layout must match
    // all eight.
    target.invoice = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoice'", RadioGroup.class);
    // findRequiredView only checks that the view exists, since any View can take a click listener.
    view = Utils.findRequiredView(source, R.id.pick_address, "method 'pickAddress'");
    pickAddressView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being handled, so a quick double tap does not start two address screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_address, "method 'newAddress'");
    newAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'next'");
    nextView = view;
    // The same debounce guards next, so a double tap does not launch two confirm screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetShipmentPaymentOptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind throw at the check above.
    this.target = null;

    target.toolbar = null;
    target.name = null;
    target.address = null;
    target.holidayGet = null;
    target.getTime = null;
    target.securityTake = null;
    target.note = null;
    target.invoice = null;

    // The listeners hold the activity, so each one is removed before its view reference is
    // dropped.
    pickAddressView.setOnClickListener(null);
    pickAddressView = null;
    newAddressView.setOnClickListener(null);
    newAddressView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
