/*
 * Wires a comment row's views to the fields of its CommentViewHolder and routes taps on the retry
 * image to the holder's retry method, and unbind undoes every step. The constructor looks up each
 * view as required, so a layout missing publisher, date, content or retry fails at construction
 * instead of on first use. Unbinding works once: the target reference is cleared first, and a
 * second call throws.
 */
package com.cyvato.o2oApp.uchannel.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvato.o2oApp.R;

public class ReplyAdapter$CommentViewHolder_ViewBinding implements Unbinder {
    private ReplyAdapter.CommentViewHolder target;

    private View retryView;

    @UiThread
    public ReplyAdapter$CommentViewHolder_ViewBinding(final ReplyAdapter.CommentViewHolder target, View source) {
        this.target = target;

        target.publisher = Utils.findRequiredViewAsType(source, R.id.publisher, "field 'publisher'", TextView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        // The retry view is kept in its own field so that unbind can still remove its click
        // listener after the holder's field has been set to null.
        retryView = Utils.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
        target.retry = Utils.castView(retryView, R.id.retry, "field 'retry'", ImageView.class);
        // The debouncing listener ignores repeat taps that arrive before the main thread gets to
        // post again, so a burst of taps reaches retry once.
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retry();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyAdapter.CommentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.publisher = null;
        target.date = null;
        target.content = null;
        target.retry = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
