/*
 * Constructing an instance overwrites the one static screen field, so a late subscriber reads the
 * newest featured-products reply.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the featured products shown by ProductListFragment
 * (ProductOptionsEventListener). The constructor keeps the response in the static field screen,
 * where the subscriber reads it.
 */
public final class ScreenHolder {
    public static Object screen;

    public ScreenHolder(Object screen) {
        ScreenHolder.screen = screen;
    }
}
