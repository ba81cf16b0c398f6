/*
 * Callbacks that tell a listener when a MediaPlayer is created and when it is destroyed.
 */
package com.elritor.Berceuse.nightlights.sound.interfaces;

import android.media.MediaPlayer;

public interface IMSoundPlayback {
    public void onMediaPlayerCreated(MediaPlayer player);
    public void onMediaPlayerDestroyed(MediaPlayer player);
}
