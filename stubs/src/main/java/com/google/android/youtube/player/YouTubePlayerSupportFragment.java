/*
 * Stand-in for the YouTube Android Player API (not served here): only the members the app calls.
 * It renders no video: initialize hands back a player at once, and the fragment's view is a plain
 * text saying which video the player holds.
 */
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private TextView text;
    private String videoId;

    private final YouTubePlayer player = id -> {
        videoId = id;
        show();
    };

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        // Covers the area as a player would: white text on black, taking the taps.
        text.setBackgroundColor(Color.BLACK);
        text.setTextColor(Color.WHITE);
        text.setClickable(true);
        show();
        return text;
    }

    private void show() {
        if (text != null) text.setText(videoId == null ? "YouTube player: no video" : "YouTube player: video " + videoId + " cued");
    }
}
