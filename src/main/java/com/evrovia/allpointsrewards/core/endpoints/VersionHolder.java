package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the products of a sub-category (ProductResponseEventListener). The
 * constructor keeps the response in the static field version, where the subscriber reads it.
 */
public final class VersionHolder {
    public static Object version;

    public VersionHolder(Object version) {
        VersionHolder.version = version;
    }
}
