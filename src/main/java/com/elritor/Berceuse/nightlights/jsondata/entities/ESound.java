/*
 * JSON entity for one sound: its file and extension, grouping, purchase data and mute_mouth spans.
 * Sounds sort by groupId and then by position within the group, and the sku is formatted through
 * USkus.formatSku with 1 as the last argument.
 */
package com.elritor.Berceuse.nightlights.jsondata.entities;

import android.content.Context;

import com.elritor.Berceuse.iab.utils.USkus;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

@SuppressWarnings({"CanBeFinal", "unused"})
public class ESound extends EJsonDataItemBase implements Comparable<ESound>
{
	public int id;
	public String file;
	public String audioFileExtension;
	public int position;

	private String sku;
	public boolean owned;
	public String url_name;
	// Transient fields are skipped by Gson's default settings, so they are set at runtime rather
	// than read from JSON.
	public transient int soundRawId;
	public transient String priceWithSymbol;
	public String predefined_name_res;
	public int groupId;
	// The field initializer runs through the implicit no-arg constructor, so packId stays -1
	// whenever the JSON omits it.
	public int packId = -1;

	public ArrayList<EMuteMouth> mute_mouth;
	@Expose public String description;
	public String giftStart, giftEnd, giftExpireStart, giftExpireEnd;

	// Compares groupId first and position second. For example, group 1 at position 5 sorts before
	// group 2 at position 0, and within group 2 position 0 comes before position 3; an equal group
	// and position return 0.
	@Override
	public int compareTo(ESound so)
	{
		if(groupId > so.groupId || (groupId == so.groupId && position > so.position))
			return 1;

		if(groupId < so.groupId || (groupId == so.groupId && position < so.position))
			return -1;

		return 0;
	}

	@Override
	public String toString()
	{
		return "ESound{" +
				"id=" + id +
				", file='" + file + '\'' +
				", audioFileExtension='" + audioFileExtension + '\'' +
				", position=" + position +
				", sku='" + sku + '\'' +
				", owned=" + owned +
				", url_name='" + url_name + '\'' +
				", soundRawId=" + soundRawId +
				", priceWithSymbol='" + priceWithSymbol + '\'' +
				", predefined_name_res='" + predefined_name_res + '\'' +
				", groupId=" + groupId +
				", packId=" + packId +
				", mute_mouth=" + mute_mouth +
				", description='" + description + '\'' +
				", giftStart='" + giftStart + '\'' +
				", giftEnd='" + giftEnd + '\'' +
				", giftExpireStart='" + giftExpireStart + '\'' +
				", giftExpireEnd='" + giftExpireEnd + '\'' +
				'}';
	}

	public String getSku(Context ctx) { return USkus.formatSku(ctx, sku, 1); }
}
