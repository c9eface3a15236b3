/*
 * Binds the title, length, thumb and updated_at views of a vertical video row to VodHolder and
 * sets them to null on unbind. Each lookup is required, so a layout missing any of the four ids
 * throws when the holder binds. No listeners are attached here; row taps are handled by
 * VideoClipAdapter.onClick.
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

public class VideoClipAdapter$VodHolder_ViewBinding implements Unbinder {
    private VideoClipAdapter.VodHolder target;

    @UiThread
    public VideoClipAdapter$VodHolder_ViewBinding(VideoClipAdapter.VodHolder target, View source) {
        this.target = target;

        target.name = Utils.findRequiredViewAsType(source, R.id.title, "field 'name'", TextView.class);
        target.length = Utils.findRequiredViewAsType(source, R.id.length, "field 'length'", TextView.class);
        target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
        // updatedAt is the one field this binding has beyond RootViewHolder's.
        target.updatedAt = Utils.findRequiredViewAsType(source, R.id.updated_at, "field 'updatedAt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoClipAdapter.VodHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind fail fast.
        this.target = null;

        target.name = null;
        target.length = null;
        target.thumb = null;
        target.updatedAt = null;
    }
}
