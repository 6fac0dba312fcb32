/*
 * Text watcher that, as the user types, applies each non-empty value as the service base URL and
 * stores it under "EnvironmentUri" with the caller's preferences editor.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;

final class EnvironmentUriWatcher implements TextWatcher {
    final SharedPreferences.Editor editor;
    final RuntimeConfigurationFragment fragment;

    EnvironmentUriWatcher(RuntimeConfigurationFragment fragment, SharedPreferences.Editor editor) {
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Empty text is ignored, so clearing the field keeps the last URL; every other change
        // updates both the live and the stored URL, and apply writes in the background.
        if (charSequence != null && charSequence.length() != 0) {
            ServiceConfig.setServiceBaseUrl(charSequence.toString());
            editor.putString("EnvironmentUri", charSequence.toString());
            editor.apply();
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
