/*
 * Plays a sound by itself when the measured sound level crosses a threshold. Start begins
 * RecordSound's level check, whose UpdateRecording callbacks turn each level into a progress
 * value, show it on the bar and compare it with SEEK_BAR_THRESHOLD_DB. Above the threshold and
 * with none of its own sounds playing, it runs the base search (random or wheel), plays the first
 * source found through PlaySound and tells the listener. Before each play it calls the stop
 * listener with true. OnStopPlaying clears the playing flag so the next loud update can trigger
 * again, and Stop ends both recording and playback.
 */
package ShutUp;

import android.content.Context;
import android.widget.ProgressBar;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.interfaces.IStopPlayingFromShutUp;

import util.PlaySound;
import util.RecordSound;
import util.UDebug;

public class ShutUpAuto extends ShutUp implements RecordSound.RecordListener,
        PlaySound.PlayListener {

    /**
     * Static and set from outside, so every instance shares it; it is compared with the progress
     * value, not with the raw level.
     */
    public static int SEEK_BAR_THRESHOLD_DB;
    public static final int DECREMENT_DB_VALUE = 20;
    // Sound
    private PlaySound m_PlaySound = null;
    /**
     * Blocks new triggers while a sound started here is playing; set only when a source was found,
     * cleared by Start and OnStopPlaying.
     */
    private boolean m_SoundIsPlaying = false;
    private boolean m_IsStarted = false;
    // UI
    private ProgressBar m_ProgressBar = null;
    /**
     * When false the level is still checked against the threshold; only the bar stays unchanged.
     */
    private boolean m_ShouldRefreshProgressBar = true;

    private IShutUpAutoListener mCallback;
    public interface IShutUpAutoListener {
        void onShutUpDecibelThresholdExceeded();
    }

    public ShutUpAuto(Context ctx,
                      ProgressBar progressBar,
                      IShutUpAutoListener componentListener,
                      IStopPlayingFromShutUp stopPlaying) {
        super(ctx, stopPlaying);
        m_ProgressBar = progressBar;
        m_PlaySound = new PlaySound(ctx);

        mCallback = componentListener;
    }

    public void setBundleList(String[] bundleList) {
        mBundleContent = bundleList;
    }

    public void setBundleDescription(String[] bundle_description) {
        mBundleDescription = bundle_description;
    }

    public void setBundleTypes(String[] bundleTypes) {
        mBundleTypes = bundleTypes;
    }

    public void SetSoundChoice(int wheelChoice, int wheelCurrentItem, int currentPage) {
        mCurrentPage = currentPage;
        m_WheelChoice = wheelChoice;
        m_WheelCurrentItem = wheelCurrentItem;
    }

    public void Start() {
        UDebug.log("test ShutUpAuto.Start");

        // This instance receives UpdateRecording and OnStopRecording through the listener passed
        // here.
        RecordSound.GetInstance().StartRecordingFakeToCheckDb(this);
        m_SoundIsPlaying = false;
        m_IsStarted = true;
    }

    @Override
    public void Stop() {
        UDebug.log("test ShutUpAuto.Stop");
        UDebug.printStackTrace();

        // super.Stop clears the chosen resource and file before recording and playback are
        // stopped.
        super.Stop();

        if (RecordSound.GetInstance().IsRecording()) {
            RecordSound.GetInstance().StopRecordingFakeToCheckDb();
        }

        m_PlaySound.StopPlaying();

        m_IsStarted = false;
    }

    @Override
    public void OnStopRecording() {
        // Nothing to do au this point
    }

    @Override
    public void UpdateRecording(long duration, double dbRecording) {
        // The sign of the level is dropped: -50 gives 100 - 50 - 20 = 30, and a level above 80 in
        // size gives a negative value.
        int progress = 100 - Math.abs((int) dbRecording) - DECREMENT_DB_VALUE;

        if (m_ShouldRefreshProgressBar) {
            m_ProgressBar.setProgress(progress);
            m_ProgressBar.postInvalidate();
        }

        // When no source is found the flag stays false, so every later loud update searches again.
        if (progress > SEEK_BAR_THRESHOLD_DB && !m_SoundIsPlaying) {

            if (m_WheelChoice == R.id.button_random) {
                UDebug.log("test ------ DAMN 1 !");
                SearchSoundForRandom();
            } else {
                UDebug.log("test ------ DAMN 2 !");
                SearchSoundForBundleOrCustom(true);
            }

            UDebug.log("test ------ SHOULD PLAY FROM SOMEWHERE !");
            if (m_SoundToPlayResource != -1) {
                UDebug.log("test Play from resource");
                m_SoundIsPlaying = true;
                PlayFromResource();
            } else if (m_SoundToPlayFile != null) {
                UDebug.log("test Play from file");
                m_SoundIsPlaying = true;
                PlayFromFile();
            } else if (m_SoundToPlayUri != null) {
                UDebug.log("test Play from URI");
                m_SoundIsPlaying = true;
                PlayFromUri();
            }

            // The listener is told only when a sound actually started.
            if (mCallback != null) {
                if (m_SoundIsPlaying) {
                    mCallback.onShutUpDecibelThresholdExceeded();
                }
            }
        }
    }

    public boolean IsStarted() {
        return m_IsStarted;
    }

    public boolean isPlaying() {
        return m_SoundIsPlaying;
    }

    public void SetShouldRefreshProgressBar(boolean value) {
        m_ShouldRefreshProgressBar = value;
    }

    private void PlayFromResource() {
        stopPlayingShutUpManual();
        m_PlaySound.StartPlayingFromResource(m_Context, m_SoundToPlayResource, this);
    }

    private void PlayFromFile() {
        stopPlayingShutUpManual();
        m_PlaySound.StartPlayingFromFile(m_Context, m_SoundToPlayFile, this, 0);
    }

    private void PlayFromUri() {
        stopPlayingShutUpManual();
        m_PlaySound.StartPlayingFromUri(m_Context, m_SoundToPlayUri, this);
    }

    /**
     * Passes true; ShutUpManual passes false to the same listener when it starts a sound.
     */
    private void stopPlayingShutUpManual() {
        if (mStopPlaying != null) {
            mStopPlaying.onStopPlayingShutUp(true);
        }
    }

    @Override
    public void OnStopPlaying(PlaySound sound) {
        UDebug.log("test on stop playing");
        // Clearing this re-arms the threshold check in UpdateRecording.
        m_SoundIsPlaying = false;
    }

    @Override
    public void UpdatePlaying(long duration) {
    }
}
