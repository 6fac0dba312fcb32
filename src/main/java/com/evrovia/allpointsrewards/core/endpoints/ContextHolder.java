/*
 * Every construction overwrites the single static value, so only the most recent brands reply can
 * be read, whichever event delivered it.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the product brands shown by ProductBrandListFragment
 * (ProductBrandEventListener). The constructor keeps the response in the static field value, where
 * the subscriber reads it.
 */
public final class ContextHolder {
    public static Object value;

    public ContextHolder(Object value) {
        ContextHolder.value = value;
    }
}
