/*
 * Binds the vertical clip row by id. It finds the title, length, thumbnail and update-time views.
 * unbind() nulls all four.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class LiveClipAdapter$VodHolder_ViewBinding implements Unbinder {
  private LiveClipAdapter.VodHolder target;

  @UiThread
  public LiveClipAdapter$VodHolder_ViewBinding(LiveClipAdapter.VodHolder target, View source) {
    this.target = target;

    // The name field is bound from the view with id title, which is the same id the compact row
    // uses.
    target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
    target.length = Utils.findRequiredViewAsType(source, R.id.length, "field 'length'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.updatedAt = Utils.findRequiredViewAsType(source, R.id.updated_at, "field 'updatedAt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClipAdapter.VodHolder target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.length = null;
    target.thumb = null;
    target.updatedAt = null;
  }
}
