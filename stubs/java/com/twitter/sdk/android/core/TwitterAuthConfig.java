package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter Kit's app keys (the kit is not served).
 */
public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {}
}
