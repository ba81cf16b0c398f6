package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

/**
 * Stand-in for the Twitter Kit's tweet view (the kit is not served): the author above the text.
 */
public class TweetView extends LinearLayout {
    public TweetView(Context context, Tweet tweet) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(16, 8, 16, 8);
        TextView author = new TextView(context);
        author.setText(tweet.author);
        author.setTextColor(Color.rgb(140, 200, 255));
        TextView text = new TextView(context);
        text.setText(tweet.text);
        text.setTextColor(Color.WHITE);
        addView(author);
        addView(text);
    }
}
