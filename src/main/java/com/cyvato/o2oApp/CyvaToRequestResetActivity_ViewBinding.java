/*
 * Connects CyvaToRequestResetActivity's four view fields to the views with their ids, and can
 * later clear them. The one-argument constructor uses the window's decor view as the root for the
 * lookups. Each lookup fails at once if the view is missing or has another type.
 */
package com.cyvato.o2oApp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CyvaToRequestResetActivity_ViewBinding implements Unbinder {
    private CyvaToRequestResetActivity target;

    @UiThread
    public CyvaToRequestResetActivity_ViewBinding(CyvaToRequestResetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CyvaToRequestResetActivity_ViewBinding(CyvaToRequestResetActivity target, View source) {
        this.target = target;

        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
        target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", TextView.class);
        target.mailAddr = Utils.findRequiredViewAsType(source, R.id.email, "field 'mailAddr'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CyvaToRequestResetActivity target = this.target;
        // target is nulled first, so a second unbind call throws here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loading = null;
        target.loginBtn = null;
        target.mailAddr = null;
        target.toolbar = null;
    }
}
