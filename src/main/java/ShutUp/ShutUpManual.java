/*
 * Plays one chosen sound on demand. Start stores the wheel choice and page and creates a PlaySound
 * if none is held. It then runs the base search with auto false, so no mouth-movement marking, and
 * plays the first source found: resource, file, then Uri. Before playing it calls the stop
 * listener with false. The player is dropped on Stop or when playback ends, so the next Start
 * creates a new one, and the playing listener is told when a song finishes.
 */
package ShutUp;

import android.content.Context;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.interfaces.IStopPlayingFromShutUp;
import com.elritor.Berceuse.interfaces.ShutUpPlayingListener;

import util.PlaySound;
import util.UDebug;

public class ShutUpManual extends ShutUp implements PlaySound.PlayListener {

    private static final String TAG = "ShutUpManual";

    private PlaySound m_PlaySound;
    /**
     * Holds the same context as the base class field, set in the constructor.
     */
    private Context m_Context;

    private ShutUpPlayingListener mShutUpPlayingListener;

    public ShutUpManual(Context ctx, IStopPlayingFromShutUp stopListener) {
        super(ctx, stopListener);
        m_Context = ctx;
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

    public void setShutUpPlayingListener(ShutUpPlayingListener listener) {
        mShutUpPlayingListener = listener;
    }

    public void Start(int wheelChoice, int wheelCurrentItem, int currentPage) {
        mCurrentPage = currentPage;
        m_WheelChoice = wheelChoice;
        m_WheelCurrentItem = wheelCurrentItem;

        UDebug.log("START PLAYING :: 1");
        // Stop and OnStopPlaying set the player to null, so it is recreated here on the next
        // Start.
        if (m_PlaySound == null) {
            m_PlaySound = new PlaySound(m_Context);
        }

        UDebug.log("START PLAYING :: 2");
        if (m_WheelChoice == R.id.button_random) {
            UDebug.log("START PLAYING :: 3");
            SearchSoundForRandom();
        } else {
            UDebug.log("START PLAYING :: 4");
            SearchSoundForBundleOrCustom(false);
        }

        // When the search finds nothing, nothing is played and the stop listener is not called.
        if (m_SoundToPlayResource != -1) {
            UDebug.log("START PLAYING :: 5 | RESOURCES :: ");
            PlayFromResource();
        } else if (m_SoundToPlayFile != null) {
            UDebug.log("START PLAYING :: 6 | FILE :: " + m_SoundToPlayFile.getAbsolutePath());
            PlayFromFile();
        } else if (m_SoundToPlayUri != null) {
            UDebug.log("START PLAYING :: 7 | URI :: " + m_SoundToPlayUri);
            PlayFromUri();
        }
    }

    /**
     * Does not call super.Stop, so the chosen sources stay until the next search clears them.
     */
    @Override
    public void Stop() {
        if (m_PlaySound != null) {
            if (m_PlaySound.IsPlaying()) {
                m_PlaySound.StopPlaying();
            }
            m_PlaySound = null;
        }
    }

    private void PlayFromResource() {
        stopPlayingShutUpAuto();
        m_PlaySound.StartPlayingFromResource(m_Context, m_SoundToPlayResource, this);
    }

    private void PlayFromFile() {
        stopPlayingShutUpAuto();
        m_PlaySound.StartPlayingFromFile(m_Context, m_SoundToPlayFile, this, 0);
    }

    private void PlayFromUri() {
        stopPlayingShutUpAuto();
        m_PlaySound.StartPlayingFromUri(m_Context, m_SoundToPlayUri, this);
    }

    /**
     * Passes false; ShutUpAuto passes true to the same listener when it starts a sound.
     */
    private void stopPlayingShutUpAuto() {
        if (mStopPlaying != null) {
            mStopPlaying.onStopPlayingShutUp(false);
        }
    }

    @Override
    public void OnStopPlaying(final PlaySound sound) {
        if (mShutUpPlayingListener != null) {
            mShutUpPlayingListener.onSongFinished();
        }
        // Drops the player only when it is no longer playing, and Stop may already have set it to
        // null.
        if (m_PlaySound != null && !m_PlaySound.IsPlaying()) {
            m_PlaySound = null;
        }
    }

    @Override
    public void UpdatePlaying(long duration) {
    }

}
