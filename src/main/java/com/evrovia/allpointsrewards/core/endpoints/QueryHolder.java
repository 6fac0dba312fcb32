/*
 * Each construction overwrites the single static query, so a subscriber reading it late sees the
 * newest categories reply, not necessarily the one from its own event.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the product categories shown by ProductCategoryFragment
 * (MasterCategoriesEventListener). The constructor keeps the response in the static field query,
 * where the subscriber reads it.
 */
public final class QueryHolder {
    public static Object query;

    public QueryHolder(Object query) {
        QueryHolder.query = query;
    }
}
