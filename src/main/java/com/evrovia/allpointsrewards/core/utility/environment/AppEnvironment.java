/*
 * Lazily created singleton that owns one single-thread executor. getInstance is synchronized, so
 * concurrent first calls still build only one instance. Every save, from any caller, queues onto
 * that same thread.
 */
package com.evrovia.allpointsrewards.core.utility.environment;

import com.evrovia.allpointsrewards.core.utility.cache.CacheWriter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one background writer for cache files. Writes run on a single thread, one after
 * another, in the order they were handed over.
 */
public final class AppEnvironment {
    private static AppEnvironment instance;
    private final ExecutorService cacheExecutor;

    private AppEnvironment() {
        // If a writer throws, the executor starts a new thread for the tasks that follow, so the
        // queue keeps running.
        this.cacheExecutor = Executors.newSingleThreadExecutor();
    }

    public static synchronized AppEnvironment getInstance() {
        if (instance == null) {
            instance = new AppEnvironment();
        }
        return instance;
    }

    /**
     * Queues the writer; its files are written on the background thread.
     */
    public final void save(CacheWriter writer) {
        cacheExecutor.execute(writer);
    }
}
