/*
 * The one static registry is replaced on every construction, so both screens read whichever places
 * reply was posted last.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the places shown by PlacesScreen and MobilePayPlacesScreen. The constructor
 * keeps the response in the static field registry, where the subscriber reads it.
 */
public final class RegistryHolder {
    public static Object registry;

    public RegistryHolder(Object registry) {
        RegistryHolder.registry = registry;
    }
}
