/*
 * Fills SuperCheckOutActivity's toolbar and web view by id when it is constructed; unbind nulls
 * both fields and fails if it is called twice.
 */
package com.cyvato.o2oApp.superbuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

/**
 * Binds the payment screen's toolbar and web view; unbind clears them.
 */
public class SuperCheckOutActivity_ViewBinding implements Unbinder {
  private SuperCheckOutActivity target;

  @UiThread
  public SuperCheckOutActivity_ViewBinding(SuperCheckOutActivity target) {
    // Searches the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperCheckOutActivity_ViewBinding(SuperCheckOutActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Both views are required; a missing or wrongly typed view throws, and the message names the
    // field.
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperCheckOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.toolbar = null;
    target.webview = null;
  }
}
