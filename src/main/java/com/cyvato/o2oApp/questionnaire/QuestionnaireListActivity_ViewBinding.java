/*
 * Binds the four views of the questionnaire list screen into QuestionnaireListActivity's fields
 * and clears them on unbind. The two-argument constructor looks up each id under the given root
 * and throws if one is missing or has the wrong class. The one-argument form uses the window's
 * decor view as that root. unbind() nulls the target reference before the fields, so a second call
 * finds it null and throws.
 */
package com.cyvato.o2oApp.questionnaire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class QuestionnaireListActivity_ViewBinding implements Unbinder {
  private QuestionnaireListActivity target;

  @UiThread
  public QuestionnaireListActivity_ViewBinding(QuestionnaireListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionnaireListActivity_ViewBinding(QuestionnaireListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionnaireListActivity target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.refresh = null;
    target.recycler = null;
    target.empty = null;
  }
}
