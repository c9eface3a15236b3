/*
 * Connects UserProfileEditActivity's annotated fields to the views of its layout and later
 * disconnects them. The constructor finds each id under the source view, casts it to the field's
 * type and assigns it, and fails on a missing or mistyped view. The submit view also gets a click
 * listener that calls the activity's submit method. unbind clears every field and that listener,
 * and it can run only once per binding.
 */
package com.cyvato.o2oApp.superbuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class UserProfileEditActivity_ViewBinding implements Unbinder {
  private UserProfileEditActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View submitView;

  @UiThread
  public UserProfileEditActivity_ViewBinding(UserProfileEditActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's content view
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileEditActivity_ViewBinding(final UserProfileEditActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", RadioGroup.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", EditText.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", EditText.class);
    target.newsLetter = Utils.findRequiredViewAsType(source, R.id.newsletter, "field 'newsLetter'", CheckBox.class);
    target.pwdOrig = Utils.findRequiredViewAsType(source, R.id.pwd_orig, "field 'pwdOrig'", EditText.class);
    target.pwdNew = Utils.findRequiredViewAsType(source, R.id.pwd_new, "field 'pwdNew'", EditText.class);
    target.pwdNewCheck = Utils.findRequiredViewAsType(source, R.id.pwd_check, "field 'pwdNewCheck'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not call submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileEditActivity target = this.target;
    // A null target means unbind already ran; a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.refresh = null;
    target.account = null;
    target.name = null;
    target.gender = null;
    target.mobile = null;
    target.tel = null;
    target.mail = null;
    target.newsLetter = null;
    target.pwdOrig = null;
    target.pwdNew = null;
    target.pwdNewCheck = null;
    target.submit = null;
    target.pg = null;

    // Removing the listener releases the activity that the listener's target reference keeps
    // reachable.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
