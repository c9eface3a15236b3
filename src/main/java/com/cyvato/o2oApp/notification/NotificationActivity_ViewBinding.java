/*
 * Assigns NotificationActivity's four annotated view fields from views found by id under a source
 * view, and sets them to null again on unbind.
 */
package com.cyvato.o2oApp.notification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or the view has another type, and the
    // quoted field name goes into that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_notif_titleIn, "field 'title'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_notif_timeIn, "field 'time'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_notif_content, "field 'content'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    // target is cleared before the fields, so a second unbind call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.time = null;
    target.content = null;
  }
}
