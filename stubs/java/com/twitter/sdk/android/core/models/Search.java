package com.twitter.sdk.android.core.models;

import java.util.List;

/**
 * Stand-in for the Twitter Kit's search answer (the kit is not served).
 */
public class Search {
    public final List<Tweet> tweets;

    public Search(List<Tweet> tweets) {
        this.tweets = tweets;
    }
}
