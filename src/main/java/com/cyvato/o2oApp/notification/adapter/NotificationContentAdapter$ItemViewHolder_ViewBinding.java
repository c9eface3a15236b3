/*
 * Copies the eight row views of a notification item into the holder's fields by resource id, and
 * clears those fields again on unbind. The constructor does every lookup at once against the
 * inflated row. Each lookup passes a field description so that a missing id fails with an error
 * naming that field. The typed lookups also cast the view to the stated class. unbind may run only
 * once per binding: the first call drops the target, and any later call throws.
 */
package com.cyvato.o2oApp.notification.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class NotificationContentAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NotificationContentAdapter.ItemViewHolder target;

  @UiThread
  public NotificationContentAdapter$ItemViewHolder_ViewBinding(
      NotificationContentAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // The left and right images, the date and title texts and the arrow are cast to their widget
    // types, while background, content and badge stay plain Views.
    target.left = Utils.findRequiredViewAsType(source, R.id.left_trashcan, "field 'left'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right_trashcan, "field 'right'", ImageView.class);
    target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.date = Utils.findRequiredViewAsType(source, R.id.news_date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.news_title, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.badge = Utils.findRequiredView(source, R.id.badge, "field 'badge'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationContentAdapter.ItemViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left = null;
    target.right = null;
    target.background = null;
    target.content = null;
    target.date = null;
    target.title = null;
    target.arrow = null;
    target.badge = null;
  }
}
