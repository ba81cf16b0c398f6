/*
 * JSON entity for one background: its id and file name, plus the image fields inherited from
 * EJsonDataItemBase.
 */
package com.elritor.Berceuse.nightlights.jsondata.entities;

@SuppressWarnings({"CanBeFinal", "unused"})
public class EBackground extends EJsonDataItemBase
{
	public int id;
	public String file;

	@Override
	public String toString()
	{
		return "EBackground{" +
				"id=" + id +
				", file='" + file + '\'' +
				'}';
	}
}
