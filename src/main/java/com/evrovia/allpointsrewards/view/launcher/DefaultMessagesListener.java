/*
 * Handles the default-messages response. When the response carries messages, it caches the content
 * and stores the market link and two crash-report settings in shared preferences. It then reloads
 * the message list from the cache file to set the app name and the diagnostic flag. The cache read
 * runs whether or not the response had messages, so an empty or null response still applies
 * whatever an earlier run cached.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.model.DefaultMessages;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

final class DefaultMessagesListener implements Response.Listener {

    private final MyDashboardScreen screen;

    DefaultMessagesListener(MyDashboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResponse(Object response) {
        // A non-null response of any type other than DefaultMessagesResponse throws
        // ClassCastException here; null passes the cast and is handled by the check below.
        final DefaultMessagesResponse messagesResponse =
                (DefaultMessagesResponse) response;

        if (messagesResponse != null) {
            // A null or empty message list skips all caching and preference writes, leaving
            // earlier stored values in place.
            if (messagesResponse.getDefaultMessages() != null &&
                    !messagesResponse.getDefaultMessages().isEmpty()) {

                AllPointsUtils.cacheContentFiles(screen.activityContext,
                        messagesResponse.getAboutUs(),
                        messagesResponse.getDefaultMessages());

                String acra_email = MessageLookup.findMessage(
                        messagesResponse.getDefaultMessages(), "ACRA_EMAIL");

                String acra_pass = MessageLookup.findMessage(
                        messagesResponse.getDefaultMessages(), "ACRA_PASSWORD");
                // Only the first entry typed PlayStore_Download_URL is stored; the break stops the
                // loop, so later duplicates are ignored.
                for (DefaultMessages dm : messagesResponse.getDefaultMessages()) {
                    if (dm.getType().equals( "PlayStore_Download_URL")){
                        SharedPreferences.Editor marketLinkEditor = screen
                                .getSharedPreferences(
                                        "app_market_link_shared_pref",
                                        Context.MODE_PRIVATE)
                                .edit();
                        marketLinkEditor.putString("app_market_link", dm.getMessage());
                        marketLinkEditor.apply();
                        break;
                    }
                }

                // Each value is written only when it is found, so a missing key keeps the
                // previously saved value; both values go into the image_url_shared_pref file.
                if (acra_email != null) {

                    // save acra_email
                    SharedPreferences sharedpref = screen.activityContext
                            .getSharedPreferences(
                                    "image_url_shared_pref",
                                    Context.MODE_PRIVATE);

                    SharedPreferences.Editor sharedPrefEditor = sharedpref
                            .edit();

                    sharedPrefEditor.putString("acra_email", acra_email);

                    sharedPrefEditor.apply();
                }

                if (acra_pass != null) {

                    // save acra_pass
                    SharedPreferences sharedpref = screen.activityContext
                            .getSharedPreferences(
                                    "image_url_shared_pref",
                                    Context.MODE_PRIVATE);
                    SharedPreferences.Editor sharedPrefEditor = sharedpref
                            .edit();
                    sharedPrefEditor.putString("acra_password", acra_pass);
                    sharedPrefEditor.apply();
                }
            }
        }

        try {

            // Reads back the list that cacheContentFiles may just have written, keyed by the
            // defaultMessagesDetail string; if there is no cached file, nothing below runs.
            if (CacheFiles.hasCachedFile(screen.activityContext,
                    screen.activityContext
                            .getString(R.string.defaultMessagesDetail))) {

                screen.defaultMessages = (ArrayList< DefaultMessages >)
                        CacheFiles.loadList(screen.activityContext,
                                screen.activityContext
                                        .getString(R.string.defaultMessagesDetail));

                // ServiceConfig.appName is a shared static, so other code reading it sees the
                // value from the last cached list.
                ServiceConfig.appName =
                        MessageLookup.findMessage(
                                screen.defaultMessages, "AppName");

                String diagnostic = MessageLookup.findMessage(
                        screen.defaultMessages,
                        "IsInAppDiagnosticON");

                SharedPreferences s = screen.getSharedPreferences(
                        "logging_shared_pref", Context.MODE_PRIVATE);

                SharedPreferences.Editor sp = s.edit();
                // With the Android preferences editor, a null value (no IsInAppDiagnosticON entry)
                // removes the isLoggingOn key instead of storing text.
                sp.putString("isLoggingOn", diagnostic);
                sp.apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
