/*
 * Binds ExperienceOrderActivity's toolbar and two radio groups by id, and unbind releases them.
 * Each instance can be unbound only once.
 */
package com.cyvato.o2oApp.experience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ExperienceOrderActivity_ViewBinding implements Unbinder {
  private ExperienceOrderActivity target;

  @UiThread
  public ExperienceOrderActivity_ViewBinding(ExperienceOrderActivity target) {
    // Looks up views under the window's decor view, which requires the layout to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExperienceOrderActivity_ViewBinding(ExperienceOrderActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.order = Utils.findRequiredViewAsType(source, R.id.order, "field 'order'", RadioGroup.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw rather than repeat the clearing.
    this.target = null;

    target.toolbar = null;
    target.order = null;
    target.layout = null;
  }
}
