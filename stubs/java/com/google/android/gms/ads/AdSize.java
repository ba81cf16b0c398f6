package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the Google ads banner sizes, which are not served: a size in dp, turned into
 * pixels for the screen; the smart banner spans the screen's width.
 */
public class AdSize {
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    private final int mWidthDp;
    private final int mHeightDp;

    private AdSize(int widthDp, int heightDp) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    public int getWidthInPixels(Context context) {
        if (mWidthDp < 0) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        return toPixels(context, mWidthDp);
    }

    public int getHeightInPixels(Context context) {
        return toPixels(context, mHeightDp);
    }

    private static int toPixels(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
