/*
 * Binds the compact clip row by id. It finds the title, length, thumbnail, series container and
 * series count, and assigns them to the holder. unbind() nulls all five.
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

public class LiveClipAdapter$RootViewHolder_ViewBinding implements Unbinder {
  private LiveClipAdapter.RootViewHolder target;

  @UiThread
  public LiveClipAdapter$RootViewHolder_ViewBinding(LiveClipAdapter.RootViewHolder target,
      View source) {
    this.target = target;

    // The name field is bound from the view with id title.
    target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
    target.length = Utils.findRequiredViewAsType(source, R.id.length, "field 'length'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    // series is kept as a plain View, so no type check is made for it.
    target.series = Utils.findRequiredView(source, R.id.series, "field 'series'");
    target.seriesCount = Utils.findRequiredViewAsType(source, R.id.series_count, "field 'seriesCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveClipAdapter.RootViewHolder target = this.target;
    // A second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.length = null;
    target.thumb = null;
    target.series = null;
    target.seriesCount = null;
  }
}
