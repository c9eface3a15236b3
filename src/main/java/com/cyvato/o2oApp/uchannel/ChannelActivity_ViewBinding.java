/*
 * Binds ChannelActivity's toolbar, refresh and recycler fields to their views by id, and sets them
 * back to null on unbind. The one-argument constructor looks the views up in the activity window's
 * decor view.
 */
package com.cyvato.o2oApp.uchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ChannelActivity_ViewBinding implements Unbinder {
  private ChannelActivity target;

  @UiThread
  public ChannelActivity_ViewBinding(ChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChannelActivity_ViewBinding(ChannelActivity target, View source) {
    this.target = target;

    // A missing view makes these required lookups throw rather than leave a field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.toolbar = null;
    target.refresh = null;
    target.recycler = null;
  }
}
