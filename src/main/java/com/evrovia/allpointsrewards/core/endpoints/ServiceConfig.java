/*
 * Process-wide static settings that are read whenever a request is built. The two setters pass a
 * base address on to every endpoint class, so once a setter returns, all derived addresses match
 * that base. Assigning serviceBaseUrl or paymentAuthUrl directly skips this step and leaves the
 * endpoint fields pointing at the old base.
 */
package com.evrovia.allpointsrewards.core.endpoints;

import com.evrovia.allpointsrewards.core.config.NpcUrls;
import com.evrovia.allpointsrewards.core.config.ServiceUrls;

/**
 * Settings shared by every server call: the backend base address, the payment processor's base
 * address and credentials, and the retailer values sent in each request.
 */
public final class ServiceConfig {

    /**
     * Base address of the backend, ending with "/". Set it through setServiceBaseUrl so the
     * endpoint addresses follow.
     */
    public static String serviceBaseUrl;

    /**
     * Sent as AppRetailerId and BrandedApp_Id; null when R.string.app_retailer_value is "null".
     */
    public static String appRetailerId;

    public static String appName;

    /**
     * Dashboard counts received while logged out, as a bare JSON array.
     */
    public static String defaultDashboardJson = "[]";

    /**
     * Base address of the payment processor, from the card's NPCApIUrl. Set it through
     * setPaymentAuthUrl so the processor addresses follow.
     */
    public static String paymentAuthUrl;
    public static String paymentUsername;
    public static String paymentKey;

    /**
     * Id of the next notification shown by MessageReceiverService.
     */
    public static int notificationId;

    private ServiceConfig() {
    }

    /**
     * Switches every backend call to a new base address; the endpoint fields are built again, so
     * the next request goes to the new server.
     */
    public static void setServiceBaseUrl(String baseUrl) {
        serviceBaseUrl = baseUrl;
        // Example: base "B/" makes ComponentsEndpoints.appLaunchUrl "B/app/launch" and
        // ServiceUrls.checkInPlaceUrl "B/places/checkin". Without the trailing "/", these would be
        // "Bapp/launch" and "Bplaces/checkin".
        ComponentsEndpoints.setBaseUrl(baseUrl);
        ConsumerEndpoints.setBaseUrl(baseUrl);
        DealsEndpoints.setBaseUrl(baseUrl);
        PlacesEndpoints.setBaseUrl(baseUrl);
        ProductsEndpoints.setBaseUrl(baseUrl);
        RewardsEndpoints.setBaseUrl(baseUrl);
        PaymentEndpoints.setBaseUrl(baseUrl);
        ServiceUrls.setBaseUrl(baseUrl);
    }

    /**
     * Switches the payment processor calls to a new base address.
     */
    public static void setPaymentAuthUrl(String authUrl) {
        // The backend addresses built by setServiceBaseUrl stay as they are; only
        // PaymentEndpoints' processor pair and NpcUrls are rebuilt.
        paymentAuthUrl = authUrl;
        PaymentEndpoints.setPaymentAuthUrl(authUrl);
        NpcUrls.setPaymentAuthUrl(authUrl);
    }
}
