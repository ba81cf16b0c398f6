/*
 * A lazily created singleton that sits between the code owning a MediaPlayer and a decibel
 * listener. It gets the player through IMSoundPlayback and links an HMediaPlayerDecibelDetector to
 * it when a listener, a context and an eligible song are all present. It forwards each detected
 * value, sending 1 instead while HSounds says the mouth is muted at the current position. onResume
 * starts a 2 s poll that relinks the detector when the playback position goes backwards, and
 * onPause stops it. Destroying the player or calling onDestroy releases the detector and drops the
 * listener.
 */
package com.elritor.Berceuse.nightlights.sound.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.interfaces.IContextRequester;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HSounds;
import com.elritor.Berceuse.nightlights.sound.helpers.HMediaPlayerDecibelDetector;
import com.elritor.Berceuse.nightlights.sound.helpers.HMediaPlayerDecibelDetector.IMPDecibelListener;
import com.elritor.Berceuse.nightlights.sound.interfaces.IMSoundPlayback;

import util.UDebug;

public class MSoundPlayback implements IMPDecibelListener, IMSoundPlayback {

    /********************************************************
     * private vars
     ********************************************************/

    private static MSoundPlayback mInstance;

    private HMediaPlayerDecibelDetector mDecibelDetector;
    private IMPDecibelListener mDbListener;

    private IContextRequester mContextRequester;

    private MediaPlayer mMP;

    /**
     * This is the player position, in ms, seen by the last poll. A smaller reading on a later poll
     * means playback jumped back.
     */
    int mPrevMediaPlayerPosition = 0;
    int mTmpPrevMediaPlayerPosition = 0;

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            // Without a context requester or a context, the poll resets the stored position and is
            // not rescheduled. Polling then ends until startDelayedMediaPlayerCheck runs again.
            if (mContextRequester != null && mContextRequester.requestContext() != null) {
                try {
                    if (mMP != null) {
                        mTmpPrevMediaPlayerPosition = mMP.getCurrentPosition();
                        // playback position went back (e.g. song restarted): relink the detector
                        if (mPrevMediaPlayerPosition > mTmpPrevMediaPlayerPosition) {
                            linkMediaPlayerToDecibelListener();
                            mPrevMediaPlayerPosition = mTmpPrevMediaPlayerPosition;
                        }
                    }

                    // With mMP null, this throws NullPointerException. The catch below resets the
                    // position and skips rescheduling, which also ends polling.
                    mPrevMediaPlayerPosition = mMP.getCurrentPosition();

                    startDelayedMediaPlayerCheck();
                } catch (IllegalStateException ex) {
                    // A player in a wrong state ends polling the same way, with the position reset
                    // to 0.
                    mPrevMediaPlayerPosition = 0;
                } catch (NullPointerException e) {
                    mPrevMediaPlayerPosition = 0;
                }
            } else {
                mPrevMediaPlayerPosition = 0;
            }

        }
    };

    /********************************************************
     * constructor
     ********************************************************/
    public static MSoundPlayback instance() {
        // The instance is created on the first call and returned by every later call; the detector
        // is created once along with it.
        if (mInstance == null) {
            mInstance = new MSoundPlayback();
        }
        return mInstance;
    }

    private MSoundPlayback() {
        // The detector reports back through this object's onNewDecibelDetected, which filters each
        // value before it reaches the listener.
        mDecibelDetector = new HMediaPlayerDecibelDetector(this);
    }

    /********************************************************
     * public methods
     ********************************************************/

    @Override
    public void onNewDecibelDetected(float db) {

        System.out.println("MSoundPlayback.onNewDecibelDetected 1");
        // Values are dropped while no listener or no player is set.
        if (mDbListener == null || mMP == null) {
            return;
        }

        System.out.println("MSoundPlayback.onNewDecibelDetected 2");

        try {
            System.out.println("MSoundPlayback.onNewDecibelDetected 3");
            if (mMP != null) {

                System.out.println("MSoundPlayback.onNewDecibelDetected 4");

                // While HSounds says the mouth is muted at the current position, the listener gets
                // 1 instead of the measured value. Otherwise the measured value passes through
                // unchanged.
                if (HSounds.instance().shouldMuteMouth(mMP.getCurrentPosition())) {
                    System.out.println("MSoundPlayback.onNewDecibelDetected 5");
                    mDbListener.onNewDecibelDetected(1);
                } else {
                    System.out.println("MSoundPlayback.onNewDecibelDetected 6");
                    mDbListener.onNewDecibelDetected(db);
                }
            } else {
                System.out.println("MSoundPlayback.onNewDecibelDetected 7");
                mDbListener.onNewDecibelDetected(db);
            }
        } catch (IllegalStateException ex) {
            System.out.println("MSoundPlayback.onNewDecibelDetected 8");
            // If the player throws on getCurrentPosition, the measured value is forwarded without
            // the mute check.
            mDbListener.onNewDecibelDetected(db);
        }
    }

    @Override
    public void onMediaPlayerCreated(MediaPlayer mp) {
        UDebug.log("==== wth 5.2 :: " + mp);
        // This only stores the player; linking happens later through setDecibelListener or the
        // poll.
        mMP = mp;
    }

    @Override
    public void onMediaPlayerDestroyed(MediaPlayer mp) {
        // Clearing the player and calling removeDecibelListener stops forwarding. A listener must
        // be set again afterwards, because the listener reference is cleared too.
        mMP = null;
        removeDecibelListener();
        HSounds.instance().setCurrentSongEligibleForMouthMovement(-1);
    }

    public void onResume(IContextRequester contextRequester) {
        mContextRequester = contextRequester;
        // A very large start value makes the first poll after resume see the position go back, for
        // example 5000 < 99999999, so the detector is relinked on that poll.
        mPrevMediaPlayerPosition = 99999999;
        startDelayedMediaPlayerCheck();
    }

    public void onPause(IContextRequester contextRequester) {
        // This only stops polling and resets the position; the context requester, listener and
        // link stay in place.
        stopDelayedMediaPlayerCheck();
    }

    public void onDestroy(IContextRequester contextRequester) {
        // The pending poll is not removed here, but its next run finds no context requester and
        // stops.
        mContextRequester = null;
        removeDecibelListener();
    }

    public void setDecibelListener(IMPDecibelListener dbListener) {
        // The same listener, compared with equals, is ignored so the detector is not relinked. A
        // first or different listener replaces the old one and triggers a link.
        if (mDbListener != null) {
            if (mDbListener.equals(dbListener)) {
                return;
            }
        }

        mDbListener = dbListener;
        linkMediaPlayerToDecibelListener();
    }

    public void removeDecibelListener() {
        // The detector object is kept, so a later link reuses it after release.
        mDbListener = null;

        if (mDecibelDetector != null) {
            mDecibelDetector.release();
        }
    }

    public void setContextRequester(IContextRequester contextRequester) {
        mContextRequester = contextRequester;
    }


    public void removeContextRequester() {
        mContextRequester = null;
    }

    /********************************************************
     * private methods
     ********************************************************/

    private void linkMediaPlayerToDecibelListener() {

        System.out.println("wth MSoundPlayback.onNewDecibelDetected :: MSoundPlayback.linkMediaPlayerToDecibelListener 1");

        Context ctx = null;

        if (mContextRequester != null) {

            System.out.println("wth MSoundPlayback.onNewDecibelDetected :: MSoundPlayback.linkMediaPlayerToDecibelListener 2.1");
            ctx = mContextRequester.requestContext();

        }


        System.out.println("wth MSoundPlayback.onNewDecibelDetected :: MSoundPlayback.linkMediaPlayerToDecibelListener 2.2:" + mDecibelDetector);
        System.out.println("wthMSoundPlayback.onNewDecibelDetected :: MSoundPlayback.linkMediaPlayerToDecibelListener 2.3:" + mMP);
        System.out.println("wth MSoundPlayback.onNewDecibelDetected :: MSoundPlayback.linkMediaPlayerToDecibelListener 2.4:" + HSounds.instance().isCurrentSongPlayingEligibleForMouthMovement());

        // All four conditions must hold: a detector, a player, a context and an eligible song.
        // Otherwise the detector keeps whatever state it had.
        if (mDecibelDetector != null && mMP != null && ctx != null && HSounds.instance().isCurrentSongPlayingEligibleForMouthMovement()) {
            System.out.println("wth MSoundPlayback.onNewDecibelDetected :: MSoundPlayback.linkMediaPlayerToDecibelListener 3");
            try {
                mDecibelDetector.link((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE), mMP);
            } catch (SingletonDataUnavailable ex) {
                System.out.println("wth MSoundPlayback.onNewDecibelDetected :: MSoundPlayback.linkMediaPlayerToDecibelListener 4");
            }
        }
    }

    private void startDelayedMediaPlayerCheck() {
        UDebug.log("DB::start delayed media player check 1");
        // Clearing first keeps a single poll pending; the stored position is kept for that poll.
        mHandler.removeCallbacks(mRunnable);
        if (HSounds.instance().isCurrentSongPlayingEligibleForMouthMovement()) {
            UDebug.log("DB::start delayed media player check 2");
            // Polls every 2000 ms. Nothing is scheduled while the current song is ineligible,
            // which also ends the poll loop.
            mHandler.postDelayed(mRunnable, 2000);
        }
    }

    private void stopDelayedMediaPlayerCheck() {
        mHandler.removeCallbacks(mRunnable);
        mPrevMediaPlayerPosition = 0;
    }
}
