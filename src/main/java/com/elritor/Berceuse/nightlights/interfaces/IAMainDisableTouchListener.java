/*
 * Lets a component ask its host to block or restore touch input.
 */
package com.elritor.Berceuse.nightlights.interfaces;

public interface IAMainDisableTouchListener
{
	void disableTouch();
	void enableTouch();
}
