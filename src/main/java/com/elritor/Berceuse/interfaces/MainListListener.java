/*
 * Callbacks keyed by list position; only onPlay returns a value, a boolean, and onRefreshList
 * takes no position.
 */
package com.elritor.Berceuse.interfaces;

public interface MainListListener {
	public boolean onPlay(int position);
	public void onStop(int position);
	public void onViewClicked(int position);
	public void onButtonClicked(int position);
	public void onRefreshList();
}
