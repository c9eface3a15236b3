/*
 * Looks up the five views the activity uses by id under a root view and assigns them to its
 * fields, failing if any is missing or of the wrong type; unbind clears those fields again.
 */
package com.cyvato.o2oApp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.widget.WebViewForRefresh;

public class InAppBrowserActivity_ViewBinding implements Unbinder {
  private InAppBrowserActivity target;

  @UiThread
  public InAppBrowserActivity_ViewBinding(InAppBrowserActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InAppBrowserActivity_ViewBinding(InAppBrowserActivity target, View source) {
    this.target = target;

    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebViewForRefresh.class);
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'activityTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'errorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InAppBrowserActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.webview = null;
    target.activityTitle = null;
    target.toolbar = null;
    target.errorText = null;
  }
}
