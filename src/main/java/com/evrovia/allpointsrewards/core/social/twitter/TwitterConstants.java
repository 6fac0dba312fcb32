/*
 * Process-wide holders for the Twitter consumer key and secret; both stay null until assigned.
 */
package com.evrovia.allpointsrewards.core.social.twitter;

/**
 * The app's Twitter consumer key and secret, set at start from R.string.twitter_consumer_key and
 * R.string.twitter_consumer_secret.
 */
public final class TwitterConstants {
    public static String consumerKey;
    public static String consumerSecret;

    private TwitterConstants() {
    }
}
