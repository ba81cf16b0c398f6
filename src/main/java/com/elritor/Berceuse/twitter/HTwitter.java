/*
 * Shows a carousel of tweets inside a given container and lets the user refresh it or compose a
 * tweet. The constructor finds the child views and sets the container to 30% of the screen height.
 * It then binds the adapter and the circle indicator to the pager, starts a
 * guest-login-then-search query, and starts a loop that advances the pager every 5 seconds. No
 * network, a failed login or a failed search hides the spinner and shows the refresh container.
 * Pressing refresh hides it and queries again after 500 ms.
 */
package com.elritor.Berceuse.twitter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.adapter.AdapterTweets;
import com.twitter.sdk.android.core.AppSession;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.viewpagerindicator.CirclePageIndicator;

import util.Dimensions;
import util.UDebug;
import util.UNetwork;
import util.UScreen;
import util.UViews;

public class HTwitter implements View.OnClickListener{

	private Context mCtx;
	/**
	 * Delay in milliseconds between automatic page advances; the first advance also waits this
	 * long.
	 */
	private final int TWEET_PAGER_SCROLL_TO_DURATION = 5000;

	private ViewGroup content_view;
	private ViewPager pager_tweets;
	private AdapterTweets mAdapter;
	private CirclePageIndicator circle_indicator;
	private Button tweet_btn;
	/**
	 * Passed as the count argument of the search, so at most this many tweets are requested.
	 */
	private final int TWEET_COUNT_TO_LOAD = 10;
	private TextView refresh_btn;
	private View refresh_container;
	private View tweet_loader;


	/**
	 * For example, a 1920-pixel-tall screen gives (int)(1920 * 0.3) = 576 pixels of container
	 * height.
	 */
	private final float CONTAINER_HEIGHT_FRAC = 0.3f;


	private HTwitter(){
		super();
	}

	/**
	 * ctx must be an Activity, because the scroll runnable casts it. content_view must contain
	 * both buttons, since listeners are set on them without null checks.
	 */
	public HTwitter(Context ctx, ViewGroup content_view){
		super();
		mCtx = ctx;
		this.content_view = content_view;
		init();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.custom_tab_twitter_btn){
			onTweeterBtnPressed();
		}else if(id == R.id.custom_tab_twitter_refresh_btn){
			onRefreshClicked();
		}
	}

	private void init(){
		pager_tweets = (ViewPager) content_view.findViewById(R.id.custom_tab_twitter_tweets_pager);
		tweet_btn = (Button) content_view.findViewById(R.id.custom_tab_twitter_btn);
		circle_indicator = (CirclePageIndicator) content_view.findViewById(R.id.custom_tab_twitter_circle_indicator);
		refresh_container = content_view.findViewById(R.id.custom_tab_twitter_refresh_container);
		refresh_btn = (TextView) content_view.findViewById(R.id.custom_tab_twitter_refresh_btn);
		tweet_loader =  content_view.findViewById(R.id.custom_tab_twitter_progress_bar);
		tweet_btn.setOnClickListener(this);
		refresh_btn.setOnClickListener(this);
		UViews.setDimensions(content_view, new Dimensions().height((int) (UScreen.getScreenHeight(mCtx) * CONTAINER_HEIGHT_FRAC)));
		mAdapter = new AdapterTweets(mCtx);
		pager_tweets.setAdapter(mAdapter);

		// Bound after setAdapter, because CirclePageIndicator.setViewPager rejects a pager that
		// has no adapter.
		circle_indicator.setViewPager(pager_tweets);
		queryTwitter();
		// The scroll loop starts even before any tweets arrive; it simply does nothing while there
		// are fewer than two pages.
		startTweeterSliderDelayedScroll();
	}

	public View getContentView(){
		return this.content_view;
	}

	/**
	 * A Handler built with no arguments uses the constructing thread's looper, so this class must
	 * be created on the UI thread.
	 */
	private Handler mHandlerTwitterQuery = new Handler();
	private Runnable mRunnableTwitterQuery = new Runnable() {
		public void run() {
			queryTwitter();
		}
	};

	/**
	 * Runs two asynchronous steps: a guest login, then a search using the query text from
	 * resources. If the search returns a null result or null data, neither branch runs and the
	 * loader stays visible.
	 */
	public void queryTwitter(){
		if(UNetwork.isNetworkAvailable(mCtx)){
			showTwitterLoader();	
			TwitterCore.getInstance().logInGuest(new Callback<AppSession>() {
				@Override
				public void success(Result appSessionResult) {
					// Only the query text and the count are given; every other search option is
					// passed as null.
					TwitterCore.getInstance().getApiClient().getSearchService().tweets(mCtx.getString(R.string.tab_container_sound_twitter_query), null, null, null, null, TWEET_COUNT_TO_LOAD,
							null, null, null, null, new Callback<Search>() {

						@Override
						public void success(Result<Search> result) {
							if((result != null) && (result.data != null)){
								hideTwitterLoader();
								// Replaces the adapter's contents with the returned tweets.
								mAdapter.setData(result.data.tweets);
							}
						}

						@Override
						public void failure(TwitterException e) {
							UDebug.printExceptionStackTrace(e);
							onTwitterFailed();
						}
					});
				}

				@Override
				public void failure(TwitterException e) {
					UDebug.printExceptionStackTrace(e);
					onTwitterFailed();
				}
			});
		}else{
			// Without a network, no login is attempted and the refresh container appears at once.
			onTwitterFailed();
		}

	}

	private void onTwitterFailed(){
		hideTwitterLoader();
		showRefreshContainer();
	}

	private void onRefreshClicked(){
		hideRefreshContainer();
		// The query runs through the handler 500 ms later, so the refresh container is hidden
		// before the loader reappears.
		mHandlerTwitterQuery.postDelayed(mRunnableTwitterQuery, 500);
	}

	private void showRefreshContainer(){
		refresh_container.setVisibility(View.VISIBLE);
	}

	private void hideRefreshContainer(){
		// INVISIBLE, unlike GONE, keeps the view's layout space.
		refresh_container.setVisibility(View.INVISIBLE);
	}

	private void showTwitterLoader(){
		tweet_loader.setVisibility(View.VISIBLE);
	}

	private void hideTwitterLoader(){
		tweet_loader.setVisibility(View.INVISIBLE);
	}

	private void onTweeterBtnPressed(){
		// The trailing space means whatever the user types starts after the prefix.
		share(mCtx, mCtx.getString(R.string.tab_container_sound_twitter_prefix) + " ");
	}
	

	private Handler mHandler = new Handler();
	// Advances the tweet pager one page (wrapping to the first) and reschedules itself until the
	// screen is destroyed
	private Runnable mRunnable = new Runnable() {
		public void run() {
			// The loop stops rescheduling once the activity is destroyed.
			if(pager_tweets != null && !((Activity) mCtx).isDestroyed()){
				if(mAdapter.getCount() > 1){
					// With 3 pages, page 2 wraps to 0 and page 0 moves to 1; with 0 or 1 pages
					// nothing moves, but the loop still reschedules.
					if (pager_tweets.getCurrentItem() == mAdapter.getCount()-1){
						pager_tweets.setCurrentItem(0,true);
					}else{
						pager_tweets.setCurrentItem(pager_tweets.getCurrentItem()+1,true);
					}
				}
				startTweeterSliderDelayedScroll();
			}
		}
	};
	private void startTweeterSliderDelayedScroll(){
		// Removing pending posts first keeps a single scheduled advance, so repeated calls do not
		// stack several loops.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, TWEET_PAGER_SCROLL_TO_DURATION);
	}

	public void share(Context ctx, String text){
		final TweetComposer.Builder builder = new TweetComposer.Builder(ctx).text(text);
		builder.show();
	}

}
