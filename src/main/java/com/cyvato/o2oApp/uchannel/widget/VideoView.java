package com.cyvato.o2oApp.uchannel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework VideoView, driven by the in-layout MediaController of this package instead of the
 * framework's floating one.
 */
public class VideoView extends android.widget.VideoView {
    private MediaController controller;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(MediaController controller) {
        this.controller = controller;
        // The controller learns the length once the file is open, and shows play again at the end.
        setOnPreparedListener(mp -> controller.show());
        setOnCompletionListener(mp -> controller.onPaused());
    }

    @Override
    public void start() {
        super.start();
        if (controller != null) controller.onStarted();
    }

    @Override
    public void pause() {
        super.pause();
        if (controller != null) controller.onPaused();
    }
}
