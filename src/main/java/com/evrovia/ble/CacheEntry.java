package com.evrovia.ble;

import android.os.SystemClock;

/**
 * Tracks an entry's age in whole seconds: the starting offset plus the seconds elapsed since
 * timestamp.
 */
final class CacheEntry {
    //
    // Cache entry timed out threshold, in seconds.
    //
    private static final int TIMED_OUT_THRESHOLD = 45;

    //
    // Starting age of the entry, in seconds.
    //
    byte ageOffset;

    //
    // UPC value from the given beacon.
    //
    String upc;

    //
    // Tick count when entry was created or its age offset last set.
    //
    long timestamp;

    //
    // Constructor.
    //
    public CacheEntry(byte ageOffset, String upc) {
        this.ageOffset = ageOffset;
        this.upc = upc;
        // elapsedRealtime counts from boot, including sleep, so changes to the wall clock do not
        // change the age.
        this.timestamp = SystemClock.elapsedRealtime();
    }

    //
    // Set a new age offset.
    //
    public final void setAgeOffset(byte newAgeOffset) {
        this.ageOffset = newAgeOffset;
        // Resetting the timestamp restarts the elapsed count, so the age equals the new offset at
        // this moment.
        this.timestamp = SystemClock.elapsedRealtime();
    }

    //
    // Check for expiration of the entry based on a fixed threshold of 45 seconds.
    //
    public final boolean isExpired() {
        // Because the test is >=, an entry created with an offset of 45 or more is already
        // expired.
        return getAge() >= TIMED_OUT_THRESHOLD;
    }

    //
    // Compute age based on original age and our stopwatch time elapsed.
    //
    private int getAge() {
        long ticksElapsed = SystemClock.elapsedRealtime() - timestamp;
        // Integer division drops partial seconds. For example, offset 40 plus 5999 ms gives age
        // 45, which is expired.
        int elapsedSeconds = (int) ticksElapsed / 1000;
        return ageOffset + elapsedSeconds;
    }

    //
    // String representation for debug display.
    //
    @Override
    public final String toString() {
        String expiredLabel = isExpired()? ", expired" : "";
        return "[age=" + Integer.toString(getAge()) + ", upc=" + upc + expiredLabel + "]";
    }
}
