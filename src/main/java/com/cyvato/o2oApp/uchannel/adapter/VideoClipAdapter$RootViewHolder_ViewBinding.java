/*
 * Binds the title, length and thumb views of a horizontal video card to RootViewHolder and sets
 * them to null on unbind. Each lookup is required, so a layout missing any of these ids throws at
 * construction. No listeners are set here; taps on the card go through VideoClipAdapter.onClick.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class VideoClipAdapter$RootViewHolder_ViewBinding implements Unbinder {
    private VideoClipAdapter.RootViewHolder target;

    @UiThread
    public VideoClipAdapter$RootViewHolder_ViewBinding(VideoClipAdapter.RootViewHolder target, View source) {
        this.target = target;

        // The holder's name field is found through the title id.
        target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
        target.length = Utils.findRequiredViewAsType(source, R.id.length, "field 'length'", TextView.class);
        target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoClipAdapter.RootViewHolder target = this.target;
        // The first unbind clears target, so calling it again throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.length = null;
        target.thumb = null;
    }
}
