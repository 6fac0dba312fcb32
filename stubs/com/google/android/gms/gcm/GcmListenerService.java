// Stand-in for com.google.android.gms.gcm.GcmListenerService (Google Cloud Messaging). A push
// arrives as a "com.google.android.c2dm.intent.RECEIVE" intent started on the service (the
// library's GcmReceiver, not stood in for, starts it so). As in the library, the intent's extras
// less the sender ("from") go to onMessageReceived(from, data) on a worker thread, one message at
// a time, and the service stops itself when it has nothing left to do. Nothing is received from
// any server.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Object lock = new Object();
    private int lastStartId;
    private int running;

    public GcmListenerService() {
    }

    /** Called for each push message; {@code data} holds its key/value pairs. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(final Intent intent, int flags, int startId) {
        synchronized (lock) {
            lastStartId = startId;
            running++;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleIntent(intent);
                } finally {
                    synchronized (lock) {
                        running--;
                        if (running == 0) {
                            stopSelfResult(lastStartId);
                        }
                    }
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }
        Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        String messageType = data.getString("message_type");
        // The library hands these to onDeletedMessages, onMessageSent and onSendError, which this
        // stub lacks.
        if (messageType != null && !"gcm".equals(messageType)) {
            // deleted_messages, send_event and send_error are not pushes
            return;
        }
        String from = data.getString("from");
        data.remove("from");
        data.remove("message_type");
        data.remove("android.support.content.wakelockid");
        onMessageReceived(from, data);
    }
}
