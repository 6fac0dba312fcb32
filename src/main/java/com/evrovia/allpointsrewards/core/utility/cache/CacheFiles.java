/*
 * Static helpers for the app's cache files. Names are resolved against the app cache directory,
 * and lists are stored with Java serialization through ObjectOutputStream and read back with
 * ObjectInputStream. loadList and restoreAppName catch every exception, so callers see null or an
 * unchanged value rather than an error. restoreAppName ties the cache to ServiceConfig by reading
 * the cached default messages and taking their "AppName" entry.
 */
package com.evrovia.allpointsrewards.core.utility.cache;

import android.content.Context;

import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.utility.MessageLookup;
import com.evrovia.circlekarizona.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public final class CacheFiles {
    public static String getCachePath(Context paramContext, String paramString) {
        // The name is appended with no separator, so it must start with one to land inside the
        // directory: cache dir "/c" and name "/m" give "/c/m", while name "m" gives "/cm".
        return paramContext.getCacheDir().getPath() + paramString;
    }

    public static boolean hasCachedFile(Context paramContext, String paramString) {
        File localFile = new File(getCachePath(paramContext, paramString));
        // A zero-length file counts as absent, the same as no cache.
        return (localFile.exists()) && (localFile.length() > 0L);
    }

    public static Object loadList(Context paramContext, String paramString) {
        Object list = null;

        try
        {
            ObjectInputStream localObjectInputStream = new ObjectInputStream(new FileInputStream(getCachePath(paramContext, paramString)));
            list = localObjectInputStream.readObject();
            localObjectInputStream.close();
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
        }
        catch (ClassNotFoundException localClassNotFoundException)
        {
            localClassNotFoundException.printStackTrace();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        // Stays null when the file is missing or unreadable, or holds a class that can't be
        // loaded.
        return list;
    }

    public static void restoreAppName(Context paramContext) {
        try {
            if (hasCachedFile(paramContext, paramContext.getString(R.string.defaultMessagesDetail))) {
                // A stored object that isn't an ArrayList throws here and is caught below, leaving
                // ServiceConfig.appName unchanged.
                ArrayList localArrayList = (ArrayList) loadList(paramContext, paramContext.getString(R.string.defaultMessagesDetail));
                ServiceConfig.appName = MessageLookup.findMessage(localArrayList, "AppName");
            }
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Static synchronized, so concurrent callers such as several CacheWriter runs write one at a
     * time. paramString is opened as given and is not passed through getCachePath.
     */
    public static synchronized void saveList(ArrayList<?> paramArrayList, String paramString) {
        try {
            ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(new FileOutputStream(paramString));
            localObjectOutputStream.writeObject(paramArrayList);
            localObjectOutputStream.close();
        }
        catch (IOException localIOException) {
            localIOException.printStackTrace();
        }
    }
}
