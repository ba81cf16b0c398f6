/*
 * Shows and hides one blocking, non-cancelable spinner dialog held in a static field, with the
 * dimming behind it turned off.
 */
package util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.WindowManager;

public class Loader {

	private static ProgressDialog pd;
		
	public static synchronized void show(Context context, String title, String text) {
		pd = new ProgressDialog(context);
		pd.setTitle(title);
		pd.setMessage(text);
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		pd.show();		
	}
	
	public static final synchronized void hide() {

		// Only the dialog from the latest show is reachable here, since show replaces pd.
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}

	}
	
}
