/*
 * Captures 16-bit mono PCM audio from the microphone at 8000 Hz on a background thread, either
 * into memory or into a file, and reports elapsed time and a decibel level to listeners. The
 * single shared instance comes from GetInstance, and each recording loop polls the volatile
 * m_OnRecord flag. StopRecording only clears that flag, and the worker thread then releases the
 * AudioRecord itself through StopRecordingIntern. Progress reaches callers because
 * m_UpdateRecording is posted after every read, and the end is reported by posting
 * m_StopRecording, which calls OnStopRecording and then drops the listener.
 */
package util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.elritor.Berceuse.nightlights.sound.helpers.HMediaPlayerDecibelDetector;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class RecordSound
{
    /**
     * Number of initial reads for which no decibel value is computed (-100 is reported instead).
     */
    private static final int COMPUTE_DECIBEL_FROM_THRESHOLD = 2;

    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    public static final int SAMPLE_RATE_IN_HZ = 8000;

    /**
     * Added as a fixed offset to every value that ComputeDecibel returns after its warm-up reads.
     */
    private static final float FUDGE = 0.6f;

    // ---

    private double m_Decibels;
    /**
     * Counts warm-up reads in ComputeDecibel. It is reset to 0 by StopRecordingIntern and
     * StopRecordingFakeToCheckDb, so each new recording again reports -100 for its first reads.
     */
    private int m_ComputeDecibelFromThreshold;

    private AudioRecord m_AudioRecord;
    /**
     * Start time in SystemClock.elapsedRealtime milliseconds. m_UpdateRecording subtracts it from
     * the current time to get the elapsed time it reports.
     */
    private long m_BeginTimer;
    private volatile boolean m_OnRecord;
    /**
     * Holds the PCM bytes of the last in-memory recording and is returned by GetSound. It stays
     * null until such a recording has finished.
     */
    private byte[] m_ByteArray;
    /**
     * Created in the constructor with the no-argument Handler, so it is bound to the looper of the
     * thread that first calls GetInstance, and every listener callback runs on that thread.
     */
    private Handler m_Handler;

    private RecordListener m_RecordListener;
    private static RecordSound RECORD_SOUND;
    private HMediaPlayerDecibelDetector.IMPDecibelListener mDecibelCallback;

    // ---

    public interface RecordListener
    {
        void UpdateRecording(long a_TimeMilli, double a_decibels);

        void OnStopRecording();
    }

    /**
     * Reads m_Decibels when it runs, not when it is posted, so several queued posts can all report
     * the same, latest value.
     */
    private Runnable m_UpdateRecording = new Runnable()
    {
        @Override
        public void run()
        {
            long l_time = SystemClock.elapsedRealtime() - m_BeginTimer;
            if (m_RecordListener != null)
                m_RecordListener.UpdateRecording(l_time, m_Decibels);

            if (mDecibelCallback != null)
                mDecibelCallback.onNewDecibelDetected((float) m_Decibels);
        }
    };

    /**
     * Clears the listener after notifying it, so later posts of m_UpdateRecording or
     * m_StopRecording no longer reach it.
     */
    private Runnable m_StopRecording = new Runnable()
    {
        @Override
        public void run()
        {
            if (m_RecordListener != null)
            {
                m_RecordListener.OnStopRecording();
            }

            m_RecordListener = null;
        }
    };

    // ---

    private RecordSound()
    {
        m_Handler = new Handler();
    }

    // ---

    public static RecordSound GetInstance()
    {
        // The instance is created lazily on first use, and the calling thread at that moment
        // decides which looper m_Handler uses.
        if (RECORD_SOUND == null)
        {
            RECORD_SOUND = new RecordSound();
        }
        return RECORD_SOUND;
    }

    public byte[] GetSound()
    {
        return m_ByteArray;
    }

    public boolean IsRecording()
    {
        return m_OnRecord;
    }

    /**
     * Records into memory. A positive a_TimerMilli records for that many milliseconds, and zero or
     * a negative value records until StopRecording clears the flag.
     */
    public void StartRecording(final int a_TimerMilli, final RecordListener a_RecordListener)
    {
        m_RecordListener = a_RecordListener;
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    ByteArrayOutputStream l_OutputStream = new ByteArrayOutputStream();
                    // getMinBufferSize returns a size in bytes, so the byte buffer holds exactly
                    // one minimum chunk of 16-bit samples.
                    int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT);

                    byte[] buffer = new byte[minBufferSize];
                    m_AudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT, minBufferSize);
                    m_AudioRecord.startRecording();
                    m_OnRecord = true;
                    if (a_TimerMilli > 0)
                    {
                        // Deadline for the timed loop. For example, a_TimerMilli = 5000 stops the
                        // loop at the first check made 5 s after this point, or earlier if
                        // StopRecording is called.
                        long l_currentTime = SystemClock.elapsedRealtime() + a_TimerMilli;
                        m_BeginTimer = SystemClock.elapsedRealtime();
                        while (m_OnRecord && l_currentTime > SystemClock.elapsedRealtime())
                        {
                            m_AudioRecord.read(buffer, 0, buffer.length);
                            l_OutputStream.write(buffer);
                            m_Handler.post(m_UpdateRecording);
                        }
                        // One last post after the loop ends, so the listener receives the final
                        // elapsed time.
                        m_Handler.post(m_UpdateRecording);
                        Log.v("MyDebug", "RecordSound-StartRecording-Stop-if:" + (SystemClock.elapsedRealtime() - m_BeginTimer));
                        m_ByteArray = null;
                        m_ByteArray = new byte[l_OutputStream.toByteArray().length];
                        m_ByteArray = l_OutputStream.toByteArray();
                        l_OutputStream.close();
                        // Stops and releases the recorder and posts the stop callback. The
                        // recorded bytes are already in m_ByteArray before the listener hears of
                        // the stop.
                        StopRecordingIntern();
                    }
                    else
                    {
                        m_BeginTimer = SystemClock.elapsedRealtime();
                        // Untimed loop. The check inside the loop finalizes the data once, after
                        // the read that follows the flag being cleared, and the while condition
                        // then ends the loop.
                        while (m_OnRecord)
                        {
                            m_AudioRecord.read(buffer, 0, buffer.length);
                            m_Handler.post(m_UpdateRecording);
                            l_OutputStream.write(buffer);
                            if (!m_OnRecord)
                            {
                                Log.v("MyDebug", "RecordSound-StartRecording-else:" + (SystemClock.elapsedRealtime() - m_BeginTimer));
                                m_ByteArray = null;
                                m_ByteArray = new byte[l_OutputStream.toByteArray().length];
                                m_ByteArray = l_OutputStream.toByteArray();
                                l_OutputStream.close();
                                StopRecordingIntern();
                            }
                        }
                    }
                }
                catch (Throwable t)
                {
                    Log.v("MyDebug", "RecordSound-StartRecording: " + t.toString());
                }
            }
        }
                .start();
    }

    /**
     * Records straight to a_file. Only the samples actually read are written, each as a big-endian
     * 16-bit value through DataOutputStream.writeShort, with no file header. When a_ComputeDecibel
     * is true, m_Decibels is updated on every read.
     */
    public void StartRecording(final int a_TimerMilli, final RecordListener a_RecordListener, final File a_file, final boolean a_ComputeDecibel)
    {
        m_RecordListener = a_RecordListener;
        // Set here, so a stop right after this call is not undone by the thread.
        m_OnRecord = true;
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // createNewFile does nothing if the file already exists, and the
                    // FileOutputStream that follows truncates it.
                    a_file.createNewFile();
                    OutputStream os = new FileOutputStream(a_file);
                    DataOutputStream dos = new DataOutputStream(os);

                    int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT);
                    // The buffer holds minBufferSize shorts, which is twice the minimum byte size,
                    // so each read can return up to that many samples.
                    short[] buffer = new short[minBufferSize];

                    m_AudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT, minBufferSize);
                    m_AudioRecord.startRecording();

                    if (a_TimerMilli > 0)
                    {
                        long l_currentTime = SystemClock.elapsedRealtime() + a_TimerMilli;
                        int l_nbRead;
                        m_BeginTimer = SystemClock.elapsedRealtime();
                        while (m_OnRecord && l_currentTime > SystemClock.elapsedRealtime())
                        {
                            // read returns the number of shorts it placed in the buffer, or a
                            // negative error code. A negative count makes the write loop below
                            // write nothing.
                            l_nbRead = m_AudioRecord.read(buffer, 0, buffer.length);
                            if (a_ComputeDecibel)
                                m_Decibels = ComputeDecibel(buffer, 0, buffer.length);
                            m_Handler.post(m_UpdateRecording);
                            for (int i = 0; i < l_nbRead; i++)
                                dos.writeShort(buffer[i]);
                        }
                        m_Handler.post(m_UpdateRecording);
                        Log.v("MyDebug", "RecordSound-StartRecording-Stop-at:" + (SystemClock.elapsedRealtime() - m_BeginTimer) + "ms");
                        // The streams are closed before StopRecordingIntern, so the file is
                        // complete by the time the listener is told the recording stopped.
                        dos.close();
                        os.close();
                        StopRecordingIntern();
                    }
                    else
                    {
                        int l_nbRead;
                        m_BeginTimer = SystemClock.elapsedRealtime();
                        while (m_OnRecord)
                        {
                            l_nbRead = m_AudioRecord.read(buffer, 0, buffer.length);
                            if (a_ComputeDecibel)
                                m_Decibels = ComputeDecibel(buffer, 0, buffer.length);
                            m_Handler.post(m_UpdateRecording);
                            for (int i = 0; i < l_nbRead; i++)
                                dos.writeShort(buffer[i]);

                            if (!m_OnRecord)
                            {
                                Log.v("MyDebug", "RecordSound-StartRecording-else:" + (SystemClock.elapsedRealtime() - m_BeginTimer));
                                dos.close();
                                os.close();
                                StopRecordingIntern();
                                // The streams are closed and nulled after finalizing. The cleared
                                // flag then ends the loop at the next check.
                                os = null;
                                dos = null;
                            }
                        }
                    }
                }
                catch (Throwable t)
                {
                    Log.v("MyDebug", "RecordSound-StartRecording: " + t.toString());
                }
            }
        }
                .start();
    }

    /**
     * Only clears the flag. The worker thread notices it after its current read and does the
     * cleanup, so OnStopRecording arrives later through m_Handler.
     */
    public void StopRecording()
    {
        Log.v("MyDebug", "RecordSound-StopRecording");
        try
        {
            m_OnRecord = false;
        }
        catch (Throwable t)
        {
            Log.v("MyDebug", "RecordSound-StopRecording: " + t.toString());
        }
    }

    /**
     * Called only from the recording threads. It stops the recorder before releasing it, then
     * posts the listener's stop callback to the Handler thread.
     */
    private void StopRecordingIntern()
    {
        Log.v("MyDebug", "RecordSound-StopRecordingIntern");
        try
        {
            m_AudioRecord.stop();
            m_AudioRecord.release();
            m_AudioRecord = null;
            m_Handler.post(m_StopRecording);

            m_ComputeDecibelFromThreshold = 0;
        }
        catch (Throwable t)
        {
            Log.v("MyDebug", "RecordSound-StopRecordingIntern: " + t.toString());
        }
    }

    /**
     * Meters the microphone level without storing any audio. Each read updates m_Decibels and
     * posts an update, and only StopRecordingFakeToCheckDb ends this loop.
     */
    public void StartRecordingFakeToCheckDb(final RecordListener a_RecordListener)
    {
        m_RecordListener = a_RecordListener;
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT);
                    short[] buffer = new short[minBufferSize];
                    m_AudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT, minBufferSize);
                    m_AudioRecord.startRecording();

                    m_OnRecord = true;
                    m_BeginTimer = SystemClock.elapsedRealtime();
                    while (m_OnRecord)
                    {
                        if (!m_OnRecord)
                            break;
                        m_AudioRecord.read(buffer, 0, buffer.length);
                        m_Decibels = ComputeDecibel(buffer, 0, buffer.length);
                        m_Handler.post(m_UpdateRecording);
                    }
                }
                catch (Throwable t)
                {
                    Log.v("MyDebug", "RecordSound-StartRecordingFakeToCheckDb: " + t.toString());
                }
            }
        }
                .start();
    }

    /**
     * Unlike StopRecording, this releases the recorder and calls OnStopRecording directly on the
     * caller's thread, rather than leaving that to the worker and posting it.
     */
    public void StopRecordingFakeToCheckDb()
    {
        Log.v("MyDebug", "RecordSound-StopRecordingIntern");
        try
        {
            m_OnRecord = false;
            m_AudioRecord.stop();
            m_AudioRecord.release();
            m_AudioRecord = null;
            m_RecordListener.OnStopRecording();
            m_RecordListener = null;

            m_ComputeDecibelFromThreshold = 0;
        }
        catch (Throwable t)
        {
            Log.v("MyDebug", "RecordSound-StopRecordingIntern: " + t.toString());
        }
    }

    /**
     * Returns the RMS level in dBFS plus FUDGE. The mean is removed, so a constant offset adds
     * nothing. For example, samples alternating between +3277 and -3277 have a variance of 3277²,
     * a ratio to 32768² of about 0.01, so 10 × log10 gives -20 and the result is -19.4. An
     * all-zero or constant buffer gives log10(0), which is negative infinity.
     */
    private final double ComputeDecibel(short[] a_Buffer, int a_Offset, int a_Length)
    {
        // No decibel until COMPUTE_DECIBEL_FROM_THRESHOLD reads have been done
        if (m_ComputeDecibelFromThreshold < COMPUTE_DECIBEL_FROM_THRESHOLD)
        {
            // The first COMPUTE_DECIBEL_FROM_THRESHOLD calls, which is 2 reads, only advance the
            // counter and return -100.
            m_ComputeDecibelFromThreshold++;
            return -100d;
        }

        int sample;
        double summedVolume = 0, summedSamples = 0;
        for (int i = 0; i < a_Length; i++)
        {
            sample = a_Buffer[a_Offset + i];
            summedSamples += sample;
            // The product of two shorts fits in an int, since 32768 × 32768 = 1073741824 is below
            // Integer.MAX_VALUE, and the double sum then takes it.
            summedVolume += (sample * sample);
        }
        // dB= 10 × log10(value)
        // value= summedVolume - (summedSamples × summedSamples) / sampleCount
        // value= value / sampleCount
        // value= value / (32768 × 32768)
        return (10.0 * java.lang.Math.log10((summedVolume - (summedSamples * summedSamples) / a_Length) / a_Length / (32768.0 * 32768.0))) + FUDGE;
    }


    // ---


    public void setDecibelListener(HMediaPlayerDecibelDetector.IMPDecibelListener callback)
    {
        mDecibelCallback = callback;
    }

    /**
     * Passing null clears the listener unconditionally. Any other callback clears it only if it
     * equals the one currently set.
     */
    public void removeDecibelListener(HMediaPlayerDecibelDetector.IMPDecibelListener callback)
    {
        if (callback == null)
            mDecibelCallback = null;
        else if (mDecibelCallback != null && mDecibelCallback.equals(callback))
            mDecibelCallback = null;
    }


    // ---
}
