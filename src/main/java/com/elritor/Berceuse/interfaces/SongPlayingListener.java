/*
 * One callback that receives indexAdapter, an int position, while a song plays.
 */
package com.elritor.Berceuse.interfaces;

public interface SongPlayingListener {
	public void onSongPlaying(int indexAdapter);
}
