/*
 * Picks one sound to play from the current wheel selection and stores it as a raw resource id, a
 * File or a Uri, for subclasses to play. Subclasses fill the bundle arrays and the wheel fields,
 * then call SearchSoundForRandom or SearchSoundForBundleOrCustom. They then test the resource
 * first (-1 meaning none), then the file, then the Uri. Bundle entries typed "PLAY" map to raw
 * resources named music_00_NN, and "DOWNLOADED" entries map to mp3 files in the app's cache or
 * files directory chosen by page. Custom entries come from the static arrays in AMain through
 * FileStorage, and random picks are reported to the SongSelectedListener.
 */
package ShutUp;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.interfaces.IStopPlayingFromShutUp;
import com.elritor.Berceuse.interfaces.SongSelectedListener;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HSounds;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import util.FileStorage;
import util.UDebug;

public abstract class ShutUp {
    private static final String TAG = "ShutUp";

    // Random song sources
    private static final int BUNDLE = 0;
    /**
     * In random mode m_WheelCurrentItem holds one of these values rather than a song index, and
     * SearchSoundForRandom switches on it to choose the source.
     */
    private static final int CUSTOM = 1;
    private static final int ALL = 2;

    /**
     * Set by subclasses before any search. mBundleTypes is read at the wheel item's index, and
     * getRandomBundleSong uses mBundleContent's length as the range of its 1-based pick.
     */
    protected String[] mBundleContent;
    protected String[] mBundleDescription;
    protected String[] mBundleTypes;

    // Sound
    protected int m_SoundToPlayResource = -1;
    /**
     * At most the first non-empty source is played, in the order resource, file, Uri, so a
     * resource id other than -1 wins over the other two.
     */
    protected File m_SoundToPlayFile = null;
    protected Uri m_SoundToPlayUri = null;
    /**
     * Called by subclasses just before they start a sound, with a flag telling which mode is
     * starting.
     */
    protected IStopPlayingFromShutUp mStopPlaying;

    // Context
    protected Context m_Context = null;

    // Choice
    protected int m_WheelChoice = R.id.button_bundle;
    /**
     * In bundle or custom mode this is the index into the type and content arrays; in random mode
     * it is BUNDLE, CUSTOM or ALL.
     */
    protected int m_WheelCurrentItem = 0;
    /**
     * Page 2 (melody files) until a page is chosen.
     */
    protected int mCurrentPage = 2;


    public ShutUp(Context ctx, IStopPlayingFromShutUp stopListener) {
        m_Context = ctx;
        mStopPlaying = stopListener;
    }

    /**
     * Clears the resource and file choices; each search method also resets all three sources
     * before choosing.
     */
    protected void Stop() {
        m_SoundToPlayResource = -1;
        m_SoundToPlayFile = null;
    }

    /**
     * Told the source type and 0-based index of each song picked at random; wheel picks are not
     * reported.
     */
    private SongSelectedListener mSongSelectedListener;

    public void setSongSelectedListener(SongSelectedListener listener) {
        mSongSelectedListener = listener;
    }

    /**
     * Leaves all three sources cleared when nothing matches. For bundle choices mBundleTypes must
     * be set and hold m_WheelCurrentItem as a valid index. Only when auto is true are downloaded
     * lullabies marked as eligible for mouth movement.
     */
    protected void SearchSoundForBundleOrCustom(boolean auto) {
        m_SoundToPlayResource = -1;
        m_SoundToPlayFile = null;
        m_SoundToPlayUri = null;

        if (mBundleTypes != null) {
            for (String bundleType : mBundleTypes) {
                UDebug.log("BUNDLE TYPE :: " + bundleType);
            }
        }

        UDebug.log("BUNDLE TYPE :: AMain.bundle_type_downloaded :: DOWNLOADED");
        UDebug.log("BUNDLE TYPE :: m_WheelCurrentItem :: " + m_WheelCurrentItem);

        // Any wheel choice other than bundle or custom leaves every source cleared.
        switch (m_WheelChoice) {
            case R.id.button_bundle:
                if (mBundleTypes[m_WheelCurrentItem].equals("PLAY")) {
                    // On every page, as in random play: item 3 gives "music_00_04".
                    int id = m_WheelCurrentItem + 1;
                    String number = String.format("%02d", id);
                    m_SoundToPlayResource = m_Context.getResources().getIdentifier("music_00_" + number,
                            "raw", m_Context.getPackageName());
                } else if (mBundleTypes[m_WheelCurrentItem].equals("DOWNLOADED")) {
                    // number (item + 1) is used only by the melody page; the other pages name
                    // files by item - 1.
                    int id = m_WheelCurrentItem + 1;
                    String number = String.format("%02d", id);
                    String fileName = "";
                    // Page index selects the downloaded file family
                    switch (mCurrentPage) {
                        case 0:
                            if (auto) {
                                HSounds.instance().setCurrentSongEligibleForMouthMovement(m_WheelCurrentItem - 1 + 0);
                            }
                            String number1 = String.format("%02d", m_WheelCurrentItem - 1);
                            fileName = File.separator + "lullaby_en_" + "00_" + number1 + ".mp3";
                            break;
                        case 1:
                            // Pages 0, 1 and 3 offset the mouth-movement id by 0, 100 and 300:
                            // item 5 on page 1 gives id 104 and the file "/lullaby_jp_00_04.mp3".
                            if (auto) {
                                HSounds.instance().setCurrentSongEligibleForMouthMovement(m_WheelCurrentItem - 1 + 100);
                            }
                            number1 = String.format("%02d", m_WheelCurrentItem - 1);
                            fileName = File.separator + "lullaby_jp_" + "00_" + number1 + ".mp3";
                            break;
                        case 2:
                            Log.d(TAG, "MELODY_PAGE");
                            // Melody files are named by item + 1: item 5 gives "music_00_06.mp3".
                            fileName = File.separator + "music_00_" + number + ".mp3";
                            break;
                        case 3:
                            if (auto) {
                                HSounds.instance().setCurrentSongEligibleForMouthMovement(m_WheelCurrentItem - 1 + 300);
                            }
                            number1 = String.format("%02d", m_WheelCurrentItem - 1);
                            fileName = File.separator + "lullaby_" + "00_" + number1 + ".mp3";
                            break;
                        case 4:
                            number1 = String.format("%02d", m_WheelCurrentItem - 1);
                            fileName = File.separator + "noise_" + "00_" + number1 + ".mp3";
                            break;
                        case 5:
                            number1 = String.format("%02d", m_WheelCurrentItem - 1);
                            fileName = File.separator + "classic_" + "00_" + number1 + ".mp3";
                            break;
                    }
                    UDebug.log("START PLAYING :: SearchSoundForBundleOrCustom :: fileName = " + fileName);
                    // Build.VERSION.SDK is the API level as a string. Below level 15 the file is
                    // looked up in the cache directory, otherwise in the files directory.
                    // getRandomBundleSong makes the same split, so both paths must be changed
                    // together.
                    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        m_SoundToPlayUri = Uri.parse(m_Context.getCacheDir().getAbsolutePath() + fileName);
                    } else {
                        m_SoundToPlayUri = Uri.parse(m_Context.getFilesDir().getAbsolutePath() + fileName);
                    }
                }

                break;
            case R.id.button_custom:
                // A null or empty custom list leaves every source cleared without any message.
                if (AMain.m_ContentCustom != null && AMain.m_ContentCustom.length > 0) {
                    try {
                        FileStorage fs = FileStorage.getInstance(m_Context);
                        if (fs.IsSdCardMounted()) {
                            // "PLAY" entries are kept as a File and "IMPORTED" entries as a Uri of
                            // the same file; any other type selects nothing.
                            if (AMain.m_CustomTypes[m_WheelCurrentItem].equals("PLAY")) {
                                m_SoundToPlayFile = fs.GetFile(AMain.m_ContentCustom[m_WheelCurrentItem]);
                            } else if (AMain.m_CustomTypes[m_WheelCurrentItem].equals("IMPORTED")) {
                                m_SoundToPlayUri = Uri.fromFile(fs.GetFile(AMain.m_ContentCustom[m_WheelCurrentItem]));
                            }
                        } else {
                            Toast.makeText(m_Context, R.string.sd_card_not_mounted, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(m_Context, "Couldn't create record directory!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Returns before clearing anything unless the random button is chosen, so an earlier choice
     * stays in place. An item outside BUNDLE, CUSTOM and ALL leaves every source cleared.
     */
    protected void SearchSoundForRandom() {
        if (m_WheelChoice != R.id.button_random) {
            return;
        }

        m_SoundToPlayResource = -1;
        m_SoundToPlayFile = null;
        m_SoundToPlayUri = null;

        switch (m_WheelCurrentItem) {
            case BUNDLE:
                getRandomBundleSong();
                break;
            case CUSTOM:
                getRandomCustomSong();
                break;
            case ALL:
                getRandomAllSong();
                break;
        }
    }

    /**
     * Does not clear the sources itself; SearchSoundForRandom clears them before calling.
     * randomNumber is a 1-based index into mBundleTypes.
     */
    public void getRandomBundleSong() {

        int length = mBundleContent.length;
        String number = "";
        int randomNumber = 0;
        // Reported type for downloaded songs: the page number for pages 0 to 5 (page 1 keeps this
        // initial 1), -1 for any other page; "PLAY" songs always report 2.
        int type = 1;
        // With no playable or downloaded song there is nothing to pick, and every source stays
        // cleared.
        List<String> types = Arrays.asList(mBundleTypes);
        // This guard lets the retry loop below stop, because at least one entry qualifies.
        if (!types.contains("PLAY") && !types.contains("DOWNLOADED")) {
            return;
        }
        // Retry until the picked song is playable or downloaded
        while (true) {
            randomNumber = util.Math.RandomInt(1, length);
            if (mBundleTypes[randomNumber - 1].equals("DOWNLOADED") || mBundleTypes[randomNumber - 1].equals("PLAY")) {
                number = String.format("%02d", randomNumber);
                break;
            }
        }
        String fileName = "";
        if (mBundleTypes[randomNumber - 1].equals("PLAY")) {
            m_SoundToPlayResource = m_Context.getResources().getIdentifier("music_00_" + number,
                    "raw", m_Context.getPackageName());

            if (mSongSelectedListener != null) {
                mSongSelectedListener.onSongSelected(2, randomNumber - 1);
            }

        } else if (mBundleTypes[randomNumber - 1].equals("DOWNLOADED")) {

            number = String.format("%02d", randomNumber);
            switch (mCurrentPage) {
                case 0:
                    // randomNumber - 2 equals item - 1 in the wheel path: randomNumber 4 is item
                    // 3, and on page 0 it gives "/lullaby_en_00_02.mp3".
                    String number1 = String.format("%02d", randomNumber - 2);
                    fileName = File.separator + "lullaby_en_" + "00_" + number1 + ".mp3";
                    type = 0;
                    break;
                case 1:
                    number1 = String.format("%02d", randomNumber - 2);
                    fileName = File.separator + "lullaby_jp_" + "00_" + number1 + ".mp3";
                    break;
                case 2:
                    // The melody page keeps randomNumber itself, matching item + 1 in the wheel
                    // path: randomNumber 6 gives "/music_00_06.mp3".
                    fileName = File.separator + "music_00_" + number + ".mp3";
                    type = 2;
                    break;
                case 3:
                    number1 = String.format("%02d", randomNumber - 2);
                    fileName = File.separator + "lullaby_" + "00_" + number1 + ".mp3";
                    type = 3;
                    break;
                case 4:
                    number1 = String.format("%02d", randomNumber - 2);
                    fileName = File.separator + "noise_" + "00_" + number1 + ".mp3";
                    type = 4;
                    break;
                case 5:
                    number1 = String.format("%02d", randomNumber - 2);
                    fileName = File.separator + "classic_" + "00_" + number1 + ".mp3";
                    type = 5;
                    break;
                default:
                    type = -1;
                    break;
            }

            if (mSongSelectedListener != null) {
                mSongSelectedListener.onSongSelected(type, randomNumber - 1);
            }

            if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                m_SoundToPlayUri = Uri.parse(m_Context.getCacheDir().getAbsolutePath() + fileName);
            } else {
                m_SoundToPlayUri = Uri.parse(m_Context.getFilesDir().getAbsolutePath() + fileName);
            }
        }
    }

    /**
     * Picks a 1-based index into AMain's custom arrays; with a null or empty list nothing is set
     * and nothing is reported.
     */
    public void getRandomCustomSong() {
        int length = AMain.m_ContentCustom != null ? AMain.m_ContentCustom.length : 0;
        if (AMain.m_ContentCustom != null && AMain.m_ContentCustom.length > 0) {
            int randomNumber = util.Math.RandomInt(1, length);
            try {
                FileStorage fs = FileStorage.getInstance(m_Context);
                if (fs.IsSdCardMounted()) {
                    if (AMain.m_CustomTypes[randomNumber - 1].equals("PLAY")) {
                        m_SoundToPlayFile = fs.GetFile(AMain.m_ContentCustom[randomNumber - 1]);
                    } else if (AMain.m_CustomTypes[randomNumber - 1].equals("IMPORTED")) {
                        m_SoundToPlayUri = Uri.fromFile(fs.GetFile(AMain.m_ContentCustom[randomNumber - 1]));
                    }
                    // Reports type 6 whenever the card is mounted, even when the entry is neither
                    // "PLAY" nor "IMPORTED" and no source was set.
                    if (mSongSelectedListener != null) {
                        mSongSelectedListener.onSongSelected(6,
                                randomNumber - 1);
                    }
                } else {
                    Toast.makeText(m_Context, R.string.sd_card_not_mounted, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(m_Context, "Couldn't create record directory!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Draws BUNDLE or CUSTOM; a CUSTOM draw falls back to a bundle song when there are no custom
     * songs.
     */
    public void getRandomAllSong() {
        int randomNumber = util.Math.RandomInt(BUNDLE, CUSTOM);
        if (randomNumber == BUNDLE) {
            getRandomBundleSong();
        } else if (AMain.m_ContentCustom != null && AMain.m_ContentCustom.length > 0) {
            getRandomCustomSong();
        } else {
            getRandomBundleSong();
        }
    }

}
