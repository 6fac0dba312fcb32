/*
 * Each construction replaces the single static response, so a subscriber reading it late sees the
 * newest sub-category products reply.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the products of a sub-category (ProductResponseEventListener). The
 * constructor keeps the response in the static field response, where the subscriber reads it.
 */
public final class VersionHolder {
    public static Object response;

    public VersionHolder(Object response) {
        VersionHolder.response = response;
    }
}
