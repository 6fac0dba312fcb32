/*
 * Thin wrappers over the application context's external cache directory: one tests that it exists,
 * the other returns its path.
 */
package com.evrovia.allpointsrewards.core.utility.storage;

import java.io.File;

import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

/**
 * The app's cache directory on external storage.
 */
public final class StorageHelper {

    private StorageHelper() {
    }

    /**
     * False when the external cache directory cannot be used, for example when the storage is
     * not mounted.
     */
    public static boolean hasExternalCache() {
        return AllPointRewardsApplication.getAppContext().getExternalCacheDir() != null;
    }

    public static String getExternalCachePath() {
        // Call hasExternalCache first: getExternalCacheDir can return null, and getPath would then
        // throw a NullPointerException.
        File cacheDir = AllPointRewardsApplication.getAppContext().getExternalCacheDir();
        return cacheDir.getPath();
    }
}
