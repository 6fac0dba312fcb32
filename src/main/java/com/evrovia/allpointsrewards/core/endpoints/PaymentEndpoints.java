/*
 * Two groups of addresses that change independently. setBaseUrl rebuilds the four backend ones
 * when ServiceConfig.setServiceBaseUrl runs, and setPaymentAuthUrl rebuilds the two processor ones
 * when ServiceConfig.setPaymentAuthUrl runs. Neither setter changes paymentReady.
 */
package com.evrovia.allpointsrewards.core.endpoints;

/**
 * Addresses of mobile pay. The places, cards, promotions and saved transactions are backend calls
 * built from ServiceConfig.serviceBaseUrl; the auth token and the pump activation go to the
 * payment processor and are built from ServiceConfig.paymentAuthUrl.
 */
public final class PaymentEndpoints {
    public static String mobilePayPlacesUrl;
    public static String mobilePayCardsUrl;
    public static String cardPromotionsUrl;
    public static String saveTransactionUrl;
    public static String getAuthTokenUrl;
    public static String activateStorePumpUrl;

    /**
     * The card's IsNpcLIVE flag. When false, the fueling screen shows the receipt after a fixed
     * wait instead of polling the processor.
     */
    public static boolean paymentReady;

    private PaymentEndpoints() {
    }

    static void setBaseUrl(String baseUrl) {
        mobilePayPlacesUrl = baseUrl + "npc/places";
        mobilePayCardsUrl = baseUrl + "npc/cards";
        cardPromotionsUrl = baseUrl + "npc/card-promotions";
        saveTransactionUrl = baseUrl + "npc/transactions/save";
    }

    /**
     * The processor pair stays null until a processor base is given, even after the backend base
     * is set. Example: base "P/" gives "P/auth-token" and "P/activate-pump".
     */
    static void setPaymentAuthUrl(String authUrl) {
        getAuthTokenUrl = authUrl + "auth-token";
        activateStorePumpUrl = authUrl + "activate-pump";
    }
}
