/*
 * Shows the info screen with four square buttons: share on Facebook, rate the app, open help and
 * send mail. onCreate logs the screen to analytics and Flurry, adds an ad banner when ads are
 * enabled, and sizes the header and buttons from AMain.m_ScreenWidth. It then creates the
 * FacebookHelper, whose listener hides the loading indicator that onClick shows before publishing.
 * onActivityResult forwards every result to that helper, which onCreate has already created by
 * then.
 */
package com.elritor.Berceuse.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.ads.HAds;
import com.elritor.Berceuse.analytics.HGoogleAnalytics;
import com.elritor.Berceuse.customview.AdBanner;
import com.elritor.Berceuse.facebook.FacebookHelper;
import com.elritor.Berceuse.facebook.ISocialPostListener;
import com.elritor.Berceuse.helpers.HFont;
import com.flurry.android.FlurryAgent;

import util.Loader;

public class AInfo extends FragmentActivity implements View.OnClickListener, HAds.HAdsNoAdListener {

	@SuppressWarnings("unused")
	private static final String TAG = "AInfo";
    /**
     * Created at the end of onCreate. It both publishes the share and receives the activity
     * results that the Facebook flow returns.
     */
    private FacebookHelper facebookHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        HGoogleAnalytics.getInstance(this).trackScreen(HGoogleAnalytics.INFO_VIEW);
		setContentView(R.layout.a_info);
		
		// Flurry logger
		FlurryAgent.logEvent("HELP", null);
		
		// Check Ads
		if (com.elritor.Berceuse.helpers.HAds.hasAds())
		{
			// Create ads show if necessary
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager != null)
			{
				AdBanner adBanner = new AdBanner();
				adBanner.setListener(this);
				fragmentManager.beginTransaction().add(R.id.main_banner, adBanner).commit();
			}
		}
		// Apply custom header layout params
		FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(AMain.m_ScreenWidth, (int)(AMain.m_ScreenWidth * 0.15));
		findViewById(R.id.info_header).setLayoutParams(top);
		// Get all text view resources
		TextView helpT1 = (TextView) findViewById(R.id.info_header_1);
		TextView helpT2 = (TextView) findViewById(R.id.info_header_2);
		// Set their fonts
		HFont.setFont(this, helpT1);
		HFont.setFont(this, helpT2);
		// Set text size function of the size of the screen
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if(screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			helpT1.setTextSize(30);
			helpT2.setTextSize(30);
		}
		else
		{
			helpT1.setTextSize(20);
			helpT2.setTextSize(20);
		}
		// Create custom layout params for buttons
		int fbWidth = AMain.m_ScreenWidth * 2 / 5;
		int fbHeight = AMain.m_ScreenWidth * 2 / 5;
		LinearLayout.LayoutParams fb = new LinearLayout.LayoutParams(fbWidth, fbHeight);
		int ratingWidth = AMain.m_ScreenWidth * 2 / 5;
		int ratingHeight = AMain.m_ScreenWidth * 2 / 5;
		LinearLayout.LayoutParams rating = new LinearLayout.LayoutParams(ratingWidth, ratingHeight);
		// The 5 dp margin becomes pixels through the display density, for example 10 px at density
		// 2.0. info_fb and info_rate share the fb params, which carry a left margin. info_help and
		// info_mail share the rating params, which carry a right margin.
		rating.rightMargin = fb.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());	
		// Apply those params to the buttons
		findViewById(R.id.info_fb).setLayoutParams(fb);
		findViewById(R.id.info_fb).setOnClickListener(this);
		findViewById(R.id.info_rate).setLayoutParams(fb);
		findViewById(R.id.info_rate).setOnClickListener(this);
		findViewById(R.id.info_help).setLayoutParams(rating);
		findViewById(R.id.info_help).setOnClickListener(this);
		findViewById(R.id.info_mail).setLayoutParams(rating);
		findViewById(R.id.info_mail).setOnClickListener(this);

        // Success and failure both only hide the loader shown in onClick, so the indicator is
        // dismissed whatever the outcome.
        facebookHelper = new FacebookHelper(this, new ISocialPostListener() {
            @Override
            public void onSocialPostSuccess(int nNetworId) {
                Loader.hide();
            }

            @Override
            public void onSocialPostFail(int nNetworId, int nErrorCode) {
                Loader.hide();
            }
        });
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper gets every request code after the framework handling and picks out its own.
        facebookHelper.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onResume() {
		com.elritor.Berceuse.helpers.HAds.hasAds();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.elritor.Berceuse.helpers.HAds.hasAds();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId())
		{
			case R.id.info_fb:
				//Send facebook tracker
				HGoogleAnalytics.getInstance(this).trackEvent(HGoogleAnalytics.CATEGORY_INFO, HGoogleAnalytics.INFO_ACTION_CLICK_SOCIAL, HGoogleAnalytics.LABEL);
				HGoogleAnalytics.getInstance(this).trackEvent(HGoogleAnalytics.CATEGORY_INFO, HGoogleAnalytics.INFO_ACTION_CLICK_SOCIAL_FACEBOOK, HGoogleAnalytics.LABEL);
				// The loader has an empty title and message. Only one of the listener callbacks
				// above hides it.
				Loader.show(this, "", "");
                facebookHelper.publishImage();
				break;
			
			case R.id.info_rate:
				//Send google analytics tracker
				HGoogleAnalytics.getInstance(this).trackEvent(HGoogleAnalytics.CATEGORY_INFO, HGoogleAnalytics.INFO_ACTION_CLICK_RATE, HGoogleAnalytics.LABEL);
				//Redirect on google play
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName())));
				break;

			case R.id.info_help:
				//Redirect to the help activity
				startActivity(new Intent(this, AHelp.class));
				break;

			case R.id.info_mail:
				//Send google analytics tracker
				HGoogleAnalytics.getInstance(this).trackEvent(HGoogleAnalytics.CATEGORY_INFO, HGoogleAnalytics.INFO_ACTION_CLICK_SOCIAL_MAIL, HGoogleAnalytics.LABEL);
				HGoogleAnalytics.getInstance(this).trackEvent(HGoogleAnalytics.CATEGORY_INFO, HGoogleAnalytics.INFO_ACTION_CLICK_CONTACT_MAIL, HGoogleAnalytics.LABEL);
				//Redirect to the mail activity
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.mail_body));
				startActivity(emailIntent);
				break;

		default:
			break;
		}
	}

	@Override
	public void OnNoAdClick() {
		// This matches the other screens: it brings the existing AMain forward and sets
		// m_InAppLaunch first.
		Intent i = new Intent(this, AMain.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		AMain.m_InAppLaunch = true;
		startActivity(i);
	}
	
}
