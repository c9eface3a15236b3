/*
 * Binds each @BindView field of PlayerActivity to its view by id, and unbind clears them all
 * again. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * throws when a view is missing or has the wrong type, putting the quoted field name in the
 * message. Bindings can be cleared once only, since unbind nulls target before clearing the
 * fields.
 */
package com.cyvato.o2oApp.uchannel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.uchannel.widget.MediaController;
import com.cyvato.o2oApp.uchannel.widget.VideoView;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    // Uses the whole window as the search root for the activity case.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids fails here and not at first
    // use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playerContainer = Utils.findRequiredViewAsType(source, R.id.player_container, "field 'playerContainer'", FrameLayout.class);
    target.player = Utils.findRequiredViewAsType(source, R.id.player, "field 'player'", VideoView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.controller = Utils.findRequiredViewAsType(source, R.id.controller, "field 'controller'", MediaController.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.foldingBtn = Utils.findRequiredViewAsType(source, R.id.folding_button, "field 'foldingBtn'", ImageView.class);
    target.length = Utils.findRequiredViewAsType(source, R.id.length, "field 'length'", TextView.class);
    target.updateAt = Utils.findRequiredViewAsType(source, R.id.updated_at, "field 'updateAt'", TextView.class);
    target.uploadUser = Utils.findRequiredViewAsType(source, R.id.upload_user, "field 'uploadUser'", TextView.class);
    target.playTimes = Utils.findRequiredViewAsType(source, R.id.play_times, "field 'playTimes'", TextView.class);
    target.ytParent = Utils.findRequiredViewAsType(source, R.id.yt_parent, "field 'ytParent'", FrameLayout.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.markList = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'markList'", RecyclerView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected after the activity is destroyed.
    target.toolbar = null;
    target.playerContainer = null;
    target.player = null;
    target.thumb = null;
    target.controller = null;
    target.title = null;
    target.foldingBtn = null;
    target.length = null;
    target.updateAt = null;
    target.uploadUser = null;
    target.playTimes = null;
    target.ytParent = null;
    target.tab = null;
    target.markList = null;
    target.pager = null;
  }
}
