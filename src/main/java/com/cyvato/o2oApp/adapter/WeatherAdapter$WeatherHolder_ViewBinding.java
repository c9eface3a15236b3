/*
 * Finds the name label, round icon and temperature label of one forecast row by id, casts each to
 * its widget type and stores it in the row holder. Unbind nulls the three fields and drops the
 * holder.
 */
package com.cyvato.o2oApp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WeatherAdapter$WeatherHolder_ViewBinding implements Unbinder {
    private WeatherAdapter.WeatherHolder target;

    @UiThread
    public WeatherAdapter$WeatherHolder_ViewBinding(WeatherAdapter.WeatherHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or has another widget type,
        // so the layout and these field types must stay in step.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", CircleImageView.class);
        target.temperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperature'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherAdapter.WeatherHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.icon = null;
        target.temperature = null;
    }
}
