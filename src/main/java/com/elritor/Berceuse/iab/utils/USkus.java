package com.elritor.Berceuse.iab.utils;

import android.content.Context;

import util.UString;

/**
 * SKUs utils
 */
public class USkus {


	/**
	 * Returns SKU as a string (package name in lower case, followed by the short name)
	 * @param context
	 * @param shortname eg. song_lullaby_0
	 * @param index unused
	 * @return eg. com.elritor.berceuse.song_lullaby_0
	 */
	public static String formatSku(Context context, String shortname, int index){
		// A null context or missing short name gives an empty string, never null.
		if (context == null
				|| !UString.stringExists(shortname)){
			return "";
		}

		String pack = context.getPackageName();

		// Only the package name is lowercased. The short name is appended as given.
		String res = pack.toLowerCase();

		res += "." + shortname;

		return res;
	}
}
