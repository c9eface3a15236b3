/*
 * Binds ExperienceDetailActivity's toolbar, refresh layout and list to their views by id, and
 * clears them in unbind. After the first unbind the binding is spent, and another call throws.
 */
package com.cyvato.o2oApp.experience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ExperienceDetailActivity_ViewBinding implements Unbinder {
  private ExperienceDetailActivity target;

  @UiThread
  public ExperienceDetailActivity_ViewBinding(ExperienceDetailActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExperienceDetailActivity_ViewBinding(ExperienceDetailActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup fail with a message naming the
    // field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.refresh = null;
    target.recycler = null;
  }
}
