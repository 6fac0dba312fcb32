/*
 * Single-method callback through which LocationFinder reports whether a location was obtained.
 */
package com.evrovia.allpointsrewards.core.utility.location;

public abstract interface LocationCallback
{
    public abstract void onResult(boolean locationFound);
}
