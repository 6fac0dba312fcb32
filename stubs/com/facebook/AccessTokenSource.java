// Stand-in for com.facebook.AccessTokenSource (Facebook Android SDK): where a token came from.
package com.facebook;

/**
 * Only two of the SDK's token sources exist here.
 */
public enum AccessTokenSource {
    NONE,
    WEB_VIEW
}
