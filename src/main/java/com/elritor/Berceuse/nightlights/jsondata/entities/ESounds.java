/*
 * Holds the list of sound entities, storing the caller's reference in setSounds.
 */
package com.elritor.Berceuse.nightlights.jsondata.entities;

import java.util.List;

public class ESounds
{
	private List<ESound> sounds;

	@Override
	public String toString()
	{
		return "ESounds{" +
				", sounds=" + sounds +
				'}';
	}

	public List<ESound> getSounds()
	{
		return sounds;
	}

	public void setSounds(List<ESound> sounds)
	{
		this.sounds = sounds;
	}
}
