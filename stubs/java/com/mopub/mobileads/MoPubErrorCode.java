package com.mopub.mobileads;

/**
 * Stand-in for MoPub's banner errors (the MoPub SDK is not served).
 */
public enum MoPubErrorCode { NO_FILL }
