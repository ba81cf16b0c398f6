package com.elritor.Berceuse.host;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

/**
 * Stand-in for the store app's billing service, which can't be had here. It answers unpaid:
 * nothing is owned, each asked SKU that the catalog file lists comes with its price, and a
 * purchase ends without payment. Only test code may take payment, by overriding pay.
 */
public class StoreBillingStandIn extends IInAppBillingService.Stub {
    private static final int OK = 0, ITEM_UNAVAILABLE = 4, ERROR = 6;

    private final Context mContext;
    private final JSONObject mCatalog;
    private final ArrayList<String> mOwned = new ArrayList<>();

    public StoreBillingStandIn(Context context, File catalog) throws IOException, JSONException {
        mContext = context;
        mCatalog = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8));
    }

    /** The store's payment step; this stand-in takes no payment. */
    protected boolean pay(String sku) {
        return false;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? OK : ITEM_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject item = mCatalog.optJSONObject(sku);
            if (item == null) {
                continue;
            }
            try {
                long micros = item.getLong("price_amount_micros");
                String currency = item.getString("price_currency_code");
                // Play's SKU details also carry a title, which this stub leaves out.
                details.add(new JSONObject().put("productId", sku).put("type", type)
                        .put("price", Currency.getInstance(currency).getSymbol() + String.format(Locale.US, "%.2f", micros / 1e6))
                        .put("price_amount_micros", micros).put("price_currency_code", currency)
                        .put("description", item.getString("description")).toString());
            } catch (JSONException e) {
                throw new IllegalStateException("bad catalog entry " + sku, e);
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /**
     * Unlike the Play billing service, which also returns INAPP_PURCHASE_ITEM_LIST and
     * INAPP_DATA_SIGNATURE_LIST, this answer holds only the purchase data, unsigned.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(mOwned));
        return answer;
    }

    /** The buy intent opens the store's purchase screen, which answers with the purchase. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!mCatalog.has(sku)) {
            answer.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
        } else if (!pay(sku)) {
            answer.putInt("RESPONSE_CODE", ERROR);
        } else {
            String purchase;
            try {
                purchase = new JSONObject().put("productId", sku).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            mOwned.add(purchase);
            Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
                    .putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", purchase);
            answer.putInt("RESPONSE_CODE", OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, mOwned.size(), purchaseScreen, PendingIntent.FLAG_IMMUTABLE));
        }
        return answer;
    }
}
