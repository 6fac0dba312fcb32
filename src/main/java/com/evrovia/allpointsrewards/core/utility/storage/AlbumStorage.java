/*
 * Locates and creates the app's AllPointRewardAlbum folder under the external storage root,
 * placing a .nomedia marker inside when the folder is first made.
 */
package com.evrovia.allpointsrewards.core.utility.storage;

import android.os.Environment;

import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;

import java.io.File;

public final class AlbumStorage {
    public static String getAlbumPath() {
        return Environment.getExternalStorageDirectory().toString() + "/AllPointRewardAlbum";
    }

    /**
     * Returns false when external storage isn't writable, and true when the folder already exists
     * as a directory. Otherwise it returns the result of the single mkdir: mkdirs is tried as a
     * fallback, but its result does not change the return value.
     */
    public static boolean ensureAlbumDir() {
        boolean bool = true;
        if (!AllPointsUtils.isExternalStorageWritable()) {
            bool = false;
        } else {
            String str = getAlbumPath();
            File localFile = new File(str);
            if (!localFile.exists() || !localFile.isDirectory()) {
                String str2 = getAlbumPath();
                bool = false;

                try
                {
                    File localFile2 = new File(str2);
                    bool = localFile2.mkdir();
                    if (!bool) {
                        localFile2.mkdirs();
                    }
                    // keeps the gallery from indexing the album
                    new File(str2, ".nomedia").createNewFile();
                }
                catch (Exception localException2)
                {
                    localException2.printStackTrace();
                }
            }
        }
        return bool;
    }
}
