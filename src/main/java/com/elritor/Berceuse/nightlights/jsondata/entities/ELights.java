/*
 * JSON entity for a lights pack: the list of ELight entries plus one sku, ownership flag,
 * description and price shared by the whole pack. The pack sku is formatted through
 * USkus.formatSku with 2 as the last argument. The price is transient, so it is filled at runtime
 * rather than parsed from JSON.
 */
package com.elritor.Berceuse.nightlights.jsondata.entities;

import android.content.Context;

import com.elritor.Berceuse.iab.utils.USkus;

import java.util.List;

public class ELights
{
	// The description, price and sku are for the whole lights pack:
	private List<ELight> lights;
	/**
	 * Raw value; callers read it through getPackSku.
	 */
	private String packSku;
	private boolean packOwned;
	private String packDescription;
	private transient String packPriceWithSymbol;
	private String predefined_name_res; // a string or a res line.

	/**
	 * Leaves out packOwned and predefined_name_res.
	 */
	@Override
	public String toString()
	{
		return "ELights{" +
				"lights=" + lights +
				", packSku='" + packSku + '\'' +
				", packDescription='" + packDescription + '\'' +
				", packPriceWithSymbol='" + packPriceWithSymbol + '\'' +
				'}';
	}

	public String getPackSku(Context ctx) { return USkus.formatSku(ctx, packSku, 2); }

	public List<ELight> getLights()
	{
		return lights;
	}

	public void setLights(List<ELight> lights)
	{
		this.lights = lights;
	}

	public boolean isPackOwned()
	{
		return packOwned;
	}

	public void setPackOwned(boolean packOwned)
	{
		this.packOwned = packOwned;
	}

	public String getPackDescription()
	{
		return packDescription;
	}

	public void setPackDescription(String packDescription)
	{
		this.packDescription = packDescription;
	}

	public String getPackPriceWithSymbol()
	{
		return packPriceWithSymbol;
	}

	public void setPackPriceWithSymbol(String packPriceWithSymbol)
	{
		this.packPriceWithSymbol = packPriceWithSymbol;
	}

	public String getPredefined_name_res()
	{
		return predefined_name_res;
	}

	public void setPredefined_name_res(String predefined_name_res)
	{
		this.predefined_name_res = predefined_name_res;
	}
}
