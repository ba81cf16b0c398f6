/*
 * Holds the shared sound list and tracks which sound is playing, so the mouth animation can tell
 * when to stay still. setCurrentSongEligibleForMouthMovement records the playing sound id and
 * whether it is eligible; shouldMuteMouth looks that sound up and checks the playback time against
 * its mute_mouth zones. setValues only stores the list, since sort and syncWithResources do
 * nothing here.
 */
package com.elritor.Berceuse.nightlights.jsondata.helpers;

import android.content.Context;

import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.jsondata.entities.EMuteMouth;
import com.elritor.Berceuse.nightlights.jsondata.entities.ESound;
import com.elritor.Berceuse.nightlights.jsondata.entities.ESounds;

import util.UDebug;

public class HSounds extends HJsonDataBase {
    private static HSounds mInstance;

    protected ESounds values;

    protected boolean mCurSongEligibleForMouthMovement = false;
    /**
     * -1 means no sound has been set.
     */
    protected int mCurSoundIdPlaying = -1;


    /**
     * **************************************
     * Singleton pattern
     */
    private HSounds() {
    }

    public static HSounds instance() {
        if (mInstance == null) {
            mInstance = new HSounds();
        }
        return mInstance;
    }


    /**
     * **************************************
     * On process data
     */

    @Override
    protected void sort() throws SingletonDataUnavailable {
    }

    @Override
    protected void syncWithResources(Context context) {

    }


    /**
     * **************************************
     * Accessors
     */

    public void setValues(Context context, ESounds values) {
        this.values = values;
    }

    public ESounds getValues() throws SingletonDataUnavailable {
        if (this.values == null) {
            throw new SingletonDataUnavailable("values (sounds)");
        }
        return values;
    }


    /**
     * **************************************
     * Interface methods
     */

    public ESound getSoundById(int id) throws SingletonDataUnavailable {
        ESound res = null;
        // Returns the first sound with this id, or null when none matches.
        for (ESound curSound : getValues().getSounds()) {
            if (curSound.id == id) {
                res = curSound;
                break;
            }
        }
        return res;
    }


    /**
     * ================================================================
     * Mouth movement
     */

    public boolean shouldMuteMouth(long playlistMs) {
        boolean r = false;
        ESound curSong = null;
        try {
            // A missing sound list is printed and treated as no sound, so the result stays false.
            curSong = instance().getSoundById(mCurSoundIdPlaying);
        } catch (SingletonDataUnavailable e) {
            e.printStackTrace();
        }

        if (curSong != null && curSong.mute_mouth != null && curSong.mute_mouth.size() != 0) {
            // Negative playback times never mute the mouth.
            if (playlistMs >= 0) {
                for (EMuteMouth curZone : curSong.mute_mouth) {
                    // Zone bounds are exclusive: a zone from 1000 to 2000 mutes at 1500 but not at
                    // exactly 1000 or 2000.
                    if (curZone.start < playlistMs && playlistMs < curZone.end) {
                        r = true;
                        break;
                    }
                }
            }
        }
        return r;
    }

    public void setCurrentSongEligibleForMouthMovement(int soundId) {
        UDebug.log("DB::eligible soundId" + soundId);
        // Passing -1 clears eligibility; the id is stored either way.
        mCurSongEligibleForMouthMovement = soundId != -1;
        mCurSoundIdPlaying = soundId;
    }

    public boolean isCurrentSongPlayingEligibleForMouthMovement() {
        return mCurSongEligibleForMouthMovement;
    }
}
