/*
 * Connects ExperienceAreaActivity's view fields to the views of a layout and later disconnects
 * them. The constructor looks up each field by id in the given root and checks its type. unbind
 * clears the fields so the activity stops holding those views. An instance is single-use: a second
 * unbind throws.
 */
package com.cyvato.o2oApp.experience;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ExperienceAreaActivity_ViewBinding implements Unbinder {
  private ExperienceAreaActivity target;

  @UiThread
  public ExperienceAreaActivity_ViewBinding(ExperienceAreaActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExperienceAreaActivity_ViewBinding(ExperienceAreaActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type, and the quoted field
    // name identifies which binding broke.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.icon, "field 'banner'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.categoryList = Utils.findRequiredViewAsType(source, R.id.category_list, "field 'categoryList'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.businessHour = Utils.findRequiredViewAsType(source, R.id.business_hour, "field 'businessHour'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.showGoogleMap = Utils.findRequiredViewAsType(source, R.id.show_gmap, "field 'showGoogleMap'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExperienceAreaActivity target = this.target;
    // Clearing target before the fields are nulled makes a repeated unbind throw instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.banner = null;
    target.title = null;
    target.location = null;
    target.distance = null;
    target.categoryList = null;
    target.refresh = null;
    target.content = null;
    target.businessHour = null;
    target.address = null;
    target.showGoogleMap = null;
    target.more = null;
  }
}
