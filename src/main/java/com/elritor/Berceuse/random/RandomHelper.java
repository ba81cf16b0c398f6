/*
 * Starts random playback through one shared ShutUpManual in three modes: a chosen bundle page, the
 * custom list, or a page drawn at random. For bundle pages, initBundleRandomSongList loads the
 * page's content, description and type arrays from resources and marks a gifted song, then
 * getSongsStatus rewrites each type from purchase flags and from whether its mp3 file is on disk
 * before handing the types to the manual. The play methods stop the manual and start it with a
 * mode and page, and set a flag that only stopPlay clears.
 */
package com.elritor.Berceuse.random;

import ShutUp.ShutUpManual;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.analytics.HGoogleAnalytics;
import com.elritor.Berceuse.iab.constants.CSkus;
import com.elritor.Berceuse.interfaces.IStopPlayingFromShutUp;
import com.elritor.Berceuse.interfaces.ShutUpPlayingListener;
import com.elritor.Berceuse.interfaces.SongSelectedListener;

import java.io.File;

import system.booster.HGifts;

import util.UPersistent;

public class RandomHelper {


    /**
     * Mode values given to ShutUpManual.Start as its second argument.
     */
    private static final int BUNDLE = 0;
    private static final int CUSTOM = 1;
    private static final int ALL = 2;
    /**
     * Created once by getInstance; later calls return it unchanged.
     */
    private static RandomHelper INSTANCE;
    private static final String TAG = "RandomHelper";
    private ShutUpManual mShutUpManual;
    private Context mCtx;
    private IStopPlayingFromShutUp mStopPlayingListener;
    /**
     * Set true by each play method and cleared only by stopPlay, so it stays true after playback
     * ends in any other way.
     */
    private boolean mIsRandomPlaying = false;

    private RandomHelper(Context context, SongSelectedListener songSelectedListener, ShutUpPlayingListener shutUpPlayingListener, IStopPlayingFromShutUp stopPlayingListener) {
        mCtx = context;
        mStopPlayingListener = stopPlayingListener;
        // The stop listener goes to the manual's constructor, while the song-selected and playing
        // listeners are attached afterwards through setters.
        mShutUpManual = new ShutUpManual(mCtx, mStopPlayingListener);
        mShutUpManual.setSongSelectedListener(songSelectedListener);
        mShutUpManual.setShutUpPlayingListener(shutUpPlayingListener);
    }

    /**
     * Synchronized so two threads cannot both create the instance; the context and listeners of
     * the first call are kept and those passed later are ignored.
     */
    public synchronized static RandomHelper getInstance(Context context, SongSelectedListener songSelectedListener,
    ShutUpPlayingListener shutUpPlayingListener, IStopPlayingFromShutUp stopPlayingListener) {
        if (INSTANCE == null) {
            INSTANCE = new RandomHelper(context, songSelectedListener, shutUpPlayingListener, stopPlayingListener);
        }
        return INSTANCE;
    }

    public boolean isRandomPlaying() {
        return mIsRandomPlaying;
    }

    public void randomPlayBundleSong(int pos) {
        // The lists must be pushed to the manual before Start; the boolean result is ignored here,
        // so playback starts even when no file of the page is on disk.
        initBundleRandomSongList(pos);
        playBundleRandomSong(pos);
        HGoogleAnalytics.getInstance(mCtx).trackEvent(HGoogleAnalytics.CATEGORY_ALEATORIE, HGoogleAnalytics.ALEATORIE_ACTION_RANDOM_PLAY_LIBRARY, HGoogleAnalytics.LABEL);
    }

    public void randomPlayCustomSong() {
        // No bundle lists are loaded on this path, so the manual keeps whatever arrays the last
        // bundle initialisation gave it.
        playCustomRandomSong();
        HGoogleAnalytics.getInstance(mCtx).trackEvent(HGoogleAnalytics.CATEGORY_ALEATORIE, HGoogleAnalytics.ALEATORIE_ACTION_RANDOM_PLAY_PERSO, HGoogleAnalytics.LABEL);
    }

    public void randomPlayAll() {
        int res;
        do {
            // Draws a page index, and each draw reloads that page's arrays into the manual.
            int randomPage = util.Math.RandomInt(0, 5);
            Log.e(TAG, "--randomPage: " + randomPage);
            // res is 0 when the drawn page has at least one playable file, which ends the loop;
            // otherwise another page is drawn.
            res = initBundleRandomSongList(randomPage) ? 0 : 1;
            if (res == 0) {
                // Page 2 always reports success, so the loop ends once page 2 is drawn even if no
                // other page has a file on disk.
                playAllRandomSong(randomPage);
            }
        } while (res != 0);
    }

    /**
     * Loads the content, description and type arrays for pages 0 to 5 and pushes them to the
     * manual. It returns true when a song file of that page is on disk, and always true for page
     * 2. Any other position sets nothing and returns false.
     */
    public boolean initBundleRandomSongList(int position) {
        boolean hasRadioSong = false;
        // Book choosed : 0 => Lullabies EN, 1 => Lullabies JP, 2 => Melody, 3 => Lullabies FR, 4 => Sounds, 5 => Lullabies Classics
        switch (position) {
            // Lullabies EN
            case 0:
                String[] bundleContentEN = mCtx.getResources().getStringArray(R.array.bundle_content_english_lullabies);
                String[] bundleDescriptionEN = mCtx.getResources().getStringArray(R.array.bundle_description_english_lullabies);
                String[] bundelTypeEN = mCtx.getResources().getStringArray(R.array.bundle_type_english_lullabies);
                mShutUpManual.setBundleList(bundleContentEN);
                mShutUpManual.setBundleDescription(bundleDescriptionEN);

                // A gift unlock turns the song at the shared booster slot into BOOSTER, so
                // getSongsStatus checks whether its file is on disk.
                if (HGifts.getInstance(mCtx).isEnglishLullabie()) {
                    bundelTypeEN[AMain.BOOSTER_SONG_POSITION] = "BOOSTER";
                }
                // The last argument is the page. getSongsStatus picks the file prefix from it.
                hasRadioSong = getSongsStatus(bundelTypeEN, CSkus.INAPPS_IDS_ENGLISH_LULLABIES, 0);
                break;
            // Lullabies JP
            case 1:
                String[] bundleContentJP = mCtx.getResources().getStringArray(R.array.bundle_content_japanese_lullabies);
                String[] bundleDesriptionJP = mCtx.getResources().getStringArray(R.array.bundle_description_japanese_lullabies);
                String[] bundelTypeJP = mCtx.getResources().getStringArray(R.array.bundle_type_japanese_lullabies);
                mShutUpManual.setBundleList(bundleContentJP);
                mShutUpManual.setBundleDescription(bundleDesriptionJP);

                if (HGifts.getInstance(mCtx).isJapaneseLullabie()) {
                    bundelTypeJP[AMain.BOOSTER_SONG_POSITION] = "BOOSTER";
                }
                hasRadioSong = getSongsStatus(bundelTypeJP, CSkus.INAPPS_IDS_JAPANESE_LULLABIES, 1);
                break;
            // Melody
            case 2:
                String[] bundleContentMelody = mCtx.getResources().getStringArray(R.array.bundle_content_melody);
                String[] bundleDescriptionMelody = mCtx.getResources().getStringArray(R.array.bundle_description_melody);
                String[] bundelTypeMelody = mCtx.getResources().getStringArray(R.array.bundle_type_melody);
                mShutUpManual.setBundleList(bundleContentMelody);
                mShutUpManual.setBundleDescription(bundleDescriptionMelody);

                // Melody has no in-app ids and its result is ignored; it still sets the manual's
                // types and marks songs whose files exist.
                getSongsStatus(bundelTypeMelody, null, 2);
                hasRadioSong = true;
                break;
            // Lullabies FR
            case 3:
                String[] bundleContentFR = mCtx.getResources().getStringArray(R.array.bundle_content_french_lullabies);
                String[] bundleDescriptionFR = mCtx.getResources().getStringArray(R.array.bundle_description_french_lullabies);
                String[] bundelTypeFR = mCtx.getResources().getStringArray(R.array.bundle_type_french_lullabies);
                mShutUpManual.setBundleList(bundleContentFR);
                mShutUpManual.setBundleDescription(bundleDescriptionFR);

                if (HGifts.getInstance(mCtx).isFrenchLullabie()) {
                    bundelTypeFR[AMain.BOOSTER_SONG_POSITION] = "BOOSTER";
                }
                hasRadioSong = getSongsStatus(bundelTypeFR, CSkus.INAPPS_IDS_FRENCH_LULLABIES, 3);
                break;
            // Sounds : white noises + natures
            case 4:
                String[] bundleContentWN = mCtx.getResources().getStringArray(R.array.bundle_content_white_noises);
                String[] bundleDescriptionWN = mCtx.getResources().getStringArray(R.array.bundle_description_white_noises);
                String[] bundelTypeWN = mCtx.getResources().getStringArray(R.array.bundle_type_white_noises);
                mShutUpManual.setBundleList(bundleContentWN);
                mShutUpManual.setBundleDescription(bundleDescriptionWN);

                if (HGifts.getInstance(mCtx).isWhiteNoise()) {
                    bundelTypeWN[AMain.BOOSTER_SONG_POSITION] = "BOOSTER";
                }
                hasRadioSong = getSongsStatus(bundelTypeWN, CSkus.INAPPS_IDS_WHITE_NOISES, 4);
                break;
            // Lullabies Classic
            case 5:
                String[] bundleContentLC = mCtx.getResources().getStringArray(R.array.bundle_content_classic);
                String[] bundleDescriptionLC = mCtx.getResources().getStringArray(R.array.bundle_description_classic);
                String[] bundelTypeLC = mCtx.getResources().getStringArray(R.array.bundle_type_classic);
                mShutUpManual.setBundleList(bundleContentLC);
                mShutUpManual.setBundleDescription(bundleDescriptionLC);

                if (HGifts.getInstance(mCtx).isClassic()) {
                    bundelTypeLC[AMain.BOOSTER_SONG_POSITION] = "BOOSTER";
                }
                hasRadioSong = getSongsStatus(bundelTypeLC, CSkus.INAPPS_IDS_CLASSIC, 5);
                break;
        }
        return hasRadioSong;
    }

    /**
     * Mutates bundelType in place and always passes it to the manual, even when it returns false.
     * inappIds is read in parallel with bundelType, so it must be no longer than bundelType, and
     * bundlePosition must be 0 to 5 or cacheFile stays null when exists() is called on it.
     */
    private boolean getSongsStatus(String[] bundelType, String[] inappIds, int bundlePosition) {

        // Purchased items become playable (album or download)
        if (inappIds != null && inappIds.length > 0) {
            for (int i = 0; i < inappIds.length; i++) {
                // A stored true flag under the in-app id means the item was bought.
                if (UPersistent.getBoolean(mCtx, inappIds[i], false)) {
                    // ALBUMTOBUY becomes ALBUM, and any other purchased type, BOOSTER included,
                    // becomes DOWNLOAD.
                    if (bundelType[i].equals("ALBUMTOBUY")) {
                        bundelType[i] = "ALBUM";
                    } else {
                        bundelType[i] = "DOWNLOAD";
                    }
                }
            }
        }

        boolean isRadioSong = false;
        for (int i = 0; i < bundelType.length; i++) {
            // Only DOWNLOAD and BOOSTER entries are checked against disk; ALBUM and other types
            // keep their value.
            if (bundelType[i].equals("DOWNLOAD") || bundelType[i].equals("BOOSTER")) {
                // Used only by the melody case, numbering from one: i = 0 gives "01".
                String number = String.format("%02d", i + 1);

                File cacheFile = null;

                switch (bundlePosition) {
                    // Lullabies EN
                    case 0:
                        // Other pages number files from i - 1, so i = 1 gives "00" and i = 3 gives
                        // "02".
                        String bundleEN = String.format("%02d", i - 1);
                        // Build.VERSION.SDK is a string, parsed here; below API level 15 the file
                        // is looked for in the cache directory, otherwise in the app's files
                        // directory.
                        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            cacheFile = new File(mCtx.getCacheDir().getAbsolutePath() + File.separator + "lullaby_en_" + "00_" + bundleEN + ".mp3");
                        } else {
                            cacheFile = new File(mCtx.getFilesDir().getAbsolutePath() + File.separator + "lullaby_en_" + "00_" + bundleEN + ".mp3");
                        }
                        break;
                    // Lullabies JP
                    case 1:
                        String bundleJP = String.format("%02d", i - 1);
                        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            cacheFile = new File(mCtx.getCacheDir().getAbsolutePath() + File.separator + "lullaby_jp_" + "00_" + bundleJP + ".mp3");
                        } else {
                            cacheFile = new File(mCtx.getFilesDir().getAbsolutePath() + File.separator + "lullaby_jp_" + "00_" + bundleJP + ".mp3");
                        }
                        break;
                    // Melody
                    case 2:
                        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            // Unlike the other pages, the melody file name uses the i + 1 number,
                            // e.g. music_00_01.mp3 for i = 0.
                            cacheFile = new File(mCtx.getCacheDir().getAbsolutePath() + File.separator + "music_00_" + number + ".mp3");
                        } else {
                            cacheFile = new File(mCtx.getFilesDir().getAbsolutePath() + File.separator + "music_00_" + number + ".mp3");
                        }
                        break;
                    // Lullabies FR
                    case 3:
                        String bundleFR = String.format("%02d", i - 1);
                        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            // The French file prefix has no language code, unlike the English and
                            // Japanese ones.
                            cacheFile = new File(mCtx.getCacheDir().getAbsolutePath() + File.separator + "lullaby_" + "00_" + bundleFR + ".mp3");
                        } else {
                            cacheFile = new File(mCtx.getFilesDir().getAbsolutePath() + File.separator + "lullaby_" + "00_" + bundleFR + ".mp3");
                        }
                        break;
                    // Sounds
                    case 4:
                        String bundleSnd = String.format("%02d", i - 1);
                        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            // Sound files use the noise_ prefix.
                            cacheFile = new File(mCtx.getCacheDir().getAbsolutePath() + File.separator + "noise_" + "00_" + bundleSnd + ".mp3");
                        } else {
                            cacheFile = new File(mCtx.getFilesDir().getAbsolutePath() + File.separator + "noise_" + "00_" + bundleSnd + ".mp3");
                        }
                        break;
                    // Lullabies Classic
                    case 5:
                        String bundleLC = String.format("%02d", i - 1);
                        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            // Classic files use the classic_ prefix.
                            cacheFile = new File(mCtx.getCacheDir().getAbsolutePath() + File.separator + "classic_" + "00_" + bundleLC + ".mp3");
                        } else {
                            cacheFile = new File(mCtx.getFilesDir().getAbsolutePath() + File.separator + "classic_" + "00_" + bundleLC + ".mp3");
                        }
                        break;
                }
                if (cacheFile.exists()) {
                    // A file on disk makes the song DOWNLOADED, and one such song makes the whole
                    // page report true.
                    bundelType[i] = "DOWNLOADED";
                    isRadioSong = true;
                }
            }
        }
        // The manual receives the rewritten types on every call.
        mShutUpManual.setBundleTypes(bundelType);
        return isRadioSong;
    }

    /**
     * Start's second argument selects the mode. It is BUNDLE with the page here, CUSTOM with page 0
     * for custom play, and ALL with the drawn page for play-all.
     */
    private void playBundleRandomSong(int bundlePlayingId) {
        // Stop is called before every Start.
        mShutUpManual.Stop();
        // Here the page index is the third argument of Start.
        mShutUpManual.Start(R.id.button_random, BUNDLE, bundlePlayingId);
        mIsRandomPlaying = true;
    }

    private void playCustomRandomSong() {
        mShutUpManual.Stop();
        // Custom mode always passes page 0.
        mShutUpManual.Start(R.id.button_random, CUSTOM, 0);
        mIsRandomPlaying = true;
    }

    private void playAllRandomSong(int randomPage) {
        mShutUpManual.Stop();
        // The page drawn in randomPlayAll is passed so the manual plays from the lists just loaded
        // for it.
        mShutUpManual.Start(R.id.button_random, ALL, randomPage);
        mIsRandomPlaying = true;
    }

    public void stopPlay() {
        // The flag is cleared before the manual is stopped.
        mIsRandomPlaying = false;
        mShutUpManual.Stop();
    }
}
