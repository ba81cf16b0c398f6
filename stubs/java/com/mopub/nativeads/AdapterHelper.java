package com.mopub.nativeads;

import android.content.Context;

/**
 * Stand-in for MoPub's ad placement helper (the MoPub SDK is not served). The first ad row is at
 * list position start, then one every interval positions; an ad row is placed only where items
 * follow it.
 */
public class AdapterHelper {
    private final int mStart;
    private final int mInterval;

    public AdapterHelper(Context context, int start, int interval) {
        mStart = start;
        mInterval = interval;
    }

    public boolean isAdPosition(int position) {
        return position >= mStart && (position - mStart) % mInterval == 0;
    }

    /** The item index shown at a list position that is not an ad row. */
    public int shiftedPosition(int position) {
        int adsBefore = position <= mStart ? 0 : (position - mStart - 1) / mInterval + 1;
        return position - adsBefore;
    }

    /** The list size for itemCount items, ad rows included. */
    public int shiftedCount(int itemCount) {
        int ads = itemCount <= mStart ? 0 : (itemCount - mStart - 1) / (mInterval - 1) + 1;
        return itemCount + ads;
    }
}
