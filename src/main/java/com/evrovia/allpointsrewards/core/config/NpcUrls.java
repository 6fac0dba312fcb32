/*
 * Holds one processor address. It stays null until ServiceConfig.setPaymentAuthUrl appends
 * "transaction-result" to the given base, with no separator added.
 */
package com.evrovia.allpointsrewards.core.config;

/**
 * Payment processor address of the transaction result, built from ServiceConfig.paymentAuthUrl.
 */
public final class NpcUrls {
    public static String transactionResultUrl;

    private NpcUrls() {
    }

    public static void setPaymentAuthUrl(String authUrl) {
        transactionResultUrl = authUrl + "transaction-result";
    }
}
