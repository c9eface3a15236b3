/*
 * Binds the reply screen's views. It finds the input field by id and assigns it to the activity.
 * It wires the submit and clean views to the activity's submit() and finish() through debouncing
 * click listeners. unbind() clears the field and both listeners.
 */
package com.cyvato.o2oApp.uchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ReplyInputTextActivity_ViewBinding implements Unbinder {
  private ReplyInputTextActivity target;

  private View submitView;

  private View cleanView;

  @UiThread
  public ReplyInputTextActivity_ViewBinding(ReplyInputTextActivity target) {
    // The window's decor view is the root for every lookup, so the activity's content view must be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyInputTextActivity_ViewBinding(final ReplyInputTextActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails at once when no view with this id exists under the root or it is not an
    // EditText. The quoted text names the member in that failure message.
    target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    // The clicked view is kept so that unbind() can detach its listener later.
    submitView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.clean, "method 'finish'");
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyInputTextActivity target = this.target;
    // A second unbind() fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input = null;

    // Detaching the listeners drops the anonymous classes, which still hold the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
  }
}
