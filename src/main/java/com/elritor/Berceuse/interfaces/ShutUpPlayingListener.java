/*
 * One no-argument callback, onSongFinished, which implementers receive when a song ends.
 */
package com.elritor.Berceuse.interfaces;

public interface ShutUpPlayingListener {
	public void onSongFinished();
}
