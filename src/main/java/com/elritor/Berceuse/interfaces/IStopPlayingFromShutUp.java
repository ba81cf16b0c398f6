/*
 * One callback that takes a boolean isAlarm, for implementers to stop playing.
 */
package com.elritor.Berceuse.interfaces;

public interface IStopPlayingFromShutUp {
	public void onStopPlayingShutUp(boolean isAlarm);
}
