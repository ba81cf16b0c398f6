/*
 * JSON entity for one nightlight: its file, background, list position, purchase data, and the eye
 * and mouth image sets with their pixel placement. Lights sort by position alone, and the sku is
 * passed through USkus.formatSku before use.
 */
package com.elritor.Berceuse.nightlights.jsondata.entities;

import android.content.Context;

import com.elritor.Berceuse.iab.utils.USkus;

import java.util.Arrays;

@SuppressWarnings({"CanBeFinal", "unused"})
public class ELight extends EJsonDataItemBase implements Comparable<ELight>
{
	public int id;
	public String file;
	public int background;
	public int position;

	// Private so callers read it only through getSku, which formats it.
	private String sku;
	public boolean owned;
	// Transient, so Gson's default settings skip it; the price is set at runtime instead of being
	// read from JSON.
	public transient String priceWithSymbol;
	public String predefined_name_res;
	public String eyes_base;
	public int eyes_count, eyes_top_px;
	public int[] eyes_res;
	public String mouth_base;
	public int mouth_count, mouth_top_px;
	public int[] mouth_res;
	public String description;
	public String giftStart, giftEnd, giftExpireStart, giftExpireEnd;

	public int curColorScale = -1;

	public int eyes_width_px, eyes_height_px, eyes_left_px, mouth_left_px, mouth_width_px, mouth_height_px;

	// Orders by position only, so two lights with the same position compare equal even when their
	// ids differ; position 1 sorts before position 2.
	@Override
	public int compareTo(ELight so)
	{
		if(position > so.position)
			return 1;

		else if(position < so.position)
			return -1;

		return 0;
	}

	@Override
	public String toString()
	{
		// Leaves out eyes_res and the eye and mouth widths, heights and left offsets.
		return "ELight{" +
				"id=" + id +
				", file='" + file + '\'' +
				", background=" + background +
				", position=" + position +
				", sku='" + sku + '\'' +
				", owned=" + owned +
				", priceWithSymbol='" + priceWithSymbol + '\'' +
				", predefined_name_res='" + predefined_name_res + '\'' +
				", eyes_base='" + eyes_base + '\'' +
				", eyes_count=" + eyes_count +
				", eyes_top_px=" + eyes_top_px +
				", mouth_base='" + mouth_base + '\'' +
				", mouth_count=" + mouth_count +
				", mouth_top_px=" + mouth_top_px +
				", mouth_res=" + Arrays.toString(mouth_res) +
				", description='" + description + '\'' +
				", giftStart='" + giftStart + '\'' +
				", giftEnd='" + giftEnd + '\'' +
				", giftExpireStart='" + giftExpireStart + '\'' +
				", giftExpireEnd='" + giftExpireEnd + '\'' +
				", curColorScale=" + curColorScale +
				'}';
	}

	// Passes 0 as the last argument, where ESound passes 1 and the pack sku in ELights passes 2.
	public String getSku(Context ctx) { return USkus.formatSku(ctx, sku, 0); }
}
