package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UIntents
{
	/**
	 * Opens the app's page in the store app.
	 */
	public static void openThisAppInGoogleStore(Context context)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
	}
}
