/*
 * Connects CyvaToLoginActivity's seven view fields to the views with the matching ids, and can
 * later set them back to null. The one-argument constructor looks the views up under the window's
 * decor view. The two-argument one accepts any root view. findRequiredViewAsType fails at bind
 * time if a view is missing or has another type, naming the field in the message.
 */
package com.cyvato.o2oApp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CyvaToLoginActivity_ViewBinding implements Unbinder {
    private CyvaToLoginActivity target;

    @UiThread
    public CyvaToLoginActivity_ViewBinding(CyvaToLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CyvaToLoginActivity_ViewBinding(CyvaToLoginActivity target, View source) {
        this.target = target;

        target.idText = Utils.findRequiredViewAsType(source, R.id.id, "field 'idText'", EditText.class);
        target.passwordText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordText'", EditText.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.pg, "field 'loadingProgress'", ProgressBar.class);
        target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginButton'", TextView.class);
        target.signUpButton = Utils.findRequiredViewAsType(source, R.id.signup_btn, "field 'signUpButton'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.signUpParent = Utils.findRequiredViewAsType(source, R.id.sign_up_parent, "field 'signUpParent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CyvaToLoginActivity target = this.target;
        // target is cleared before the fields are, so a second unbind call fails here instead of
        // nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idText = null;
        target.passwordText = null;
        target.loadingProgress = null;
        target.loginButton = null;
        target.signUpButton = null;
        target.toolbar = null;
        target.signUpParent = null;
    }
}
