/*
 * Calls an ITriggerBlinkingListener over and over, with a randomized pause between calls. The
 * constructor starts the first countdown. Each time the runnable runs, it calls the listener and
 * schedules the next run, so the cycle lasts until onPause removes the pending runnable; onResume
 * starts it again.
 */
package com.elritor.Berceuse.nightlights.managers;

import android.content.Context;
import android.os.Handler;

import java.util.Random;

import util.UDebug;

public class MBlinking {

    /********************************************************
     * interface
     *******************************************************/

    public interface ITriggerBlinkingListener {
        public void triggerBlinking();
    }

    /********************************************************
     * private vars
     *******************************************************/

    private Context mCtx;
    private Handler mHandler = new Handler();
    /**
     * The runnable reschedules itself only while a listener is set; with a null listener it does
     * nothing and the cycle ends.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCallbackBlinking != null) {
                mCallbackBlinking.triggerBlinking();
                startTriggerCountdown(); // loop
            }
        }
    };

    private ITriggerBlinkingListener mCallbackBlinking;
    private Random mRand;


    /********************************************************
     * constructor
     *******************************************************/
    public MBlinking(Context context, ITriggerBlinkingListener callbackBlinking) {
        mCtx = context;
        mCallbackBlinking = callbackBlinking;
        init();
    }

    /********************************************************
     * public methods
     *******************************************************/
    public void init() {
        startTriggerCountdown();
    }

    public void onResume() {
        startTriggerCountdown();
    }

    public void onPause() {
        mHandler.removeCallbacks(mRunnable);
    }

    /********************************************************
     * private methods
     *******************************************************/

    private void startTriggerCountdown() {
        // Removing any pending run first keeps at most one countdown queued, so repeated onResume
        // calls do not make the blinking faster.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, this.getBlinkingDelayMs());
    }

    private long getBlinkingDelayMs() {
        if (UDebug.isDebuggable()) {
            return 1500;
        }
        // The Random is created on first use and reused for every later delay.
        if (mRand == null) {
            mRand = new Random();
        }
        // The delay is Gaussian jitter around 10 s. A draw of 1.0 gives (100 + 3) * 100 = 10300 ms
        // and a draw of -1.0 gives 9700 ms. Debuggable builds skip this and use a fixed 1500 ms.
        long out = (long) ((100 + (mRand.nextGaussian() * 3)) * 100);
        return out;
    }
}
