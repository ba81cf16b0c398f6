/*
 * Shares the launcher icon, given as an android.resource URI, together with the app's share text
 * through the Facebook app, and reports the outcome to an ISocialPostListener. publishImage starts
 * the share for a result. The owning activity must pass its onActivityResult calls on, so that a
 * REQUEST_SHARE result becomes a success or ERROR_NOT_POSTED. When no Facebook app can take the
 * intent, ERROR_NO_APP is reported at once.
 */
package com.elritor.Berceuse.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elritor.Berceuse.R;

/**
 * Shares the app's image to Facebook through the Facebook app on the phone.
 */
public class FacebookHelper {
	public static final int NETWORK_FACEBOOK = 1;
	public static final int ERROR_NO_APP = 1;
	public static final int ERROR_NOT_POSTED = 2;

	private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	private static final int REQUEST_SHARE = 6401;

	private final Activity mActivity;
	private final ISocialPostListener mListener;

	public FacebookHelper(Activity activity, ISocialPostListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	/**
	 * Hands the image to the Facebook app; without it the post fails at once.
	 */
	public void publishImage() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.setPackage(FACEBOOK_PACKAGE);
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://" + mActivity.getPackageName() + "/" + R.drawable.ic_launcher));
		share.putExtra(Intent.EXTRA_TEXT, mActivity.getString(R.string.facebook_share_text));
		// resolveActivity gives null when no installed activity in that package handles the
		// intent, so a missing app is reported instead of being started.
		if (share.resolveActivity(mActivity.getPackageManager()) == null) {
			mListener.onSocialPostFail(NETWORK_FACEBOOK, ERROR_NO_APP);
			return;
		}
		mActivity.startActivityForResult(share, REQUEST_SHARE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of the activity's other requests are ignored.
		if (requestCode != REQUEST_SHARE) {
			return;
		}
		// Any result other than RESULT_OK, a cancel included, counts as not posted.
		if (resultCode == Activity.RESULT_OK) {
			mListener.onSocialPostSuccess(NETWORK_FACEBOOK);
		} else {
			mListener.onSocialPostFail(NETWORK_FACEBOOK, ERROR_NOT_POSTED);
		}
	}
}
