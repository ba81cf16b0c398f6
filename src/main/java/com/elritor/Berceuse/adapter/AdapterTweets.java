/*
 * Shows a list of tweets as pages of a ViewPager, one tweet per page. setData replaces the list
 * and redraws; until it is called, the count is 0. instantiateItem inflates page_tweet, fills it
 * with a CompactTweetView for that tweet and adds it to the container. destroyItem removes that
 * same page view, which is why isViewFromObject compares by identity.
 */
package com.elritor.Berceuse.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.nightlights.exceptions.HKill;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.CompactTweetView;
import com.twitter.sdk.android.tweetui.TweetView;

import java.util.List;

import util.UDebug;

public class AdapterTweets extends PagerAdapter
{

	private List<Tweet> mItems;
	private Context mCtx;

	public AdapterTweets(Context context){
		this.mCtx = context;
	}

	@Override
	public int getCount() {
        return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
        try {
            ViewGroup view = (ViewGroup) LayoutInflater.from(mCtx).inflate(R.layout.page_tweet, container, false);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            view.addView(new CompactTweetView(mCtx, mItems.get(position)), layoutParams);
            container.addView(view);

            return view;
        } catch (OutOfMemoryError error) {
            UDebug.printExceptionStackTrace(error);
            HKill.exit();
            return null;
        }
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast expects the root of page_tweet to be a FrameLayout.
		container.removeView((FrameLayout)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

    public void setData(List<Tweet> items)
    {
        this.mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up the tweet container in the given item view; the tweet field is not set in this
     * code.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TweetView tweet;
        public FrameLayout container;

        public ViewHolder(View itemView) {
            super(itemView);

            container = (FrameLayout) itemView.findViewById(R.id.list_item_tweet_container);
        }
    }
}
