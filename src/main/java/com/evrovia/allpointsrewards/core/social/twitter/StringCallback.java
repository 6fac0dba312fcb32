/*
 * Callback pair for a string result: one success value or one error message.
 */
package com.evrovia.allpointsrewards.core.social.twitter;

/**
 * Told how a Twitter authorization ended: onSuccess with the user's screen name once the access
 * token is stored, onError with the failure's message.
 */
public interface StringCallback {
    void onSuccess(String screenName);

    void onError(String message);
}
