package com.twitter.sdk.android.tweetui;

import android.content.Context;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * Stand-in for the Twitter Kit's compact tweet view (the kit is not served).
 */
public class CompactTweetView extends TweetView {
    public CompactTweetView(Context context, Tweet tweet) {
        super(context, tweet);
    }
}
