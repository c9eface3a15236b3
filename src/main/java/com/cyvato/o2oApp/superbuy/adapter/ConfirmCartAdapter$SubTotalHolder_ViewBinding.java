/*
 * Binds the footer holder's action, subtotal and total TextViews from its inflated row, and clears
 * them again on unbind. Each lookup fails with the quoted field name in its message if the row
 * lacks that id.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ConfirmCartAdapter$SubTotalHolder_ViewBinding implements Unbinder {
  private ConfirmCartAdapter.SubTotalHolder target;

  @UiThread
  public ConfirmCartAdapter$SubTotalHolder_ViewBinding(ConfirmCartAdapter.SubTotalHolder target,
      View source) {
    this.target = target;

    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.mSubtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'mSubtotal'", TextView.class);
    target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmCartAdapter.SubTotalHolder target = this.target;
    // Because target is cleared before the fields are reset, a second unbind call finds it null
    // and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.action = null;
    target.mSubtotal = null;
    target.mTotal = null;
  }
}
