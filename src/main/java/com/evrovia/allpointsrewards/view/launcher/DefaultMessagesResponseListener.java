/*
 * Stores the server's about-us and default message content in the app's content cache through the
 * place detail screen's context, then restores the app name from the cache files. The content is
 * cached only when the reply is non-null and both values are non-empty. The app name restore runs
 * in every case.
 */
package com.evrovia.allpointsrewards.view.launcher;

import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.core.utility.cache.CacheFiles;
import com.evrovia.allpointsrewards.model.DefaultMessagesResponse;

/**
 * Listener for handling default message API response
 */
final class DefaultMessagesResponseListener implements Response.Listener {
    final PlacesDetailScreen detailScreen;

    /**
     * Constructor
     *
     * @param detailScreen
     */
    DefaultMessagesResponseListener(PlacesDetailScreen detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public final void onResponse(Object response) {
        DefaultMessagesResponse defaultmessages = (DefaultMessagesResponse) response;

        if (defaultmessages != null
                && !defaultmessages.getDefaultMessages().isEmpty()
                && !defaultmessages.getAboutUs().isEmpty()) {
            AllPointsUtils.cacheContentFiles(detailScreen.activityContext,
                    defaultmessages.getAboutUs(),
                    defaultmessages.getDefaultMessages());
        }
        CacheFiles.restoreAppName(detailScreen.activityContext);
    }

}
