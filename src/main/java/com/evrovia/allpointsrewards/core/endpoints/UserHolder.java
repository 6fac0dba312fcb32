/*
 * The one static user field is overwritten on every construction, so both screens read the most
 * recently posted search reply.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the places search shown by PlacesScreen and DealsScreen
 * (PlacesUpdateListener). The constructor keeps the response in the static field user, where the
 * subscriber reads it.
 */
public final class UserHolder {
    public static Object user;

    public UserHolder(Object user) {
        UserHolder.user = user;
    }
}
