/*
 * Stand-in for Firebase Cloud Messaging (served only for AndroidX, which this app does not use): the
 * push service's base class, with only the members the app's service overrides. There is no push
 * service behind it: whoever plays that part hands the app's service a token or a message.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** A new registration token for this device. */
    public void onNewToken(String token) {
    }

    /** A message pushed to this device. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
