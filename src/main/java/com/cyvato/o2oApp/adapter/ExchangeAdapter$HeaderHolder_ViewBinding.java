/*
 * Binds the spinner and source label of the list header to its holder and clears them on unbind,
 * looking ids up only within the header view passed in. The holder's constructor relies on both
 * fields being set before it configures the spinner, and unbinding twice throws
 * IllegalStateException.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ExchangeAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private ExchangeAdapter.HeaderHolder target;

  @UiThread
  public ExchangeAdapter$HeaderHolder_ViewBinding(ExchangeAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.dataSource = Utils.findRequiredViewAsType(source, R.id.data_source, "field 'dataSource'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.dataSource = null;
  }
}
