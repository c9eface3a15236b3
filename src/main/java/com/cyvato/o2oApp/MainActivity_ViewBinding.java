/*
 * Connects MainActivity's fields to its layout. The constructor finds each required view by id,
 * checks its type, assigns it, and makes the reload view call initCategories through a debouncing
 * listener; unbind undoes all of this.
 */
package com.cyvato.o2oApp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View reloadView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so it has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type, and the quoted
    // text names the field in the message.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.openPager = Utils.findRequiredViewAsType(source, R.id.opendate_pager, "field 'openPager'", ViewPager.class);
    target.channelPager = Utils.findRequiredViewAsType(source, R.id.channel_pager, "field 'channelPager'", ViewPager.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", RecyclerView.class);
    target.subCategory = Utils.findRequiredViewAsType(source, R.id.sub_category, "field 'subCategory'", RecyclerView.class);
    // Kept in reloadView so that unbind can remove its click listener.
    View view = Utils.findRequiredView(source, R.id.reload, "field 'reload' and method 'initCategories'");
    target.reload = Utils.castView(view, R.id.reload, "field 'reload'", ImageView.class);
    reloadView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so rapid taps do not
    // start several category requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.initCategories();
      }
    });
    target.pg = Utils.findRequiredViewAsType(source, R.id.pg, "field 'pg'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set back to null so the activity no longer holds its views.
    target.drawer = null;
    target.toolbar = null;
    target.navigationView = null;
    target.bottomNavigationView = null;
    target.tab = null;
    target.openPager = null;
    target.channelPager = null;
    target.category = null;
    target.subCategory = null;
    target.reload = null;
    target.pg = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
