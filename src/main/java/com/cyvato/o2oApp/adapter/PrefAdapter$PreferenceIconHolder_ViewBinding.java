/*
 * Binds a preference holder's image and name fields to their layout views and nulls them on
 * unbind; a second unbind throws because the target is already cleared.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class PrefAdapter$PreferenceIconHolder_ViewBinding implements Unbinder {
  private PrefAdapter.PreferenceIconHolder target;

  @UiThread
  public PrefAdapter$PreferenceIconHolder_ViewBinding(PrefAdapter.PreferenceIconHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // The field named title is read from the view with id name, so renaming either side must keep
    // this pairing.
    target.title = Utils.findRequiredViewAsType(source, R.id.name, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrefAdapter.PreferenceIconHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}
