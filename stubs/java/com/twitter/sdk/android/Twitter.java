package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Twitter Kit (not served): the kit Fabric starts with the app's keys.
 */
public class Twitter extends Kit {
    public Twitter(TwitterAuthConfig authConfig) {}
}
