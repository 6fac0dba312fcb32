// Stand-in for com.facebook.login.LoginManager (Facebook Android SDK). No log-in screen is shown and
// nothing leaves the machine: a log-in is granted at once. Its answer comes as the SDK's does, as
// the activity result of the log-in request code, on the main thread, to the CallbackManager the
// log-in callback was registered on: the token of the stand-in user
// (random, with the permissions asked for) becomes the current AccessToken, and the callback hears
// onSuccess(LoginResult).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    /** The user id of the stand-in's one user. */
    static final String STAND_IN_USER_ID = "100000000000001";

    private static final Set<String> OTHER_PUBLISH_PERMISSIONS = new HashSet<String>(
            Arrays.asList("ads_management", "create_event", "rsvp_event"));
    private static volatile LoginManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The CallbackManager the log-in callback was last registered on. */
    private CallbackManagerImpl callbackManager;
    /** The log-in waiting for its activity result. */
    private AccessToken pendingToken;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        return LoginManager.this.onActivityResult(resultCode, data, callback);
                    }
                });
    }

    /**
     * The activity is never used here, where the SDK starts its log-in activity from it for a
     * result.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (!isPublishPermission(permission)) {
                    throw new FacebookException(String.format(
                            "Cannot pass a read permission (%s) to a request for publish authorization",
                            permission));
                }
            }
        }
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || OTHER_PUBLISH_PERMISSIONS.contains(permission));
    }

    private void logIn(Collection<String> permissions) {
        pendingToken = new AccessToken(UUID.randomUUID().toString().replace("-", ""),
                FacebookSdk.getApplicationId(), STAND_IN_USER_ID, permissions, null,
                AccessTokenSource.WEB_VIEW, null, null);
        final int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        final CallbackManagerImpl target = callbackManager;
        // The result goes straight to the CallbackManager, never through the activity's
        // onActivityResult, so an app that fails to forward its activity results still completes
        // its log-in here, unlike with the SDK.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target == null || !target.onActivityResult(requestCode, Activity.RESULT_OK, new Intent())) {
                    onActivityResult(Activity.RESULT_OK, new Intent(), null);
                }
            }
        });
    }

    boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        AccessToken token = pendingToken;
        pendingToken = null;
        if (token == null) {
            return false;
        }
        // Log-ins made here always answer RESULT_OK, so onCancel runs only when a cancelled result
        // for the log-in code is passed in from outside, and onError never runs, where the SDK
        // reports failures through it.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onCancel();
            }
            return true;
        }
        AccessToken.setCurrentAccessToken(token);
        if (callback != null) {
            callback.onSuccess(new LoginResult(token, new HashSet<String>(token.getPermissions()),
                    Collections.<String>emptySet()));
        }
        return true;
    }
}
