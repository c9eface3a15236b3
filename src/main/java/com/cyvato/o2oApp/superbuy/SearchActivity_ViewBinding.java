/*
 * Fills SearchActivity's toolbar, search field and result list from its views, and hooks the
 * search button so that a click calls search. unbind nulls those fields and removes the click
 * listener, after which the button no longer reaches the activity.
 */
package com.cyvato.o2oApp.superbuy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

/**
 * Binds the search screen's views and routes taps on the search button to search.
 */
public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    /**
     * Held only so that unbind can take the click listener off the button again.
     */
    private View searchBtn;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Views are looked up in the window's decor view, so setContentView must run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.searchField = Utils.findRequiredViewAsType(source, R.id.search_field, "field 'searchField'", EditText.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        // The button is required too, and its error message names the search method it drives.
        View view = Utils.findRequiredView(source, R.id.search_btn, "method 'search'");
        searchBtn = view;
        // The debouncing listener drops clicks that follow each other too quickly, so a rapid
        // double tap calls search once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.searchField = null;
        target.recycler = null;

        // Detaching the listener stops the anonymous class, which holds target, from keeping the
        // activity reachable through the button.
        searchBtn.setOnClickListener(null);
        searchBtn = null;
    }
}
