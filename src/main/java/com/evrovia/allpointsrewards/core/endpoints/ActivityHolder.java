package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the places search of PlacesFragmentActivity (PlacesNotifyListener). The
 * constructor keeps the response in the static field activity, where the subscriber reads it.
 */
public final class ActivityHolder {
    public static Object activity;

    public ActivityHolder(Object activity) {
        ActivityHolder.activity = activity;
    }
}
