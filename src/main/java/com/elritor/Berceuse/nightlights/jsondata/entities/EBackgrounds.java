/*
 * Wraps the list of background entities. The constructor and setter store the caller's list
 * reference itself, so later changes to that list show through getBackgrounds, which returns null
 * if null was passed.
 */
package com.elritor.Berceuse.nightlights.jsondata.entities;

import java.util.List;

public class EBackgrounds
{
	private List<EBackground> backgrounds;

	public EBackgrounds(List<EBackground> backgrounds)
	{
		this.backgrounds = backgrounds;
	}

	@Override
	public String toString()
	{
		return "EBackgrounds{" +
				"backgrounds=" + backgrounds +
				'}';
	}

	public List<EBackground> getBackgrounds()
	{
		return backgrounds;
	}

	public void setBackgrounds(List<EBackground> backgrounds)
	{
		this.backgrounds = backgrounds;
	}
}
