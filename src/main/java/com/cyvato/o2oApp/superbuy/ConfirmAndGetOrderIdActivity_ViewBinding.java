/*
 * Connects ConfirmAndGetOrderIdActivity to its layout. Each bound field is found by id and cast to
 * its declared type, and the order and cancel buttons get click listeners that call getOrderId and
 * cancel on the activity. unbind undoes all of this: it nulls every field and detaches both
 * listeners, so the views no longer reference the activity.
 */
package com.cyvato.o2oApp.superbuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ConfirmAndGetOrderIdActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the activity's fields; set to null once unbind has run.
   */
  private ConfirmAndGetOrderIdActivity target;

  /**
   * Kept so unbind can remove its listener; the same view is also stored as the activity's
   * checkout field.
   */
  private View getOrderIdView;

  private View cancelBtnView;

  @UiThread
  public ConfirmAndGetOrderIdActivity_ViewBinding(ConfirmAndGetOrderIdActivity target) {
    // With no source view given, lookups search the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmAndGetOrderIdActivity_ViewBinding(final ConfirmAndGetOrderIdActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.receiver_gender, "field 'gender'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.receiver_addr, "field 'address'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.receiver_mobile, "field 'mobile'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.receiver_tel, "field 'tel'", TextView.class);
    target.holidayGet = Utils.findRequiredViewAsType(source, R.id.holiday_get, "field 'holidayGet'", TextView.class);
    target.getTime = Utils.findRequiredViewAsType(source, R.id.get_time, "field 'getTime'", TextView.class);
    target.securityTake = Utils.findRequiredViewAsType(source, R.id.security_take, "field 'securityTake'", CheckBox.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.note, "field 'note'", TextView.class);
    target.payMethod = Utils.findRequiredViewAsType(source, R.id.pay_method, "field 'payMethod'", TextView.class);
    target.invoice = Utils.findRequiredViewAsType(source, R.id.invoice, "field 'invoice'", TextView.class);
    // The order button is both a field and a click target, so it is found once as a plain View,
    // then cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.get_order_id, "field 'checkout' and method 'getOrderId'");
    target.checkout = Utils.castView(view, R.id.get_order_id, "field 'checkout'", TextView.class);
    getOrderIdView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not reach
    // getOrderId twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getOrderId();
      }
    });
    // cancel_btn has no field on the activity, only this listener.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancel'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmAndGetOrderIdActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.refresh = null;
    target.recycler = null;
    target.subtotal = null;
    target.discount = null;
    target.total = null;
    target.action = null;
    target.gender = null;
    target.name = null;
    target.address = null;
    target.mobile = null;
    target.tel = null;
    target.holidayGet = null;
    target.getTime = null;
    target.securityTake = null;
    target.note = null;
    target.payMethod = null;
    target.invoice = null;
    target.checkout = null;

    // The button views are still held here after the activity's fields are cleared, so their
    // listeners can be detached.
    getOrderIdView.setOnClickListener(null);
    getOrderIdView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
