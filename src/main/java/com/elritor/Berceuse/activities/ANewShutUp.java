/*
 * Records a custom sound of up to two minutes through the RecordSound singleton. Tapping the
 * record image stops a running recording, or starts one when the SD card is mounted, into a file
 * named from the text field or a timestamp. RecordSound calls UpdateRecording to advance the
 * progress bar and OnStopRecording when it ends. The stop callback posts m_OnStopRecording to the
 * UI handler, which resets the views, refreshes AMain.m_ContentCustom and finishes. The back key
 * and onPause stop an active recording first.
 */
package com.elritor.Berceuse.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.ads.HAds;
import com.elritor.Berceuse.analytics.HGoogleAnalytics;
import com.elritor.Berceuse.customview.AdBanner;
import com.elritor.Berceuse.helpers.HFont;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Formatter;

import util.FileStorage;
import util.RecordSound;

public class ANewShutUp extends FragmentActivity implements View.OnClickListener, RecordSound.RecordListener, HAds.HAdsNoAdListener
{
	/**
	 * Maximum recording length in milliseconds. It is passed to StartRecording and is also the
	 * 100% point of the progress bar.
	 */
	private static final int DURATION = 120000; // 2 minutes

	private ImageView		 m_RecordButton		= null;
	private ProgressBar		 m_ProgressBar		= null;
	private EditText 		 m_EditFileName		= null;
	/**
	 * Created on the UI thread in onCreate. It carries the stop callback onto that thread, and
	 * onDestroy clears it.
	 */
	private Handler 		 m_Handler			= null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set current layout
		setContentView(R.layout.a_new_shut_up);
		
		// Analytics
        HGoogleAnalytics.getInstance(this).trackScreen(HGoogleAnalytics.RECORD_VIEW);
		LinearLayout layout = (LinearLayout)findViewById(R.id.new_layout);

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
		findViewById(R.id.new_header).setLayoutParams(top);
		// Register button click
		findViewById(R.id.new_button_info).setOnClickListener(this);
		// Get text into back view resource
		TextView backT1 = (TextView) findViewById(R.id.new_header_1);
		TextView backT2 = (TextView) findViewById(R.id.new_header_2);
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

		m_RecordButton = (ImageView) findViewById(R.id.new_record);
		m_RecordButton.setOnClickListener(this);
		m_ProgressBar = (ProgressBar) findViewById(R.id.progress_bar_record);
		m_EditFileName = (EditText) findViewById(R.id.edit_file_name);
		m_Handler = new Handler();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.new_button_info:
				startActivity(new Intent(this, AInfo.class));
				break;

			case R.id.new_record:
				// The same image toggles the recording. Stopping here makes RecordSound call
				// OnStopRecording, which resets the screen and finishes the activity.
				if (RecordSound.GetInstance().IsRecording())
				{
					RecordSound.GetInstance().StopRecording();
				} else
				{
					try
					{
						FileStorage storage = FileStorage.getInstance(this);
						// Recording starts only with a mounted card. The button image and label
						// switch to the stop state before LaunchRecord runs. Any exception from
						// the storage lookup or the start shows a generic toast.
						if (storage.IsSdCardMounted())
						{
							m_RecordButton.setImageResource(R.drawable.new_stop);
							TextView text = (TextView) findViewById(R.id.new_record_text);
							text.setText(R.string.record_text_record);
							//Start recording
							LaunchRecord(storage);
						}
						else
						{
							Toast.makeText(this, R.string.sd_card_not_mounted, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e)
					{
						Toast.makeText(this, "Couldn't create record directory!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	// --------------------------------------------------------------------------------------------------------------------
	// Stop the record when the device is back pressed

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back event is handled, not auto-repeats. During a recording it stops the
		// recording and consumes the event, so the stop callback is what finishes the activity.
		// Otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			if (RecordSound.GetInstance().IsRecording())
			{
				RecordSound.GetInstance().StopRecording();
				return true;
			} else
				return super.onKeyDown(keyCode, event);
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		m_RecordButton = null;
		m_ProgressBar = null;
		m_EditFileName = null;
		// This drops an m_OnStopRecording that was posted but has not yet run. Without it, the
		// runnable would touch the views nulled just above.
		m_Handler.removeCallbacks(m_OnStopRecording);
		m_Handler = null;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Leaving the screen stops an active recording, and the resulting stop callback then
		// finishes the activity.
		if (RecordSound.GetInstance().IsRecording())
		{
			RecordSound.GetInstance().StopRecording();
		}
		com.elritor.Berceuse.helpers.HAds.hasAds();
	}
	
	@Override
	protected void onResume() {
		com.elritor.Berceuse.helpers.HAds.hasAds();
		super.onResume();
	}

	@Override
	public void OnNoAdClick() {
		Intent i = new Intent(this, AMain.class);
		i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		AMain.m_InAppLaunch = true;
		startActivity(i);
	}
	
	// --------------------------------------------------------------------------------------------------------------------
	// Reset the screen, refresh the custom record list and close once the record has stopped

	private Runnable m_OnStopRecording = new Runnable()
	{
		// This runs on the UI thread through m_Handler. It resets the button, label and progress.
		// When the card is mounted it reloads the recorded names into AMain.m_ContentCustom
		// through ListFileName(""); otherwise it shows a toast. It finishes in both cases, which
		// returns to ANewShutUpMenu, and that menu then finishes on its RESULT_RECORD result.
		public void run()
		{
			m_RecordButton.setImageResource(R.drawable.new_record);
			TextView text = (TextView) findViewById(R.id.new_record_text);
			text.setText(R.string.record_text_ready);
			m_ProgressBar.setProgress(0);
			Log.v("MyDebug", "OnStopRecording");
			
			if (FileStorage.getInstance(getApplicationContext()).IsSdCardMounted())
			{
				AMain.m_ContentCustom = FileStorage.getInstance(getApplicationContext()).ListFileName("");
			}
			else
			{
				Toast.makeText(ANewShutUp.this, R.string.sd_card_not_mounted, Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	};

	@Override
	public void OnStopRecording()
	{
		// Posting rather than running directly keeps the view changes on the thread that created
		// m_Handler.
		m_Handler.post(m_OnStopRecording);
	}

	@Override
	public void UpdateRecording(long lElapsedTime, double level)
	{
		// This gives the percentage of DURATION. For example, 30000 ms gives 30000 × 100 / 120000
		// = 25. The multiplication is done in long, so it cannot overflow before the division.
		int value = (int) (lElapsedTime * 100 / DURATION);
		m_ProgressBar.setProgress(value);
	}

	// -------------------------------------------------------------------------------------------------------------------
	// Record
	private void LaunchRecord(FileStorage filestorage)
	{
		// The six formats append into one buffer. They build a 14-digit stamp: a four-digit year,
		// then two digits each for month, day, hour, minute and second. Each field reads the clock
		// separately.
		Formatter fm = new Formatter();
		fm.format("%tY", Calendar.getInstance());
		fm.format("%tm", Calendar.getInstance());
		fm.format("%td", Calendar.getInstance());
		fm.format("%tH", Calendar.getInstance());
		fm.format("%tM", Calendar.getInstance());
		fm.format("%tS", Calendar.getInstance());
		String date = fm.toString();
		fm.close();
		
		String fileName = m_EditFileName.getText().toString();
		// An empty name, or one still equal to the default hint, becomes the timestamp. A name
		// equal to an existing custom record gets the timestamp appended so that file is not
		// reused. When m_ContentCustom is null, the typed name is kept as is.
		if (fileName.equals(getString(R.string.edit_file_name)) || fileName.equals(""))
		{
			fileName = date;
		}
		else if (AMain.m_ContentCustom != null)
		{
			for (int i = 0; i < AMain.m_ContentCustom.length; ++i)
			{
				if (fileName.equals(AMain.m_ContentCustom[i]))
				{
					fileName = fileName + date;
					break;
				}
			}
		}
		
		// The name is appended directly to GetPath(), with no separator or extension added here.
		File file = new File(filestorage.GetPath() + fileName);
		RecordSound.GetInstance().StartRecording(DURATION, this, file, false);
		
		//Flurry logger
		FlurryAgent.logEvent("NEW_RECORD", null);
	}

	@Override
    public void onBackPressed()
    {
		// This opens a fresh menu and finishes this screen. The menu that started this screen for
		// result then receives RESULT_RECORD and finishes itself, so only one menu remains.
		Intent i = new Intent(this, ANewShutUpMenu.class);
		startActivity(i);
		finish();
	}
}
