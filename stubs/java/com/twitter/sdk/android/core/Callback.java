package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter Kit's callback (the kit is not served).
 */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
