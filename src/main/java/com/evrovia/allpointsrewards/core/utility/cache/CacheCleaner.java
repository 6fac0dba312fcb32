/*
 * Deletes the cached default-messages and about-us files, whose names come from string resources.
 * As a Runnable it can be handed to a thread or executor so the file work runs off the caller.
 */
package com.evrovia.allpointsrewards.core.utility.cache;

import android.content.Context;

import com.evrovia.circlekarizona.R;

import java.io.File;

public final class CacheCleaner implements Runnable {
    private Context context;

    public CacheCleaner(Context paramContext) {
        this.context = paramContext;
    }

    /**
     * Resolves the name through CacheFiles.getCachePath. A missing file is skipped, and the
     * boolean returned by delete is ignored.
     */
    private void deleteCacheFile(String paramString) {
        File localFile = new File(CacheFiles.getCachePath(this.context, paramString));
        if (localFile.exists()) {
            localFile.delete();
        }
    }

    @Override
    public final void run() {
        deleteCacheFile(this.context.getString(R.string.defaultMessagesDetail));
        deleteCacheFile(this.context.getString(R.string.aboutUsDetail));
    }
}
