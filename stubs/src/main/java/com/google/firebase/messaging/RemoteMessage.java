/*
 * Stand-in for Firebase Cloud Messaging (served only for AndroidX, which this app does not use): a
 * pushed message, with only the member the app's service reads.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getMessageId() {
        return bundle.getString("google.message_id");
    }
}
