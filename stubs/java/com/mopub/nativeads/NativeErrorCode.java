package com.mopub.nativeads;

/**
 * Stand-in for MoPub's native ad errors (the MoPub SDK is not served).
 */
public enum NativeErrorCode { NETWORK_NO_FILL }
