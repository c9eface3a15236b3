/*
 * Wires the five view fields of an experience item holder (an image, three text views and a nested
 * list) to their ids in the item layout, and on unbind sets each field back to null.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ExperienceListAdapter$SmallExperienceHolder_ViewBinding implements Unbinder {
  private ExperienceListAdapter.SmallExperienceHolder target;

  @UiThread
  public ExperienceListAdapter$SmallExperienceHolder_ViewBinding(
      ExperienceListAdapter.SmallExperienceHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    // The category list is looked up as a RecyclerView so the holder can later give it its own
    // layout manager and tag adapter.
    target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceListAdapter.SmallExperienceHolder target = this.target;
    // A null target means unbind already ran; nothing in this class sets target again, so each
    // instance can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.location = null;
    target.distance = null;
    target.categoryList = null;
  }
}
