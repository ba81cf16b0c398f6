/*
 * A start and end pair of longs; ESound keeps a list of them as mute_mouth.
 */
package com.elritor.Berceuse.nightlights.jsondata.entities;

public class EMuteMouth
{
	public long start, end;

	@Override
	public String toString()
	{
		return "EMuteMouth{" +
				"start=" + start +
				", end=" + end +
				'}';
	}
}
