/*
 * Constructing an instance replaces the one static item, so a subscriber that reads after a later
 * post gets the later product list.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the product list of ProductRequests.fetchProducts
 * (ProductListEventListener). The constructor keeps the response in the static field item, where the
 * subscriber reads it.
 */
public final class ItemHolder {
    public static Object item;

    public ItemHolder(Object item) {
        ItemHolder.item = item;
    }
}
