/*
 * Each construction overwrites the one static field, so a late reader sees the newest reply,
 * whichever event it is handling.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the places search of PlacesFragmentActivity (PlacesNotifyListener). The
 * constructor keeps the response in the static field response, where the subscriber reads it.
 */
public final class ActivityHolder {
    public static Object response;

    public ActivityHolder(Object response) {
        ActivityHolder.response = response;
    }
}
