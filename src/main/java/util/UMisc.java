package util;

import android.content.Context;

import com.elritor.Berceuse.R;

public class UMisc
{
	/**
	 * Follows the isTablet resource, which the sw600dp qualifier turns on.
	 */
	public static boolean isTablet(Context context)
	{
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * @return whether none of the objects is null
	 */
	public static boolean allObjectsExist(Object... objects)
	{
		for (Object o : objects)
		{
			if (o == null)
			{
				return false;
			}
		}
		return true;
	}
}
