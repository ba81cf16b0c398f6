package com.mopub.common.logging;

/**
 * Stand-in for MoPub's log levels (the MoPub SDK is not served).
 */
public class MoPubLog {
    public enum LogLevel { DEBUG, INFO }
}
