/*
 * Connects a VerticalHolder's icon and outline fields to the views with those ids in its row, and
 * clears them again. Here outline is bound as a TextSwitcher rather than a TextView. Unbinding
 * nulls the stored target first, so a second call throws IllegalStateException.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class MarkAdapter$VerticalHolder_ViewBinding implements Unbinder {
  private MarkAdapter.VerticalHolder target;

  @UiThread
  public MarkAdapter$VerticalHolder_ViewBinding(MarkAdapter.VerticalHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.outline = Utils.findRequiredViewAsType(source, R.id.outline, "field 'outline'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkAdapter.VerticalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.outline = null;
  }
}
