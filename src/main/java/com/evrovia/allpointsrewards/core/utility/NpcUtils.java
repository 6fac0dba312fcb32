/*
 * Static helpers for NPC calls: turn a numeric server code into an NPCErrorCode, close an activity
 * when a code is not one the user can continue from, post a log entry to the NPC log endpoint, and
 * build a Basic auth header from the configured payment credentials. sendLog sends its request and
 * returns at once, with listeners that ignore both success and failure.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.app.Activity;
import android.util.Base64;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.core.endpoints.PlacesEndpoints;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.model.NPCRequest;
import com.evrovia.allpointsrewards.model.npc.NPCErrorCode;
import com.evrovia.allpointsrewards.model.npc.NPCLogResponse;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public final class NpcUtils {

    public static void finishOnUnexpectedError(NPCErrorCode npcErrorCode, Activity activity) {
        // Five codes leave the screen open; every other constant finishes the activity. A null
        // code makes the switch throw NullPointerException.
        switch (npcErrorCode) {
            case SUCCESS:
            case INVALID_CUSTOMER_PIN:
            case NONSUCCESS:
            case INVALID_EMAIL_PIN:
            case INVALID_PUMP_ID:
                // Allow user to continue.
                break;
            default:
                // This is an unexpected error. Close screen.
                if (activity != null) {
                    activity.finish();
                }
                break;
        }
    }

    /**
     * Scans constants in declaration order and returns the first whose code matches.
     */
    public static NPCErrorCode findErrorCode(int errorCode) {
        for (final NPCErrorCode npcErrorCode : NPCErrorCode.values()) {
            if (npcErrorCode.getErrorCode() == errorCode) {
                return npcErrorCode;
            }
        }
        // An unmatched code falls back to the fourth declared constant, so reordering the enum
        // changes this fallback.
        return NPCErrorCode.values()[3];
    }

    public static void sendLog(Object object, String logType, String userName) {
        String urlString = PlacesEndpoints.insertNpcLogUrl;
        String npcObjectString = AllPointsUtils.toJson(object);
        NPCRequest request = NpcRequestHelper.buildNpcRequest();
        request.setLogType(logType);
        request.setUserName(userName);
        request.setNpcObject(npcObjectString);
        String requestJson = AllPointsUtils.toJson(request);
        // Both listeners discard results, so a failed upload is silent and never retried.
        GsonRequest<NPCLogResponse> loggingRequest = new GsonRequest<>(Request.Method.POST, urlString, requestJson, NPCLogResponse.class, new NoOpResponseListener2(), new NoOpErrorListener2());
        AllPointRewardsApplication.getInstance().addToRequestQueue(loggingRequest);
    }

    public static Map<String, String> getAuthHeaders() {
        Map<String, String> headers = new HashMap<>();
        String credentials = String.format("%s:%s", ServiceConfig.paymentUsername, ServiceConfig.paymentKey);
        // NO_WRAP keeps the Base64 text on one line so no newline ends up in the header value; the
        // header is "Basic " plus the encoding of the username, a colon and the key.
        String authHeader = "Basic " + Base64.encodeToString(credentials.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        headers.put("Authorization", authHeader);
        return headers;
    }

}
