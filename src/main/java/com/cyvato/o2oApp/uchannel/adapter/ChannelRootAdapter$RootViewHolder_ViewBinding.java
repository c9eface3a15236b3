/*
 * Binds one category row of the channel list. It finds the name label, the show-all label, the
 * clip strip and the progress bar. The show-all label also gets a debounced click listener that
 * calls the holder's showAll(). unbind() nulls the four fields and detaches that listener.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ChannelRootAdapter$RootViewHolder_ViewBinding implements Unbinder {
  private ChannelRootAdapter.RootViewHolder target;

  private View showAllView;

  @UiThread
  public ChannelRootAdapter$RootViewHolder_ViewBinding(final ChannelRootAdapter.RootViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The show-all view is found once and serves both as the field and as the click target. The
    // description text names both uses.
    view = Utils.findRequiredView(source, R.id.show_all, "field 'showAll' and method 'showAll'");
    // castView checks that the found view really is a TextView before assigning it.
    target.showAll = Utils.castView(view, R.id.show_all, "field 'showAll'", TextView.class);
    showAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAll();
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The progress field is bound from the id pg.
    target.progress = Utils.findRequiredViewAsType(source, R.id.pg, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelRootAdapter.RootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.showAll = null;
    target.recycler = null;
    target.progress = null;

    // Clearing the listener releases the anonymous class that holds the holder.
    showAllView.setOnClickListener(null);
    showAllView = null;
  }
}
