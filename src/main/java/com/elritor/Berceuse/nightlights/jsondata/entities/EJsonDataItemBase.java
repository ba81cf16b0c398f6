/*
 * Image resource id and file path shared by the JSON entities; both are marked with Gson's
 * @Expose.
 */
package com.elritor.Berceuse.nightlights.jsondata.entities;

import com.google.gson.annotations.Expose;

public class EJsonDataItemBase
{
	@Expose public int imageResId;
	@Expose public String filePath;
}
