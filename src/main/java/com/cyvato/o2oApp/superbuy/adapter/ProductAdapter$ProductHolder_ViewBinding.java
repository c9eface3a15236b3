/*
 * Fills a ProductAdapter.ProductHolder's icon, text and price views by looking each up by id in
 * its item view. It also hooks the buy view so that a click runs the holder's buyClick with that
 * view; the buy view serves both as the holder's buy field and as the click source. unbind nulls
 * every bound field on the holder and detaches the click listener, and a second unbind throws.
 */
package com.cyvato.o2oApp.superbuy.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

/**
 * Binds the product card's views and routes clicks on the buy view to buyClick.
 */
public class ProductAdapter$ProductHolder_ViewBinding implements Unbinder {
  private ProductAdapter.ProductHolder target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View buyView;

  /**
   * source is the card view the holder was built with, and every lookup searches only inside it.
   */
  @UiThread
  public ProductAdapter$ProductHolder_ViewBinding(final ProductAdapter.ProductHolder target,
      View source) {
    this.target = target;

    // Each of these views is required: a card layout that lacks an id, or has a view of another
    // type there, throws with the field name in the message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.lineName = Utils.findRequiredViewAsType(source, R.id.product_line_name, "field 'lineName'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.mOriginalPriceLayout = Utils.findRequiredViewAsType(source, R.id.originalPriceLayout, "field 'mOriginalPriceLayout'", LinearLayout.class);
    target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.originalPrice, "field 'mOriginalPrice'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.specialPrice = Utils.findRequiredViewAsType(source, R.id.special_price, "field 'specialPrice'", TextView.class);
    target.shipFree = Utils.findRequiredViewAsType(source, R.id.ship_free, "field 'shipFree'", TextView.class);
    target.yellowTitle = Utils.findRequiredViewAsType(source, R.id.yellow_title, "field 'yellowTitle'", TextView.class);
    target.soldOut = Utils.findRequiredViewAsType(source, R.id.sold_out, "field 'soldOut'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.buy, "field 'buy' and method 'buyClick'");
    // The same view is then checked to be a TextView before it is stored in buy.
    target.buy = Utils.castView(view, R.id.buy, "field 'buy'", TextView.class);
    buyView = view;
    // Debounced, so taps that follow each other too quickly reach buyClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductAdapter.ProductHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is dropped before the fields are cleared, so any later unbind fails the check above.
    this.target = null;

    target.icon = null;
    target.lineName = null;
    target.quantity = null;
    target.price = null;
    target.mOriginalPriceLayout = null;
    target.mOriginalPrice = null;
    target.name = null;
    target.specialPrice = null;
    target.shipFree = null;
    target.yellowTitle = null;
    target.soldOut = null;
    target.buy = null;

    buyView.setOnClickListener(null);
    buyView = null;
  }
}
