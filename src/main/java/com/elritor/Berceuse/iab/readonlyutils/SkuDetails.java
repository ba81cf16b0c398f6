/*
 * Parses one product-listing JSON string into fields read through getters, and keeps the raw JSON
 * for toString. The one-argument constructor sets the item type to "inapp". Missing keys become
 * empty strings through optString, and the display price with its currency symbol is built once,
 * in the constructor.
 */
package com.elritor.Berceuse.iab.readonlyutils;

import org.json.JSONException;
import org.json.JSONObject;

import util.UString;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
	String mItemType;
	String mSku;
	String mType;
	String mPrice;
	String mTitle;
	String mDescription;
	String mJson;
	
	String mPriceWithSymbol;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		this("inapp", jsonSkuDetails);
	}

	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		mItemType = itemType;
		mJson = jsonSkuDetails;
		JSONObject o = new JSONObject(mJson);
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("description");
		mDescription = o.optString("description");

		// price_amount_micros is -1 when absent. For example, 2990000 becomes 2.99 and is
		// formatted as a leading space, the symbol, then 2.99, while an absent value prints -1.00.
		// %.2f uses the default locale's decimal separator.
		double price = o.optDouble("price_amount_micros", -1);
		if (price > -1) {
			price = price / 1000000;// price_amount_micros to double
		}

		mPriceWithSymbol = String.format(" %s%.2f",
				UString.getCurrencySymbol(o.optString("price_currency_code", "")),
			(float) price);
	}

	public String getSku() { return mSku; }
	public String getType() { return mType; }
	public String getPrice() { return mPrice; }
	public String getTitle() { return mTitle; }
	public String getDescription() { return mDescription; }
	
	public String getmPriceWithSymbol() {
		return mPriceWithSymbol;
	}
	@Override
	public String toString() {
		return "SkuDetails:" + mJson;
	}
}
