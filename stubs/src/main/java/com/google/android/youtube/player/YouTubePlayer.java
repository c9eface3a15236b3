/*
 * Stand-in for the YouTube Android Player API (not served here): only the members the app calls.
 * It renders nothing; YouTubePlayerSupportFragment shows what the player holds as text.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Loads the video without playing it. */
    void cueVideo(String videoId);

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
