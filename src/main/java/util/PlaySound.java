/*
 * Plays sound either by streaming a raw file of 16-bit mono samples into an AudioTrack on a
 * background thread, or through a MediaPlayer built from a raw resource or a Uri. Two flags record
 * which path is active, and StopPlaying and Destroy use them to pick the teardown: onMarkerReached
 * for the streamed track, onCompletion for the MediaPlayer. Both teardowns release the player when
 * there is one, tell the PlayListener once and then drop it. During file playback a Handler
 * runnable reports elapsed milliseconds to the listener every 100 ms until teardown removes it.
 */
package util;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.elritor.Berceuse.nightlights.sound.managers.MSoundPlayback;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class PlaySound implements AudioTrack.OnPlaybackPositionUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	
	private Context m_Context					= null;
	private PlayListener m_PlayListener			= null;
	
	private AudioTrack m_AudioTrack				= null;
	private MediaPlayer m_MediaPlayer			= null;
	
	/**
	 * Written by the stop paths on one thread and polled by the writer thread, so volatile makes
	 * the stop visible to the loop.
	 */
	private volatile boolean m_OnPlayFromByteArray	= false;
	private boolean m_OnPlayFromResourceOrImport = false;
	
	private Handler m_Handler					= null;
	private long m_BeginTimer					= 0;

	
	private Uri m_Uri = null;
	
	/**
	 * Routes to the teardown of whichever path is active; with neither flag set it does nothing.
	 */
	public void Destroy() {
		UDebug.log("PlaySound-Destroy");
		
		if (m_OnPlayFromByteArray)
			onMarkerReached(m_AudioTrack);
			
		else if (m_OnPlayFromResourceOrImport)
			StopPlayingFromResourceOrImport();
	}
	
	public PlaySound(Context context) {
		m_Context = context;
		
	}
	
	public interface PlayListener {
		
		public void OnStopPlaying(PlaySound playSound);
		
		public void UpdatePlaying(long Duration);

	}
	
	public boolean IsPlaying() { return (m_OnPlayFromByteArray || m_OnPlayFromResourceOrImport); }
	
	/**
	 * begin is a percentage of the file: a 16000-byte file holds 8000 samples, so begin 25 skips
	 * 2000 samples (4000 bytes) and puts the end marker 6000 samples in. The Handler is created on
	 * the calling thread, so this must be called from a thread with a Looper.
	 */
	public void StartPlayingFromFile(final Context c, final java.io.File f, PlayListener PlayListener, final int begin) {
		m_PlayListener = PlayListener;
		
		m_Handler = new Handler();
		
		// Must be true before the write loop starts, since the loop exits as soon as it is false.
		// It is set here, so a stop right after this call is not undone by the thread.
		m_OnPlayFromByteArray = true;

	    Thread dataPlaying = new Thread() {
	        public void run() {

			DataInputStream dis;
			FileInputStream fis;

			try {
				// The input stream that feeds the audio track.
				int numberOfshort = (int)f.length() / 2;
				fis = new FileInputStream(f);
				dis = new DataInputStream(new BufferedInputStream(fis));

				// Streaming AudioTrack: mono 16 bits samples, 8 kHz
				int sampleRate = RecordSound.SAMPLE_RATE_IN_HZ;
				int bufferSizeMax = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
				UDebug.log("StartPlayingFromFile-bufferSizeMax: " + bufferSizeMax);
		
				
				int beginIndex = (numberOfshort * begin) / 100;
				UDebug.log("PlaySound-StartPlayingFromFile-begin:" + beginIndex + " / " + numberOfshort);
				
				m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeMax, AudioTrack.MODE_STREAM);
			    
				// The marker is placed at the number of samples written from begin to the end.
				m_AudioTrack.setNotificationMarkerPosition(numberOfshort - beginIndex);
				m_AudioTrack.setPlaybackPositionUpdateListener(PlaySound.this);
				
				short[] auxBuffer = new short[1];				
				
				m_BeginTimer = SystemClock.elapsedRealtime();
				m_Handler.postDelayed(m_Update, 100);
				
				 // Start the streaming.
		
				m_AudioTrack.play();
				
				// Write the samples to the audio track, starting at the requested position.

				Log.v("MyDebug", "StartPlayingFromFile-begin write-dis.available():" + dis.available());
				// skip counts bytes, hence two per sample.
				dis.skip(beginIndex * 2);
				while (dis.available() > 0) {

					if (m_OnPlayFromByteArray == false) {
						UDebug.log("StartPlayingFromFile-stop before end");
						break;
					}
					
					// Each write hands the track one sample; the stop flag is checked before every
					// sample, so a stop takes effect within one sample.
					auxBuffer[0] = dis.readShort();
				     m_AudioTrack.write(auxBuffer, 0, auxBuffer.length);
					
				}
				UDebug.log("StartPlayingFromFile-close stream");
				
				dis.close();
			} catch (Throwable t) {
				UDebug.printExceptionStackTrace(t);
			}			
	        
	    }
	    };
	    dataPlaying.start();
		
	}
	
	/**
	 * Chooses the teardown by flag; when neither path is active it still runs onMarkerReached,
	 * which checks for a null track and listener.
	 */
	public void StopPlaying() {
		UDebug.toastLong(m_Context, "Stop playing");
		UDebug.printStackTrace();
		if (m_OnPlayFromResourceOrImport)
			onCompletion(m_MediaPlayer);
		
		else
			onMarkerReached(m_AudioTrack);
		
	}
	
	@Override
	public void onPeriodicNotification(AudioTrack audioTrack) {
		
	}
	
	/**
	 * Reports the time since m_BeginTimer and reposts itself, so it runs every 100 ms until
	 * onMarkerReached removes it.
	 */
	private Runnable m_Update = new Runnable() {
		  public void run() {
			  long Duration = SystemClock.elapsedRealtime() - m_BeginTimer;
			  m_PlayListener.UpdatePlaying(Duration);
			  
			  m_Handler.postDelayed(m_Update, 100);
		  }
	};
	
	@Override
	public void onMarkerReached(AudioTrack audioTrack) {
		UDebug.log("PlaySound-onMarkerReached");
		
		try {
			// Cleared first so the writer loop stops before the track is released.
			m_OnPlayFromByteArray = false;
			
			if (audioTrack != null) {
				audioTrack.pause();
				audioTrack.release();
			}
			
			if (m_PlayListener != null) {
				m_PlayListener.OnStopPlaying(PlaySound.this);
				// Nulling the listener makes OnStopPlaying fire once even if teardown runs again.
				m_PlayListener = null;
			}

			if (m_Handler != null) {
				m_Handler.removeCallbacks(m_Update);
				m_Handler = null;
			}
			
			m_BeginTimer = 0;
			
		} catch (Throwable t) {
			UDebug.log("onMarkerReached: " + t.toString());
		}	
		
	}
	
	/**
	 * The flag is set before the checks so that Destroy, on failure, routes to the MediaPlayer
	 * teardown and the listener still gets OnStopPlaying.
	 */
	public void StartPlayingFromResource(Context c, int resId, PlayListener PlayListener) {
		m_PlayListener = PlayListener;
	    
	    m_OnPlayFromResourceOrImport = true;
	    
		try {
		    // Only checks that the resource exists
		    c.getResources().openRawResourceFd(resId).close();
		    
		} catch (Resources.NotFoundException | java.io.IOException e) {
			UDebug.log("StartPlayingFromResource-Resources.NotFoundException: " + e.toString());
			
			Destroy();
			return;			
		}

		try {
			// MediaPlayer.create returns null on failure; the resulting exception is caught below,
			// which stops as a missing resource does.
			m_MediaPlayer = MediaPlayer.create(c, resId);
			m_MediaPlayer.start();
			m_MediaPlayer.setOnCompletionListener(this);
			
			 MSoundPlayback.instance().onMediaPlayerCreated(m_MediaPlayer);
			
		} catch (Throwable t) {
			UDebug.log("StartPlayingFromResource-Throwable: " + t.toString());
			Destroy();
		}	
	}
	
	/**
	 * Copies the Uri's file to "temp" in the storage folder first. Below ICE_CREAM_SANDWICH_MR1
	 * the player is built from that copy and the copy deleted right after; otherwise the player
	 * opens the original Uri and the copy is deleted.
	 */
	public void StartPlayingFromUri(Context c, Uri uri, PlayListener PlayListener) {
		m_OnPlayFromResourceOrImport = true;
		m_PlayListener = PlayListener;
		
		try {
			
			FileStorage.getInstance(m_Context).Copy(new File(uri.getPath()), "temp");
			
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) 
			{
				m_Uri = Uri.fromFile(new File(FileStorage.getInstance(m_Context).GetPath() + "temp"));
				m_MediaPlayer = MediaPlayer.create(c, m_Uri);
				FileStorage.getInstance(m_Context).Delete(new File(FileStorage.getInstance(m_Context).GetPath() + "temp"));
			}
			else
			{
				UDebug.log("url :: " + uri);
				UDebug.log("file exists :: " + new File(uri.getPath()).exists());
				UDebug.log("context :: " + c);
				UDebug.log("==== wth 1");
				m_MediaPlayer = MediaPlayer.create(c, uri);
				UDebug.log("==== wth 2");
				FileStorage.getInstance(m_Context).Delete( "temp");
			}
			UDebug.log("==== wth 3");
			m_MediaPlayer.start();
			UDebug.log("==== wth 4");
			m_MediaPlayer.setOnCompletionListener(this);
			UDebug.log("==== wth 5.1");
			MSoundPlayback.instance().onMediaPlayerCreated(m_MediaPlayer);
			UDebug.log("==== wth 6");
			
		} catch (Throwable t) {
			UDebug.printExceptionStackTrace(t);
			Log.v("MyDebug", "StartPlayingFromUri: " + t.toString());
			Destroy();
		}	
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		
		// Cleared first so IsPlaying reports false even if stopping the player throws.
		m_OnPlayFromResourceOrImport = false;
		 MSoundPlayback.instance().onMediaPlayerDestroyed(mp);
		 if (mp != null) {
			 try {
				 
				 // m_Uri is set only on the older-API branch of StartPlayingFromUri, so this
				 // cleanup runs only for that path.
				 if (m_Uri != null) {
						try {
							FileStorage.getInstance(m_Context).Delete(m_Uri.getPath());
							m_Uri = null;
						}
						catch (Exception e)
						{
							Toast.makeText(m_Context, "Couldn't create record directory!", Toast.LENGTH_SHORT).show();
						}
						
				}
				
				 mp.stop();
				 mp.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		
		if (m_PlayListener != null) {
			m_PlayListener.OnStopPlaying(PlaySound.this);
			m_PlayListener = null;
			}
		
	}

	private void StopPlayingFromResourceOrImport() {
		
		onCompletion(m_MediaPlayer);
		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Releases the failing player; returning false reports the error as not handled.
		mp.release();
		System.out.println("On Media Player Error " + what + " : " + extra);
		return false;
	}
	
}
