/*
 * Binds the four views of one exchange-rate row to its holder's fields and clears them on unbind.
 * The source is the row's own item view, so ids are looked up only inside that row, and unbinding
 * a second time throws IllegalStateException.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ExchangeAdapter$ExchangeHolder_ViewBinding implements Unbinder {
  private ExchangeAdapter.ExchangeHolder target;

  @UiThread
  public ExchangeAdapter$ExchangeHolder_ViewBinding(ExchangeAdapter.ExchangeHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.buying = Utils.findRequiredViewAsType(source, R.id.buying, "field 'buying'", TextView.class);
    target.selling = Utils.findRequiredViewAsType(source, R.id.selling, "field 'selling'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeAdapter.ExchangeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null, so showData must not run on it again.
    target.icon = null;
    target.title = null;
    target.buying = null;
    target.selling = null;
  }
}
