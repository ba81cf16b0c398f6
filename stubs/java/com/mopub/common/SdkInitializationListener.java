package com.mopub.common;

/**
 * Stand-in for MoPub's initialization callback (the MoPub SDK is not served).
 */
public interface SdkInitializationListener {
    void onInitializationFinished();
}
