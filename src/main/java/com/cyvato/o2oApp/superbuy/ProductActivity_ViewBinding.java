/*
 * Connects ProductActivity's view fields and click methods to the views of a layout. The
 * constructor looks up each required view by id, stores it in the target's field, and attaches
 * click listeners that call the call, quantity picker, bookmark and cart methods. unbind()
 * reverses this by nulling the fields and detaching the listeners, and it may run only once for
 * each binding.
 */
package com.cyvato.o2oApp.superbuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ProductActivity_ViewBinding implements Unbinder
{
    /**
     * The bound activity. Setting it to null in unbind marks the binding as cleared.
     */
    private ProductActivity target;

    /**
     * The views that carry click listeners, kept so that unbind can remove those listeners.
     */
    private View callBtnView;
    private View buyNumPickerView;
    private View addBookMarkView;
    private View addCartView;

    @UiThread
    public ProductActivity_ViewBinding(ProductActivity target)
    {
        // Searches from the window's decor view, so any view in the activity's window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductActivity_ViewBinding(ProductActivity target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type. A mismatched layout therefore fails as soon as the activity binds, not
        // later on first use.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
        target.largeImage = Utils.findRequiredViewAsType(source, R.id.large_image, "field 'largeImage'", ImageView.class);
        target.productLineName = Utils.findRequiredViewAsType(source, R.id.product_line_name, "field 'productLineName'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.mOriginalPriceLayout = Utils.findRequiredViewAsType(source, R.id.originalPriceLayout, "field 'mOriginalPriceLayout'", LinearLayout.class);
        target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.originalPrice, "field 'mOriginalPrice'", TextView.class);
        target.specialPrice = Utils.findRequiredViewAsType(source, R.id.special_price, "field 'specialPrice'", TextView.class);
        target.buyNum = Utils.findRequiredViewAsType(source, R.id.buy_num, "field 'buyNum'", TextView.class);
        target.spec = Utils.findRequiredViewAsType(source, R.id.spec, "field 'spec'", TextView.class);
        target.story = Utils.findRequiredViewAsType(source, R.id.story, "field 'story'", TextView.class);
        target.originStory = Utils.findRequiredViewAsType(source, R.id.originStory, "field 'originStory'", TextView.class);
        target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", TextView.class);
        target.keepBtn = Utils.findRequiredViewAsType(source, R.id.keep_btn, "field 'keepBtn'", TextView.class);
        target.cartBtn = Utils.findRequiredViewAsType(source, R.id.cart_btn, "field 'cartBtn'", TextView.class);

        View view;
        // The description string names the method in the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.call_btn, "method 'callBtnClick'");
        callBtnView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives in quick succession. A
        // double tap therefore does not fire the request or open the dialog twice.
        view.setOnClickListener(
            new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.callBtnClick();
                }
            }
        );

        view = Utils.findRequiredView(source, R.id.buy_num_picker, "method 'picker'");
        buyNumPickerView = view;
        view.setOnClickListener(
            new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.picker();
                }
            }
        );

        view = Utils.findRequiredView(source, R.id.btn_add_bookmark, "method 'addBookMark'");
        addBookMarkView = view;
        view.setOnClickListener(
            new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.addBookMark();
                }
            }
        );

        view = Utils.findRequiredView(source, R.id.btn_add_cart, "method 'addCart'");
        addCartView = view;
        view.setOnClickListener(
            new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View p0)
                {
                    target.addCart();
                }
            }
        );
    }

    @CallSuper
    @Override
    public void unbind()
    {
        ProductActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call throws instead of redoing the
        // work.
        this.target = null;

        target.toolbar = null;
        target.refresh = null;
        target.largeImage = null;
        target.productLineName = null;
        target.name = null;
        target.detail = null;
        target.price = null;
        target.mOriginalPriceLayout = null;
        target.mOriginalPrice = null;
        target.specialPrice = null;
        target.buyNum = null;
        target.spec = null;
        target.story = null;
        target.originStory = null;
        target.call = null;
        target.keepBtn = null;
        target.cartBtn = null;

        // Each listener captures the activity, so detaching it stops these views from keeping the
        // activity reachable.
        callBtnView.setOnClickListener(null);
        callBtnView = null;
        buyNumPickerView.setOnClickListener(null);
        buyNumPickerView = null;
        addBookMarkView.setOnClickListener(null);
        addBookMarkView = null;
        addCartView.setOnClickListener(null);
        addCartView = null;
    }
}
