/*
 * Connects the search header holder's three fields to the views with matching ids in its layout,
 * and nulls those fields again on unbind so the holder stops referencing them.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ExperienceListAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private ExperienceListAdapter.HeaderHolder target;

  @UiThread
  public ExperienceListAdapter$HeaderHolder_ViewBinding(ExperienceListAdapter.HeaderHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is absent from the layout or the view found there is of another
    // type.
    target.searchField = Utils.findRequiredViewAsType(source, R.id.search_field, "field 'searchField'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", ImageView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceListAdapter.HeaderHolder target = this.target;
    // Clearing target before the fields makes a second unbind call throw here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchField = null;
    target.searchBtn = null;
    target.cancelBtn = null;
  }
}
