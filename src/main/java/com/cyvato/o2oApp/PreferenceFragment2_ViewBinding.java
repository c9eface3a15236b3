/*
 * Connects PreferenceFragment2's annotated view fields and click methods to the views in its
 * inflated layout. The constructor looks up each required view by id and casts it to the field's
 * type. It also attaches debouncing click listeners that call showLogoutConfirmDialog and goLogin.
 * unbind undoes this by nulling the fields and removing both listeners.
 */
package com.cyvato.o2oApp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class PreferenceFragment2_ViewBinding implements Unbinder {
  private PreferenceFragment2 target;

  private View logoutBtnView;

  private View loginBtnView;

  @UiThread
  public PreferenceFragment2_ViewBinding(final PreferenceFragment2 target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the layout lacks the id, and the error message names the field
    // it was for.
    target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", ViewSwitcher.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleImageView.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", TextView.class);
    target.services = Utils.findRequiredViewAsType(source, R.id.services, "field 'services'", RecyclerView.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", RecyclerView.class);
    // logout_btn is both a field and a click target, so it is found once, then cast for the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logout' and method 'showLogoutConfirmDialog'");
    target.logout = Utils.castView(view, R.id.logout_btn, "field 'logout'", TextView.class);
    // The button views are kept so that unbind can remove their listeners.
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogoutConfirmDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'goLogin'");
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferenceFragment2 target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switcher = null;
    target.icon = null;
    target.mail = null;
    target.services = null;
    target.settings = null;
    target.logout = null;

    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
