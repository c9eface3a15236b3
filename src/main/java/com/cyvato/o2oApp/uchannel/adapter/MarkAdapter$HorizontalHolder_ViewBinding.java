/*
 * Connects a HorizontalHolder's icon, outline and count fields to the views with those ids inside
 * its row, and clears them again. The constructor fills the fields from source; unbind nulls them
 * and may run only once.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class MarkAdapter$HorizontalHolder_ViewBinding implements Unbinder {
  private MarkAdapter.HorizontalHolder target;

  @UiThread
  public MarkAdapter$HorizontalHolder_ViewBinding(MarkAdapter.HorizontalHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails here if a view is missing or has another type, so the row
    // layout must provide all three ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.outline = Utils.findRequiredViewAsType(source, R.id.outline, "field 'outline'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkAdapter.HorizontalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.outline = null;
    target.count = null;
  }
}
