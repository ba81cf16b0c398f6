/*
 * Attaches an Android Visualizer and Equalizer to a MediaPlayer's audio session and turns each FFT
 * capture into one peak decibel value for an IMPDecibelListener. link() builds the effects and
 * returns early for a song HSounds marks ineligible, a null player or a failed Visualizer.
 * Otherwise it replaces any previous Visualizer, registers waveform and FFT callbacks, adds an
 * Equalizer on the same session and turns capture off when the song completes. Waveform captures
 * are only stored. release() frees both effects, and no further values arrive until link() runs
 * again.
 */
package com.elritor.Berceuse.nightlights.sound.helpers;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;

import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HSounds;

import util.UDebug;

public class HMediaPlayerDecibelDetector {

    /********************************************************
     * interfaces
     ********************************************************/

    public interface IMPDecibelListener {
        public void onNewDecibelDetected(float db);
    }

    /********************************************************
     * private vars
     ********************************************************/

    private byte[] mWaveformBytes;
    private float mAmplitude = 0;
    private IMPDecibelListener mCallback;
    private Visualizer mVisualizer;
    private Equalizer mEqualizer;
    private AudioManager mAudioManager;
    /**
     * This is the stride between the sampled bytes in onNewFFT; a larger value samples fewer FFT
     * bytes.
     */
    private int mDivisions = 32;
    /**
     * sqrt(128² + 128²) ≈ 181.02, the magnitude of a bin whose real and imaginary bytes are both
     * 128.
     */
    private static float FFT_PEAK_VALUE = (float) Math.sqrt(Math.pow(128, 2) + Math.pow(128, 2));

    /********************************************************
     * constructor
     ********************************************************/

    public HMediaPlayerDecibelDetector(IMPDecibelListener callback) {
        mCallback = callback;
    }

    /********************************************************
     * public methods
     ********************************************************/

    public void link(AudioManager am, MediaPlayer mp) throws SingletonDataUnavailable {

        UDebug.log("HMediaPlayerDecibelDetector.link");

        // skip songs without vocals
        if (HSounds.instance().isCurrentSongPlayingEligibleForMouthMovement() == false) {
            return;
        }

        if (mp == null) {
            return;
        }

        mAudioManager = am;

        // Releasing the previous Visualizer first means relinking does not leave an earlier
        // capture running.
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }

        int sessionId = -1;
        try {
            try {
                // Blocks the calling thread for 100 ms before the session id is read; an interrupt
                // is only logged, and the read goes ahead.
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                UDebug.printExceptionStackTrace(e1);
            }
            // An IllegalStateException from this call reaches the outer catch. The inner
            // RuntimeException catch already takes the same exception type when the Visualizer
            // constructor throws it.
            sessionId = mp.getAudioSessionId();
            System.out.println("========= sessionid BEFORE :: " + sessionId);
            System.out.println("========= sessionid Thraed :: " + Thread.currentThread());
            try {
                // If the Visualizer cannot be built, the error is logged and link() returns with
                // mVisualizer still null, so no capture or Equalizer is set up.
                mVisualizer = new Visualizer(sessionId);
            } catch (RuntimeException ex) {
                UDebug.printExceptionStackTrace(ex);
                return;
            } catch (ExceptionInInitializerError ex) {
                UDebug.printExceptionStackTrace(ex);
                return;
            }
            System.out.println("========= sessionid AFTER :: " + sessionId);
        } catch (IllegalStateException ex) {
            UDebug.printExceptionStackTrace(ex);
            return;
        }

        // Index 1 of getCaptureSizeRange() is the largest supported capture size, which gives the
        // most data per callback.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

        Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                              int samplingRate) {
                onNewWaveform(bytes);
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                onNewFFT(bytes);
            }
        };

        // The capture rate is in milliHertz, so this asks for half the maximum rate. Both true
        // flags request waveform and FFT data.
        mVisualizer.setDataCaptureListener(captureListener,
                Visualizer.getMaxCaptureRate() / 2, true, true);

        if (mEqualizer != null) {
            mEqualizer.release();
            mEqualizer = null;
        }

        try {
            // If the Equalizer fails, the Visualizer is still enabled below.
            mEqualizer = new Equalizer(0, sessionId);
            mEqualizer.setEnabled(true);
        } catch (RuntimeException ex) {
            UDebug.printExceptionStackTrace(ex);
        }

        mVisualizer.setEnabled(true);

        // This replaces any completion listener set on the player before. On completion capture is
        // turned off, but the Visualizer is kept until release() or the next link().
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    if (mVisualizer != null) {
                        mVisualizer.setEnabled(false);
                    }
                } catch (IllegalStateException ex) {
                    UDebug.printExceptionStackTrace(ex);
                }
            }
        });
    }


    // Called periodically by the visualizer with fast Fourier transform (FFT) data.
    // The magnitude for the frequency index k is sqrt(rfk * rfk + ifk * ifk).
    private void onNewFFT(byte[] fft) {

        int n = fft.length;
        for (int k = 1; k < n / 2; k++) {
            int i = k * 2;
            float rfk = fft[i]; // real part of the k-th complex number
            float ifk = fft[i + 1]; // imaginary part of the k-th complex number

            // amplitude relative to the peak value, in log scale
            float amplitude = (float) Math.sqrt(rfk * rfk + ifk * ifk) / FFT_PEAK_VALUE;
            Math.log10(amplitude);
        }

        // Starting at 0 means a bin below 1 dB never wins. An all-zero capture gives log10(0) =
        // -Infinity, which casts to Integer.MIN_VALUE, so 0 is reported.
        int maxDecibel = 0;

        // With a 1024-byte capture and mDivisions at 32, this reads 32 byte pairs, starting at
        // indices 0, 32, 64, ... 992, each with the byte that follows.
        for (int i = 0; i < (fft.length / mDivisions); i++) {
            byte rfk = fft[mDivisions * i];
            byte ifk = fft[mDivisions * i + 1];
            float magnitude = (rfk * rfk + ifk * ifk);
            // For example, rfk 10 and ifk 20 give a magnitude of 500, and 10 * log10(500) ≈ 26.99
            // truncates to 26. The largest case, two bytes of -128, gives 32768 and then 45.
            int dbValue = (int) (10 * Math.log10(magnitude));

            if (dbValue > maxDecibel) {
                maxDecibel = dbValue;
            }
        }

        // This runs for every FFT capture, so the listener gets one value from 0 to 45 per
        // callback.
        mCallback.onNewDecibelDetected(maxDecibel);
    }

    /**
     * Returns the power of the first read samples in dB relative to 2^30, plus 0.6. sum * sum /
     * read equals read times the squared mean, and subtracting it from the sum of squares removes
     * the DC offset. For example, a zero-mean signal at ±16384 has a mean power of 2^28 and gives
     * -6.02 + 0.6 ≈ -5.42. A read of 0 gives 0/0, so the result is NaN.
     */
    public static final double calculateDecibels(short[] buffer, int read) {
        double sum = 0;
        for (int i = 0; i < read; i++) {
            sum += buffer[i];
        }
        double instantaneousIntensity = sum * sum;
        double amplitude = 0;
        for (int i = 0; i < read; i++) {
            amplitude += (long) buffer[i] * buffer[i];
        }
        // mean power with the DC offset removed, relative to 2^30
        double meanPower = (amplitude - instantaneousIntensity / read) / read;
        return 10 * Math.log10(meanPower / 1073741824.0) + 0.6;
    }

    /**
     * Frees both effects and clears the references, so the same instance can be linked again
     * later.
     */
    public void release() {
        mAudioManager = null;
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
        if (mEqualizer != null) {
            mEqualizer.release();
            mEqualizer = null;
        }
    }

    /********************************************************
     * private methods
     ********************************************************/

    /**
     * Stores the latest waveform capture from the visualizer.
     *
     * @param bytes the waveform data
     */
    private void onNewWaveform(byte[] bytes) {
        mWaveformBytes = bytes;
    }

    private float getAmplitude() {
        float sum = 0;

        if (mWaveformBytes != null) {
            for (int i = 0; i < mWaveformBytes.length - 1; i++) {
                sum += Math.abs(mWaveformBytes[i]);
            }
            sum = sum / (mWaveformBytes.length * 128f);
        }

        return sum;
    }
}
