/*
 * Every new instance overwrites the one static wallet, so a subscriber that reads late gets the
 * newest categories reply.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * EventBus event for the product categories shown by ProductNewHomeScreen
 * (MasterCategoriesListener). The constructor keeps the response in the static field wallet, where
 * the subscriber reads it.
 */
public final class WalletHolder {
    public static Object wallet;

    public WalletHolder(Object wallet) {
        WalletHolder.wallet = wallet;
    }
}
