/*
 * Binds the questionnaire screen's views into fields of a QuestionnaireActivity and clears them
 * again. The two-argument constructor looks up each id under the given root view and stores the
 * result in the activity's matching field, so every field is set before the constructor returns.
 * The one-argument form passes the window's decor view as that root. unbind() nulls the same
 * fields and may run only once per binding, because a second call throws.
 */
package com.cyvato.o2oApp.questionnaire;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class QuestionnaireActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); it is null afterwards, which is how a repeated unbind is detected.
   */
  private QuestionnaireActivity target;

  @UiThread
  public QuestionnaireActivity_ViewBinding(QuestionnaireActivity target) {
    // The decor view is the window's root, so every view in the content layout lies under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionnaireActivity_ViewBinding(QuestionnaireActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found or the view is of another class; the
    // quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.totalCount = Utils.findRequiredViewAsType(source, R.id.total_count, "field 'totalCount'", TextView.class);
    target.currentPosition = Utils.findRequiredViewAsType(source, R.id.current_position, "field 'currentPosition'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.radio = Utils.findRequiredViewAsType(source, R.id.radio, "field 'radio'", RadioGroup.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    // seekParent alone is taken as a plain View, so no class check is made for it.
    target.seekParent = Utils.findRequiredView(source, R.id.seekbar_parent, "field 'seekParent'");
    target.seekProgress = Utils.findRequiredViewAsType(source, R.id.seek_progress, "field 'seekProgress'", TextView.class);
    target.seekLeft = Utils.findRequiredViewAsType(source, R.id.seek_left, "field 'seekLeft'", TextView.class);
    target.seekRight = Utils.findRequiredViewAsType(source, R.id.seek_right, "field 'seekRight'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    target.edittext = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'edittext'", EditText.class);
    target.checkboxes = Utils.findRequiredViewAsType(source, R.id.checkboxes, "field 'checkboxes'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", Button.class);
    target.forward = Utils.findRequiredViewAsType(source, R.id.forward, "field 'forward'", Button.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionnaireActivity target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so from here on the binding keeps no reference to the activity.
    this.target = null;

    // Dropping the view references lets the old views be garbage collected once the screen is
    // gone.
    target.toolbar = null;
    target.refresh = null;
    target.totalCount = null;
    target.currentPosition = null;
    target.title = null;
    target.radio = null;
    target.spinner = null;
    target.seekParent = null;
    target.seekProgress = null;
    target.seekLeft = null;
    target.seekRight = null;
    target.seekbar = null;
    target.edittext = null;
    target.checkboxes = null;
    target.back = null;
    target.forward = null;
    target.submit = null;
  }
}
