package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class UScreen
{

	/**
	 * @param context
	 * @return the device screen dimensions [width, height]
	 */
	public static int[] getScreenDimensions(Context context)
	{
		// widthPixels and heightPixels follow the current orientation, so they swap when the
		// device rotates.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int[] dimen = new int[2];
		dimen[0] = dm.widthPixels;
		dimen[1] = dm.heightPixels;
		return dimen;
	}

	/**
	 * @param context
	 *            Context to get to resources
	 * @return the device width in pixels
	 */
	public static int getScreenWidth(Context context)
	{
		return getScreenDimensions(context)[0];
	}

	/**
	 * @param context
	 * @return the device height in pixels
	 */
	public static int getScreenHeight(Context context)
	{
		return getScreenDimensions(context)[1];
	}

	/**
	 * Gets the screen width as it would be in portrait orientation, which is the shorter side of the screen
	 * 
	 * @param context
	 * @return the width of the screen in portrait mode
	 */
	public static int getScreenWidthInPortrait(Context context)
	{
		int[] dimen = getScreenDimensions(context);
		// The shorter side is picked, so a 1080 x 1920 screen gives 1080 in either orientation.
		if (dimen[0] < dimen[1])
		{
			return dimen[0];
		}
		return dimen[1];
	}

	/**
	 * Gets the screen aspect ratio, f x h = width
	 * 
	 * @param context
	 * @return the screen dimen ratio
	 */
	public static float getScreenAspectRatio(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The result depends on orientation: 1080 x 1920 gives 0.5625 in portrait and about 1.78
		// in landscape.
		return (float) dm.widthPixels / (float) dm.heightPixels;
	}

	/**
	 * @param context
	 * @return whether the device is in portrait mode or not
	 */
	public static boolean isInPortraitMode(Context context)
	{
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	/**
	 * Converts dp value to its normal pixel count.
	 * <p>
	 * Density Per Pixel (DPI) specifies the number of pixels to be incorporated per inch
	 * 
	 * @param dp
	 *            DP value
	 * @param context
	 * @return pixel value
	 */
	public static float convertDpToPixel(float dp, Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi is an int, and dividing by 160f keeps the fraction. For example, 240 dpi
		// gives a factor of 1.5, so 10dp becomes 15px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}

	/**
	 * Converts pixels to dp value
	 * 
	 * @param px
	 * @param context
	 * @return dp
	 */
	public static float convertPixelsToDp(float px, Context context)
	{
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}

	/**
	 * Converts scaled point size SP to pixels
	 * 
	 * @param sp
	 * @param context
	 * @return pixel value
	 */
	public static float convertSpToPixel(float sp, Context context)
	{
		// scaledDensity includes the user's font size setting, so the result differs from the dp
		// conversion whenever that setting is not the default.
		float px = sp * context.getResources().getDisplayMetrics().scaledDensity;
		return px;
	}

	/**
	 * Converts pixels to sp
	 * 
	 * @param px
	 * @param context
	 * @return sp value
	 */
	public static float convertPixelsToSp(float px, Context context)
	{
		float sp = px / context.getResources().getDisplayMetrics().scaledDensity;
		return sp;
	}

	/**
	 * @param v
	 *            View to get the position from
	 * @param edge
	 *            Which edge to get: 0 for left, 2 for top, 3 for right, 4 for bottom
	 * @return value containing either the left, top, right or bottom value of the view relative to the root view
	 */
	public static int getPositionRelativeToRootView(View v, int edge)
	{
		if (v == null)
		{
			return 0;
		}
		int position = 0;

		// The edge codes are 0, 2, 3 and 4. Any other value adds 0 at every level.
		switch (edge)
		{
			case 0:
				position = v.getLeft();
			break;
			case 2:
				position = v.getTop();
			break;
			case 3:
				position = v.getRight();
			break;
			case 4:
				position = v.getBottom();
			break;
			default:
			break;
		}
		// Each ancestor's own offset is added until the parent is the root view, and the root's
		// offset is not added. Every parent on the way must be a View for the cast below.
		if (v.getParent() == v.getRootView())
		{
			return position;
		}
		else
		{
			return position + getPositionRelativeToRootView((View) v.getParent(), edge);
		}
	}

	/**
	 * Removes the title bar from a running activity. Please call this prior to calling "setContentView" on the activity
	 * 
	 * @param activity
	 */
	public static void removeTitleBar(Activity activity)
	{
		if(activity != null) {
			// The framework rejects window feature requests once content has been set, which is
			// why this must precede setContentView.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	/**
	 * Removes the notification bar in the currently visible activity
	 * 
	 * @param activity
	 */
	public static void removeNotificationBar(Activity activity)
	{
		if(activity != null) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * Turns the screen always on to the currently visible activity (useful on video playing)
	 * 
	 * @param activity
	 */
	public static void keepScreenAlwaysOn(Activity activity)
	{
		if(activity != null) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	// ===========================================================
	// TEST CONDITION
	// ===========================================================
	public static boolean isScreenSmall(Resources res)
	{
		// screenLayout packs several fields, and the mask keeps only the size bits.
		return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	public static boolean isScreenNormal(Resources res)
	{
		return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}

	public static boolean isScreenLarge(Resources res)
	{
		return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isScreenXLarge(Resources res)
	{
		return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static boolean isScreenLargeOrGrater(Resources res)
	{
		// Every size bucket other than small or normal counts here, including undefined.
		return !isScreenSmall(res) && !isScreenNormal(res);
	}
}
