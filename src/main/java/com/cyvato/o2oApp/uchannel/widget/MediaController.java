/*
 * Drives the player overlay from a MediaPlayerControl: taps toggle a panel, the pause button and
 * seek bar call the player, and two posted runnables keep the display in step. show() refreshes
 * the time and bar, restarts the once-a-second progress loop and arms the auto-hide timer unless
 * the user is dragging; hide() and onPaused() cancel those. The package's VideoView calls
 * onStarted and onPaused, so the button follows the real playback. Mark settings are kept in
 * fields, so each adapter that updateMarkAdapter builds gets the same listener, interval and mode,
 * whether they were set before or after the list arrived.
 */
package com.cyvato.o2oApp.uchannel.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.struct.Mark;
import com.cyvato.o2oApp.uchannel.adapter.MarkAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Player overlay that lies over the VideoView in the layout: play and pause, a seek bar with the
 * times, the full screen button and a vertical mark panel. It hides itself after a few seconds.
 */
public class MediaController extends FrameLayout {
    /**
     * Milliseconds the panel stays up after show() before the hider runs.
     */
    private static final int TIMEOUT = 3000;

    private android.widget.MediaController.MediaPlayerControl player;
    private ImageView thumb;
    private final View panel;
    private final Button pause;
    private final SeekBar seekBar;
    private final TextView time;
    private final View full;
    private final RecyclerView markList;
    private MarkAdapter markAdapter;
    private MarkAdapter.OnItemClickListener markClickListener;
    private int markInterval;
    private boolean markMultiple;
    /**
     * Set in notifyParentOnPaused from the pause button's selected state, which onStarted sets and
     * onPaused clears, and read back in notifyParentOnResumed.
     */
    private boolean playingWhenPaused;
    /**
     * True while the seek bar thumb is held: updateProgress leaves the bar alone and show() arms
     * no hider, so the panel neither jumps nor vanishes mid-drag.
     */
    private boolean dragging;

    private final Runnable hider = this::hide;
    /**
     * Self-reposting tick: it refreshes now and again every second while the player reports
     * playing, and it stops reposting once playback stops, until show() posts it again.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.isPlaying()) postDelayed(this, 1000);
        }
    };

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_uchannel_controller, this, true);
        panel = findViewById(R.id.panel);
        pause = findViewById(R.id.pause);
        seekBar = findViewById(R.id.seek_bar);
        time = findViewById(R.id.time);
        full = findViewById(R.id.full);
        markList = findViewById(R.id.mark_list);
        markList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The label change comes from onStarted and onPaused, not from here; show() restarts the
        // hide timer after each tap.
        pause.setOnClickListener(v -> {
            if (player == null) return;
            if (player.isPlaying()) player.pause();
            else player.start();
            show();
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser && player != null) {
                    // The code treats progress as parts per thousand of the duration. The long
                    // cast keeps the product from overflowing int: 500 on a 2 h video (7,200,000
                    // ms) gives 3,600,000,000 before the division, above Integer.MAX_VALUE, then
                    // 3,600,000 ms.
                    player.seekTo((int) ((long) player.getDuration() * value / 1000));
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Holding the thumb cancels the pending hide; onStopTrackingTouch re-arms it
                // through show().
                removeCallbacks(hider);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                show();
            }
        });
    }

    public void setMediaPlayer(android.widget.MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    /** The thumb lies over the player until playback starts. */
    public void setThumb(ImageView thumb) {
        this.thumb = thumb;
    }

    public void setFullListeners(View.OnClickListener listener) {
        full.setOnClickListener(listener);
    }

    /** Live streams cannot seek. */
    public void disableSeekBar() {
        seekBar.setEnabled(false);
    }

    public void show() {
        panel.setVisibility(VISIBLE);
        updateProgress();
        // Removing before posting keeps a single progress loop alive however often show() is
        // called.
        removeCallbacks(progress);
        post(progress);
        removeCallbacks(hider);
        if (!dragging) postDelayed(hider, TIMEOUT);
    }

    public void hide() {
        panel.setVisibility(GONE);
        removeCallbacks(hider);
    }

    private void toggle() {
        if (panel.getVisibility() == VISIBLE) hide();
        else show();
    }

    /** A tap on the player shows or hides the overlay. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_UP toggles, so one tap gives one toggle; returning true claims the gesture,
        // so the later events of the tap reach this view.
        if (ev.getAction() == MotionEvent.ACTION_UP) toggle();
        return true;
    }

    public void enableMark() {
        markList.setVisibility(VISIBLE);
    }

    /** A new list gets a new adapter that keeps the listener, interval and mode set before. */
    public void updateMarkAdapter(ArrayList<Mark> marks) {
        markAdapter = new MarkAdapter(marks);
        markAdapter.setOnItemClickListener(markClickListener);
        markAdapter.setInterval(markInterval);
        markAdapter.setMultipleMode(markMultiple);
        markList.setAdapter(markAdapter);
    }

    public void setMarkInterval(int interval) {
        markInterval = interval;
        // The adapter is null before the first list arrives; the stored field is what
        // updateMarkAdapter applies then.
        if (markAdapter != null) markAdapter.setInterval(interval);
    }

    public void setMarkMultipleMode(boolean multiple) {
        markMultiple = multiple;
        if (markAdapter != null) markAdapter.setMultipleMode(multiple);
    }

    public void setMarkClickListener(MarkAdapter.OnItemClickListener listener) {
        markClickListener = listener;
        if (markAdapter != null) markAdapter.setOnItemClickListener(listener);
    }

    public void notifyMarkUpdate(int position) {
        if (markAdapter != null) markAdapter.notifyItemChanged(position);
    }

    public void notifyMarkUpdate() {
        if (markAdapter != null) markAdapter.notifyDataSetChanged();
    }

    /** The screen went away: remember whether it played, and stop the progress. */
    public void notifyParentOnPaused() {
        playingWhenPaused = pause.isSelected();
        onPaused();
    }

    /** The screen came back at the kept position: play on if it played before. */
    public void notifyParentOnResumed() {
        // show() runs either way, so the time and bar reflect the kept position.
        if (playingWhenPaused && player != null) player.start();
        show();
    }

    void onStarted() {
        // The thumb goes away on the first start and is never shown again here.
        if (thumb != null) thumb.setVisibility(GONE);
        pause.setSelected(true);
        pause.setText(R.string.player_pause);
        show();
    }

    void onPaused() {
        pause.setSelected(false);
        pause.setText(R.string.player_play);
        // Stops the loop, then draws one last frame so the bar shows where playback stopped.
        removeCallbacks(progress);
        updateProgress();
    }

    private void updateProgress() {
        if (player == null || dragging) return;
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // A zero or negative duration gives 0 instead of dividing by zero; 90,000 ms of 360,000 ms
        // gives 250.
        seekBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        time.setText(clock(position) + " / " + clock(duration));
    }

    private static String clock(int ms) {
        // Negative values are clamped to zero, and hours do not wrap, so 3,725,000 ms gives
        // 01:02:05.
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
