package com.twitter.sdk.android.core.models;

/**
 * Stand-in for the Twitter Kit's tweet (the kit is not served): its text and author.
 */
public class Tweet {
    public final String text;
    public final String author;

    public Tweet(String text, String author) {
        this.text = text;
        this.author = author;
    }
}
