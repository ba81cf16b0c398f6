package com.twitter.sdk.android.core;

/**
 * Stand-in for the Twitter Kit's guest session (the kit is not served).
 */
public class AppSession {}
