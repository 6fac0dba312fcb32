package com.evrovia.ble;

import java.util.concurrent.Semaphore;

//
// Gate that lets one thread at a time pass; the owning thread may acquire it repeatedly.
//
final class ThreadGate {
    /**
     * All state is static. The instance exists only so the semaphore is created lazily on first
     * use.
     */
    private static Semaphore semaphore;
    private static volatile long ownerThreadId;
    private static long      holdCount;
    private static ThreadGate instance;

    private ThreadGate() {
        semaphore = new Semaphore(1);
    }

    private static synchronized ThreadGate getInstance() {
        if (instance == null)
            instance = new ThreadGate();
        return instance;
    }

    /**
     * Reentrant: the owning thread only increments holdCount. Every acquire needs a matching
     * release, and the gate opens when the count returns to zero. A waiting thread holds no lock,
     * so the owner can still release.
     */
    public static void acquire() {
        long currentThreadId = Thread.currentThread().getId();

        if (currentThreadId != ownerThreadId) {
            getInstance();
            semaphore.acquireUninterruptibly();
            ownerThreadId = currentThreadId;
        }

        holdCount++;
    }

    public static synchronized void release() {
        // A release with no holds does nothing, so extra releases never add a second permit.
        if (holdCount > 0)
            if (--holdCount == 0) {
                // An ownerThreadId of 0 marks the gate as unowned.
                ownerThreadId = 0;
                getInstance();
                semaphore.release();
            }
    }
}
