/*
 * Every construction replaces the single static session value, so a subscriber reading it after a
 * later post gets the later sub-category reply.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the product sub-categories shown by ProductSubCategoryWithoutFeatureFragment
 * (SubCategoryEventListener). The constructor keeps the response in the static field session, where
 * the subscriber reads it.
 */
public final class SessionHolder {
    public static Object session;

    public SessionHolder(Object session) {
        SessionHolder.session = session;
    }
}
