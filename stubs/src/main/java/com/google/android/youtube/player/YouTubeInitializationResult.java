/*
 * Stand-in for the YouTube Android Player API (not served here): only the members the app calls.
 * The stand-in player always initialises, so the only result is SUCCESS.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
