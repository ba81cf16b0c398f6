/*
 * Parses the store's purchase JSON for its product id and purchase state, and keeps the raw text
 * for toString.
 */
package com.elritor.Berceuse.iab.readonlyutils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the store reports it.
 */
public class Purchase {
	String mSku;
	int mPurchaseState;
	String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		// Missing keys do not throw; only text that is not a JSON object does.
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
	}

	public String getSku() { return mSku; }
	public int getPurchaseState() { return mPurchaseState; }

	@Override
	public String toString() { return "PurchaseInfo:" + mOriginalJson; }
}
