package com.elritor.Berceuse.iab.readonlyutils;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's listing details and the user's purchases, by SKU.
 */
public class Inventory {
	Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/** Null when the store did not list this SKU. */
	public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }

	/** Null when the user did not buy this SKU. */
	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
}
