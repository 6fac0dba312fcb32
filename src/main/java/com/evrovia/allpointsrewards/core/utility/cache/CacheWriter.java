/*
 * Writes each FileInfo's data list to that entry's file name through CacheFiles.saveList, in list
 * order. As a Runnable it can run off the calling thread.
 */
package com.evrovia.allpointsrewards.core.utility.cache;

import com.evrovia.allpointsrewards.model.FileInfo;

import java.util.ArrayList;
import java.util.Iterator;

public final class CacheWriter implements Runnable {
    ArrayList<FileInfo> files;

    public CacheWriter(ArrayList<FileInfo> paramArrayList) {
        this.files = paramArrayList;
    }

    @Override
    public final void run() {
        // A failed write is logged inside saveList, and the loop goes on to the next entry.
        Iterator localIterator = this.files.iterator();
        while (localIterator.hasNext()) {
            FileInfo localFileInfo = (FileInfo) localIterator.next();
            CacheFiles.saveList(localFileInfo.getData(), localFileInfo.getFileName());
        }
    }
}
