package com.twitter.sdk.android.core;

/**
 * Stand-in for a Twitter Kit failure (the kit is not served).
 */
public class TwitterException extends RuntimeException {
    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
