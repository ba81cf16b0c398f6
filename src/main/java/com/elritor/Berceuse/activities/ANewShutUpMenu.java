/*
 * Lets the user choose the source of a custom sound: record a new one in ANewShutUp, or import an
 * audio file through the system chooser. Both are started for result. onActivityResult copies a
 * picked file into the app's storage through FileStorage and finishes this screen after a
 * successful import. It also finishes after any return from the recorder. Creation also adds an ad
 * banner when ads are enabled, fonts and sizes the header, and sizes both buttons from
 * AMain.m_ScreenWidth.
 */
package com.elritor.Berceuse.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.ads.HAds;
import com.elritor.Berceuse.analytics.HGoogleAnalytics;
import com.elritor.Berceuse.customview.AdBanner;
import com.elritor.Berceuse.helpers.HFont;

import java.io.File;

import util.FileStorage;

public class ANewShutUpMenu extends FragmentActivity implements View.OnClickListener, HAds.HAdsNoAdListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_new_shut_up_menu);
		
		// Analytics
        HGoogleAnalytics.getInstance(this).trackScreen(HGoogleAnalytics.CHOOSE_YOUR_AUDIO_SOURCE_VEIW);
		LinearLayout layout = (LinearLayout)findViewById(R.id.new_menu_layout);

		// Create ads show if necessary
		if (com.elritor.Berceuse.helpers.HAds.hasAds())
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			if (fragmentManager != null)
			{
				AdBanner adBanner = new AdBanner();
				adBanner.setListener(this);
				fragmentManager.beginTransaction().add(R.id.main_banner, adBanner).commit();
			}
		}
		// Apply header layout params
		LinearLayout.LayoutParams top = new LinearLayout.LayoutParams(AMain.m_ScreenWidth, (int)(AMain.m_ScreenWidth * 0.15));
		findViewById(R.id.new_menu_header).setLayoutParams(top);
		// Register button click
		findViewById(R.id.new_menu_button_info).setOnClickListener(this);
		// Get text into back view resource
		TextView backT1 = (TextView) findViewById(R.id.new_menu_header_1);
		TextView backT2 = (TextView) findViewById(R.id.new_menu_header_2);
		// Set fonts
		HFont.setFont(this, backT1);
		HFont.setFont(this, backT2);
		// Set text size function of the size of the screen
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		if(screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			backT1.setTextSize(30);
			backT2.setTextSize(30);
		}
		else
		{
			backT1.setTextSize(20);
			backT2.setTextSize(20);
		}

		findViewById(R.id.new_menu_record).setOnClickListener(this);
		findViewById(R.id.new_menu_import).setOnClickListener(this);

		// Buttons are four fifths of the screen width wide and 0.56 of that width tall. A 720 px
		// width gives 576 × 322 px, since 720 × 0.56 × 0.8 = 322.56 is truncated.
		int buttonWidth = AMain.m_ScreenWidth * 4 / 5;
		int buttonHeight = (int)(AMain.m_ScreenWidth * 0.56 * 4.0 / 5.0);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(buttonWidth, buttonHeight);
		
		findViewById(R.id.new_menu_record).setLayoutParams(fl);
		findViewById(R.id.new_menu_import).setLayoutParams(fl);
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
		Intent i = new Intent(this, AMain.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		AMain.m_InAppLaunch = true;
		startActivity(i);
	}
	
	// -------------------------------------------------------------------------------------------------------------------
	// ON CLICK
	private static int			RESULT_IMPORT			= 103;
	private static int			RESULT_RECORD			= 107;

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.new_menu_button_info:
				startActivity(new Intent(this, AInfo.class));
				break;
			
			case R.id.new_menu_record:
				HGoogleAnalytics.getInstance(this).trackEvent(HGoogleAnalytics.CATEGORY_PARAM, HGoogleAnalytics.PARAM_ACTION_PERSO_NEW_RECORD, HGoogleAnalytics.LABEL);
				// Started for result so that the recorder's return, with any result code, finishes
				// this menu.
				startActivityForResult(new Intent(this, ANewShutUp.class), RESULT_RECORD);
				break;

			case R.id.new_menu_import:
				HGoogleAnalytics.getInstance(this).trackEvent(HGoogleAnalytics.CATEGORY_PARAM, HGoogleAnalytics.PARAM_ACTION_PERSO_NEW_IMPORT, HGoogleAnalytics.LABEL);
				Intent intent = new Intent();
				intent.setType("audio/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Audio"), RESULT_IMPORT);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK is handled, so a cancelled pick leaves the menu open.
		if (requestCode == RESULT_IMPORT)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				Uri uri = data.getData();
				String pathForFileManager;
				String pathForMediaGallery = null;
				// To get file path for some recent file managers if needed
				Cursor cursor = managedQuery(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null)
				{
					int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (column_index != -1 && cursor.moveToFirst())
						pathForMediaGallery = cursor.getString(column_index);
				}
				// To get file path for file managers if needed
				pathForFileManager = uri.getPath();
				Log.v("MyDebug", "pathForMediaGallery: " + pathForMediaGallery);
				Log.v("MyDebug", "pathForFileManager: " + pathForFileManager);
				
				if (pathForMediaGallery != null)
					pathForFileManager = pathForMediaGallery;
				
				// keep only the file name
				String fileName = pathForFileManager.substring(pathForFileManager.lastIndexOf("/") + 1);
				try
				{
					// This copies the source file into storage under that name. Any failure shows
					// a toast, and the screen finishes either way.
					FileStorage.getInstance(this).Copy(new File(pathForFileManager), fileName);
				}
				catch (Exception e)
				{
					Toast.makeText(this, "Couldn't create record directory!", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}
		else if (requestCode == RESULT_RECORD)
		{
			// Any recorder outcome closes this menu, including the back press in ANewShutUp that
			// starts a new menu.
			finish();
		}
	}
}
