/*
 * Shows the help screen. On creation it logs a screen view, adds an ad banner fragment when ads
 * are enabled, sizes the header from the screen width stored in AMain, and applies the custom font
 * and a text size that depends on screen size to both header titles. A "no ad" click on the banner
 * comes back through OnNoAdClick, which returns to the main activity.
 */
package com.elritor.Berceuse.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.ads.HAds;
import com.elritor.Berceuse.analytics.HGoogleAnalytics;
import com.elritor.Berceuse.customview.AdBanner;
import com.elritor.Berceuse.helpers.HFont;

public class AHelp  extends FragmentActivity implements HAds.HAdsNoAdListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_help);
        init();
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
    public void OnNoAdClick() {
        // REORDER_TO_FRONT brings an existing AMain instance to the top rather than stacking a new
        // one. The static m_InAppLaunch flag is set before the start, so it is already true when
        // AMain comes forward.
        Intent i = new Intent(this, AMain.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        AMain.m_InAppLaunch = true;
        startActivity(i);
    }

    private void init() {
        HGoogleAnalytics.getInstance(this).trackScreen(HGoogleAnalytics.TUTORIAL_VIEW);
        findViewById(R.id.help_view);
        // Create ads show if necessary
        if(com.elritor.Berceuse.helpers.HAds.hasAds())
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null)
            {
                // The listener is set before the transaction commits, so the banner's no-ad click
                // reaches OnNoAdClick in this activity.
                AdBanner adBanner = new AdBanner();
                adBanner.setListener(this);
                fragmentManager.beginTransaction().add(R.id.main_banner, adBanner).commit();
            }
        }
        // Apply custom header layout params
        LinearLayout.LayoutParams top = new LinearLayout.LayoutParams(AMain.m_ScreenWidth, (int) (AMain.m_ScreenWidth * 0.15));
        // The header spans the full screen width and is 15% as tall, so a 720 px width gives 720 ×
        // 0.15 = 108 px. AMain.m_ScreenWidth must already be set; at 0 the header would have zero
        // size.
        findViewById(R.id.help_header).setLayoutParams(top);
        // Get all text view resources
        TextView helpT1 = (TextView) findViewById(R.id.help_header_1);
        TextView helpT2 = (TextView) findViewById(R.id.help_header_2);
        // Set their fonts
        HFont.setFont(this, helpT1);
        HFont.setFont(this, helpT2);
        // Set text size function of the size of the screen
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Masking screenLayout keeps only the size bucket. LARGE and XLARGE both pass the >= test
        // and get 30 sp, while SMALL and NORMAL get 20 sp.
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
    }
}
