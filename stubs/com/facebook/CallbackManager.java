// Stand-in for com.facebook.CallbackManager (Facebook Android SDK): the activity hands its
// activity results to it, and it passes them to the log-in and share callbacks registered on it.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
