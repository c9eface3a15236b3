package com.cyvato.o2oApp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyvato.o2oApp.api.Network;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives the push messages. The token is kept as "fcm_token", where the device registrations
 * (Home, login, logout) read it; each message is reported to the server, then Home's badge is told
 * to refresh.
 */
public class FCMService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        getSharedPreferences("com.cyvato.o2o", Context.MODE_PRIVATE).edit().putString("fcm_token", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages arrive on the push service's own thread, so the report may wait for its answer.
        try {
            Network.getFcmApi().msgReceived(mApplication.getInstance().getDeviceKey(),
                    mApplication.getInstance().getUserName(), remoteMessage.getMessageId()).blockingFirst();
        } catch (Exception e) {
            Log.e("fcm", "receivemsg failed: " + e.getMessage());
        }
        sendBroadcast(new Intent(getString(R.string.fcm_msg_received)));
    }
}
