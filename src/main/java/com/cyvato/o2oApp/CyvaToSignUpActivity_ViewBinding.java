/*
 * Fills and clears the seven view fields of the sign-up activity. The constructors look each view
 * up once and assign it straight into the activity's package-visible fields; unbind reverses that
 * and may run only once per binding.
 */
package com.cyvato.o2oApp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binding for CyvaToSignUpActivity. Each field needs a view with its id, and of its declared type,
 * in the layout.
 */
public class CyvaToSignUpActivity_ViewBinding implements Unbinder {
  private CyvaToSignUpActivity target;

  @UiThread
  public CyvaToSignUpActivity_ViewBinding(CyvaToSignUpActivity target) {
    // With no explicit root, the window's decor view is searched, so the views can sit anywhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CyvaToSignUpActivity_ViewBinding(CyvaToSignUpActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", RadioGroup.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    // Field names need not match ids: pwd1 comes from password and signUpBtn from login_btn.
    target.pwd1 = Utils.findRequiredViewAsType(source, R.id.password, "field 'pwd1'", EditText.class);
    target.pwd2 = Utils.findRequiredViewAsType(source, R.id.password2, "field 'pwd2'", EditText.class);
    target.signUpBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'signUpBtn'", TextView.class);
    target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CyvaToSignUpActivity target = this.target;
    // A second unbind throws rather than passing silently; target is nulled first so the check
    // holds on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.gender = null;
    target.email = null;
    target.pwd1 = null;
    target.pwd2 = null;
    target.signUpBtn = null;
    target.pg = null;
  }
}
