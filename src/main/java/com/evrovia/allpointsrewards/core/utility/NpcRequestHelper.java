/*
 * Builds and sends the card promotions request. buildNpcRequest fills current coordinates when
 * available, plus the static device and login ids. sendNpcRequest adds the card id, serializes the
 * request to JSON and queues a POST. The parsed NPCPromotionalContentResponse, or a failure,
 * reaches subscribers through EventBus via NpcResponseListener and NpcErrorListener.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.content.Context;
import android.location.Location;

import com.android.volley.Request;
import com.android.volley.Response;
import com.evrovia.allpointsrewards.core.endpoints.PaymentEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.utility.location.LocationUtils;
import com.evrovia.allpointsrewards.model.NPCRequest;
import com.evrovia.allpointsrewards.model.npc.NPCPromotionalContentResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

public final class NpcRequestHelper {

    public static NPCRequest buildNpcRequest() {
        NPCRequest request = new NPCRequest();
        Location location = LocationUtils.getCurrentLocation();
        // With no current location, latitude and longitude stay unset.
        if (location != null) {
            request.setLatitude(String.valueOf(location.getLatitude()));
            request.setLongitude(String.valueOf(location.getLongitude()));
        }
        request.setDeviceId(AllPointRewardsApplication.deviceId);
        request.setLoginId(AllPointRewardsApplication.loginUserKey);
        return request;
    }

    public static void sendNpcRequest(Context context, String cardId) {
        final String url;
        NPCRequest request;
        // Without a connected network nothing is queued and no event is posted, so subscribers
        // waiting on the response receive nothing.
        if (AllPointsUtils.hasConnectedNetwork(context)) {
            url = PaymentEndpoints.cardPromotionsUrl;
            request = NpcRequestHelper.buildNpcRequest();
            request.setCardId(cardId);
            String requestJson = AllPointsUtils.toJson(request);
            Response.Listener listener = new NpcResponseListener();
            Response.ErrorListener errorListener = new NpcErrorListener();
            // The response is parsed into NPCPromotionalContentResponse, and the listener later
            // casts it back to that type.
            GsonRequest<NPCPromotionalContentResponse> jsonObjectRequest = new GsonRequest<>(
                    Request.Method.POST, url, requestJson,
                    NPCPromotionalContentResponse.class,
                    listener, errorListener);
            AllPointRewardsApplication.getInstance().addToRequestQueue(
                    jsonObjectRequest, null);
        }
    }
}
