/*
 * Binds the header row's input views to the fields of ReplyViewHolder and clears them again on
 * unbind. Every lookup is required, so a layout without comment_input, input, submit or
 * reply_input throws during construction. No listeners are set here; the header's tap handling is
 * in the holder's own constructor.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ReplyAdapter$ReplyViewHolder_ViewBinding implements Unbinder {
    private ReplyAdapter.ReplyViewHolder target;

    @UiThread
    public ReplyAdapter$ReplyViewHolder_ViewBinding(ReplyAdapter.ReplyViewHolder target, View source) {
        this.target = target;

        target.commentInput = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'commentInput'", TextView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", TextView.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
        // inputLayout is bound as a plain View with no cast, because the holder only changes its
        // visibility.
        target.inputLayout = Utils.findRequiredView(source, R.id.reply_input, "field 'inputLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyAdapter.ReplyViewHolder target = this.target;
        // The first unbind sets target to null, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentInput = null;
        target.input = null;
        target.submit = null;
        target.inputLayout = null;
    }
}
