/*
 * Fills ItemViewHolder's title, endTime and respondent fields from a row view and clears them on
 * unbind.
 */
package com.cyvato.o2oApp.questionnaire.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

/**
 * Wires each ItemViewHolder field to its view in the row layout.
 */
public class QuestionnaireListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private QuestionnaireListAdapter.ItemViewHolder target;

  @UiThread
  public QuestionnaireListAdapter$ItemViewHolder_ViewBinding(
      QuestionnaireListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The view id is end_time while the field is endTime, so renaming either side must update this
    // lookup.
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    // Each lookup throws if its id is missing from the row or is not a TextView.
    target.respondent = Utils.findRequiredViewAsType(source, R.id.respondent, "field 'respondent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionnaireListAdapter.ItemViewHolder target = this.target;
    // Only the first unbind succeeds, and a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.endTime = null;
    target.respondent = null;
  }
}
