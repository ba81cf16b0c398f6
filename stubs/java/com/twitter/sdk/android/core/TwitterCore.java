/*
 * Answers without the network, unlike the Twitter Kit: logInGuest succeeds without asking a
 * server, and tweets keeps the tweets of a local JSON file whose text holds the query in any case,
 * up to count, ignoring the geocode, language, date and id filters.
 */
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Twitter Kit (not served). A guest login always succeeds; a search answers from
 * a small tweets file (the twitter.tweets setting, by default stubs/twitter/tweets.json): the
 * tweets whose text holds the query, at most count of them. Answers come on the main thread.
 */
public class TwitterCore {
    private static TwitterCore sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static TwitterCore getInstance() {
        if (sInstance == null) {
            sInstance = new TwitterCore();
        }
        return sInstance;
    }

    public void logInGuest(final Callback<AppSession> callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<>(new AppSession()));
            }
        });
    }

    public TwitterCore getApiClient() {
        return this;
    }

    public TwitterCore getSearchService() {
        return this;
    }

    public void tweets(String query, Object geocode, String lang, String locale, String resultType, Integer count,
                       String until, Long sinceId, Long maxId, Boolean includeEntities, final Callback<Search> callback) {
        Result<Search> result = null;
        TwitterException error = null;
        try {
            File file = new File(System.getProperty("twitter.tweets", "stubs/twitter/tweets.json"));
            JSONArray all = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            List<Tweet> found = new ArrayList<>();
            for (int i = 0; i < all.length() && (count == null || found.size() < count); i++) {
                JSONObject tweet = all.getJSONObject(i);
                if (tweet.getString("text").toLowerCase().contains(query.toLowerCase())) {
                    found.add(new Tweet(tweet.getString("text"), tweet.getString("author")));
                }
            }
            result = new Result<>(new Search(found));
        } catch (Exception e) {
            error = new TwitterException("search failed", e);
        }
        final Result<Search> answer = result;
        final TwitterException failure = error;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.failure(failure);
                } else {
                    callback.success(answer);
                }
            }
        });
    }
}
