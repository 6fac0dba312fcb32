/*
 * Started by LocationFinder.startTimeout for each request. It reads and clears the finder's
 * package-private fields directly, sharing all of its state with that finder.
 */
package com.evrovia.allpointsrewards.core.utility.location;

import android.os.CountDownTimer;

import java.util.Iterator;

// Stops waiting for a location and reports failure if none has arrived.
final class LocationTimeout extends CountDownTimer {
    final LocationFinder finder;

    LocationTimeout(LocationFinder paramLocationFinder) {
        // Duration and tick interval are both 10 000 ms, so onTick has nothing to do and the work
        // happens in onFinish after 10 s.
        super(10000L, 10000L);
        this.finder = paramLocationFinder;
    }

    public final void onFinish() {
        try {
            this.finder.disconnectClient();
            // Cancels whatever timer the finder holds at this moment and clears the field.
            if (this.finder.timeout != null) {
                this.finder.timeout.cancel();
                this.finder.timeout = null;
            }
            if (this.finder.locationManager != null) {
                this.finder.locationManager.removeUpdates(this.finder.locationListener);
            }
            this.finder.locationManager = null;
            Iterator localIterator;
            // GPS on: failure only if this request has no location yet. GPS off: failure only if
            // hasLocation was never set, so a fix from an earlier request on the same finder
            // suppresses the failure. isGpsEnabled is false when the finder's context is null.
            if (this.finder.isGpsEnabled()) {
                if (this.finder.location == null) {
                    if (this.finder.listener != null) {
                        this.finder.listener.onResult(false);
                    }
                    if ((this.finder.listeners != null) && (!this.finder.listeners.isEmpty())) {
                        localIterator = this.finder.listeners.iterator();
                        while (localIterator.hasNext())
                            ((LocationCallback) localIterator.next()).onResult(false);
                    }
                }
            } else if (!this.finder.hasLocation) {
                if (this.finder.listener != null) {
                    this.finder.listener.onResult(false);
                }
                if ((this.finder.listeners != null) && (!this.finder.listeners.isEmpty())) {
                    localIterator = this.finder.listeners.iterator();
                    while (localIterator.hasNext())
                        ((LocationCallback) localIterator.next()).onResult(false);
                }
            }
            // No release happens here, unlike handleLocation, so the finder keeps its listeners
            // and context after a timeout.
            this.finder.locationManager = null;
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public final void onTick(long paramLong) {
    }
}
