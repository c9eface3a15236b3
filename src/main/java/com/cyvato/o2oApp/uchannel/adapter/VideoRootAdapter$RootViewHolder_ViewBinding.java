/*
 * Binds a RootViewHolder to the views of one inflated row. The constructor looks up the name,
 * show-all, recycler and progress views by id and stores them in the holder's fields. It also
 * wires a debounced click on the show-all view to the holder's showAll(). unbind() undoes this
 * once by nulling those fields and the click listener, and a second call throws.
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

public class VideoRootAdapter$RootViewHolder_ViewBinding implements Unbinder {
  private VideoRootAdapter.RootViewHolder target;

  private View showAllView;

  @UiThread
  public VideoRootAdapter$RootViewHolder_ViewBinding(final VideoRootAdapter.RootViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // One lookup serves both the showAll field and its click method, and it throws with that
    // description if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.show_all, "field 'showAll' and method 'showAll'");
    target.showAll = Utils.castView(view, R.id.show_all, "field 'showAll'", TextView.class);
    // Kept here so unbind() can still detach the click listener after the holder's own field has
    // been nulled.
    showAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAll();
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.pg, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRootAdapter.RootViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.showAll = null;
    target.recycler = null;
    target.progress = null;

    showAllView.setOnClickListener(null);
    showAllView = null;
  }
}
