// Stand-in for com.google.android.gms.iid.InstanceID (Google Play services Instance ID). The
// instance id and the tokens are made on this machine (random) and kept in the app's shared
// preferences "com.google.android.gms.appid". As in the library: getToken may not run on the main
// thread (IOException "MAIN_THREAD"), and a kept token is answered again unless the app version
// changed or it is older than a week. Nothing is asked of any server.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.UUID;

public class InstanceID {
    public static final String ERROR_MAIN_THREAD = "MAIN_THREAD";

    private static final String STORE = "com.google.android.gms.appid";
    private static final long TOKEN_TTL_SECONDS = 604800L;
    private static InstanceID instance;

    private final Context context;
    private final SharedPreferences store;

    private InstanceID(Context context) {
        this.context = context;
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context.getApplicationContext());
        }
        return instance;
    }

    /** The id of this app instance, made once and kept. */
    public synchronized String getId() {
        String id = store.getString("|S||ID", null);
        if (id == null) {
            // The id is 16 hex digits from 8 random bytes; the library derives its id from a key
            // pair it keeps.
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            id = hex.toString();
            store.edit().putString("|S||ID", id).apply();
        }
        return id;
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IOException(ERROR_MAIN_THREAD);
        }
        if (extras == null) {
            extras = new Bundle();
        }
        boolean cacheable = extras.getString("ttl") == null && !"jwt".equals(extras.getString("type"));
        String key = "|T|" + authorizedEntity + "|" + scope;
        String appVersion = appVersion();
        synchronized (this) {
            if (cacheable) {
                String token = store.getString(key, null);
                long time = store.getLong(key + "|time", 0L);
                if (token != null && appVersion.equals(store.getString(key + "|version", null))
                        && System.currentTimeMillis() / 1000L - time <= TOKEN_TTL_SECONDS) {
                    return token;
                }
            }
            String token = getId() + ":" + UUID.randomUUID().toString().replace("-", "");
            if (cacheable) {
                store.edit()
                        .putString(key, token)
                        .putLong(key + "|time", System.currentTimeMillis() / 1000L)
                        .putString(key + "|version", appVersion)
                        .apply();
            }
            return token;
        }
    }

    /** Forgets the kept tokens (InstanceIDListenerService does this on a reset). */
    synchronized void clearTokens() {
        SharedPreferences.Editor editor = store.edit();
        for (String key : store.getAll().keySet()) {
            if (key.startsWith("|T|")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private String appVersion() {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
