/*
 * Constructing an instance replaces the single static token, so a late reader gets whichever
 * place-categories reply was posted last.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the place categories shown by PlacesCategoryFragment
 * (PlacesCategoriesListener). The constructor keeps the response in the static field token, where
 * the subscriber reads it.
 */
public final class TokenHolder {
    public static Object token;

    public TokenHolder(Object token) {
        TokenHolder.token = token;
    }
}
