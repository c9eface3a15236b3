/*
 * Copies the header row's spinner and source label from the inflated layout into the holder's
 * fields, and clears those fields on unbind. The constructor does the binding, and each binding
 * can be released only once.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class WeatherAdapter$HeaderHolder_ViewBinding implements Unbinder {
    private WeatherAdapter.HeaderHolder target;

    @UiThread
    public WeatherAdapter$HeaderHolder_ViewBinding(WeatherAdapter.HeaderHolder target, View source) {
        this.target = target;

        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
        target.dataSource = Utils.findRequiredViewAsType(source, R.id.data_source, "field 'dataSource'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherAdapter.HeaderHolder target = this.target;
        // A second unbind finds the target already null and throws instead of clearing fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinner = null;
        target.dataSource = null;
    }
}
