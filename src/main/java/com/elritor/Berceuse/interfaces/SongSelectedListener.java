/*
 * One callback that receives an album index and a song index within that album.
 */
package com.elritor.Berceuse.interfaces;

public interface SongSelectedListener {
	public void onSongSelected(int indexAlbum, int indexSong);
}
