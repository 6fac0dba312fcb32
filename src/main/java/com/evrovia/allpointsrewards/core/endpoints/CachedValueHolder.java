/*
 * Each new instance replaces the single static value, so a subscriber that reads it after a later
 * post sees the later brands reply.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the product brands shown by ProductSubCategoryFragment2. The constructor
 * keeps the response in the static field value, where the subscriber reads it.
 */
public final class CachedValueHolder {
    public static Object value;

    public CachedValueHolder(Object value) {
        CachedValueHolder.value = value;
    }
}
