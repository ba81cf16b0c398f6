/*
 * Holds the shared list of lights loaded from JSON and ties it to app resources and in-app
 * purchase data. setValues stores the list, sorts it, then resolves drawable ids for each light's
 * image and its numbered eye and mouth frames and fills in missing localized descriptions.
 * createSkuList gathers the pack SKU and the light SKUs for a store query, and populate writes the
 * prices, descriptions and ownership from the returned inventory back onto the pack and each
 * light. Lookups by position, id or SKU scan the sorted list and return the first match or null.
 * getValues throws SingletonDataUnavailable while no data is set; the Context-taking methods catch
 * it and exit through an Activity cast.
 */
package com.elritor.Berceuse.nightlights.jsondata.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.elritor.Berceuse.iab.readonlyutils.Inventory;
import com.elritor.Berceuse.iab.readonlyutils.Purchase;
import com.elritor.Berceuse.iab.readonlyutils.SkuDetails;
import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.exceptions.helpers.HSingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELights;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.UDebug;
import util.UString;

public class HLights extends HJsonDataBase {
    /**
     * Reference width in pixels for the eyes and mouth of a light.
     */
    public final static int EYES_AND_MOUTH_WIDTH_REFERENCE_PX = 720;

    private static HLights mInstance;

    protected ELights values;

    public static HLights instance() {
        if (mInstance == null) {
            mInstance = new HLights();
        }
        return mInstance;
    }

    /**
     * Private, so instance() is the only way to obtain the helper.
     */
    private HLights() {
    }

    /**
     * **************************************
     * On process data
     */
    @Override
    protected void sort() throws SingletonDataUnavailable {
        // Orders lights by their own compareTo, so every later iteration, including the SKU list,
        // follows that order. A null list is left to syncWithResources.
        if (getValues().getLights() != null) Collections.sort(getValues().getLights(), new Comparator<ELight>() {
            @Override
            public int compare(ELight lhs, ELight rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }

    @Override
    protected void syncWithResources(Context context) {
        try {
            // Returning here also skips the pack description update at the end.
            if (getValues().getLights() == null) {
                return;
            }
            Resources resources = context.getResources();
            String packageName = context.getPackageName();

            for (ELight curLight : getValues().getLights()) {
                if (curLight != null && UString.stringExists(curLight.file)) {
                    // getIdentifier yields 0 when no drawable has that name, so a missing image
                    // leaves 0.
                    curLight.imageResId = resources.getIdentifier(curLight.file,
                            "drawable", packageName);

                    // Take the localized description only if none is set yet
                    if (UString.stringExists(curLight.predefined_name_res) &&
                            !UString.stringExists(curLight.description) &&
                            resources.getIdentifier(curLight.predefined_name_res, "string", packageName) != 0) {
                        // The identifier is checked for non-zero first, so a string name that does
                        // not resolve leaves the description unset instead of making getString
                        // throw.
                        curLight.description = resources.getString(resources.getIdentifier(
                                curLight.predefined_name_res,
                                "string", packageName));
                    }

                    // Eyes
                    if (UString.stringExists(curLight.eyes_base) && curLight.eyes_count > 0) {
                        // Frame names are the base plus the index, zero-padded below 10: base
                        // "eye" with count 3 gives "eye00", "eye01", "eye02", and index 10 gives
                        // "eye10". Unresolved frames hold 0; with no base or a count of 0 or less
                        // the array keeps its previous value.
                        curLight.eyes_res = new int[curLight.eyes_count];
                        for (int i = 0; i < curLight.eyes_count; ++i) {
                            curLight.eyes_res[i] = resources.getIdentifier(curLight.eyes_base +
                                    (i < 10 ? "0" + i : i), "drawable",
                                    packageName);
                        }
                    }

                    // Mouth
                    if (UString.stringExists(curLight.mouth_base) && curLight.mouth_count > 0) {
                        // Mouth frames follow the same naming scheme as the eyes.
                        curLight.mouth_res = new int[curLight.mouth_count];
                        for (int i = 0; i < curLight.mouth_count; ++i) {
                            curLight.mouth_res[i] = resources.getIdentifier(curLight.mouth_base +
                                    (i < 10 ? "0" + i : i), "drawable",
                                    packageName);
                        }
                    }

                }
            }

            // Update the pack i18n description if it have to be
            if (UString.stringExists(getValues().getPredefined_name_res()) &&
                    !UString.stringExists(getValues().getPackDescription())) {
                // Only fills the pack description when none is set, so an existing one is kept.
                getValues().setPackDescription(resources.getString(resources.getIdentifier(
                                getValues()
                                        .getPredefined_name_res(),
                                "string", packageName)
                ));
            }

        } catch (SingletonDataUnavailable singletonDataUnavailable) {
            // The context must be an Activity, or the cast throws ClassCastException.
            HSingletonDataUnavailable.instance().exitApplication((Activity) context);
        }

    }

    /**
     * **************************************
     * Accessors
     */

    public void setValues(Context context, ELights values) {
        this.values = values;
        try {
            // Sorting reads through getValues, so null values make it throw; after the exit call
            // syncWithResources still runs.
            sort();
        } catch (SingletonDataUnavailable singletonDataUnavailable) {
            HSingletonDataUnavailable.instance().exitApplication((Activity) context);
        }
        syncWithResources(context);
    }

    public ELights getValues() throws SingletonDataUnavailable {
        if (this.values == null) {
            throw new SingletonDataUnavailable("values (lights)");
        }
        return values;
    }

    /**
     * **************************************
     * Interface methods
     * <p>
     * <p>The pack SKU is added to the list
     * when {@code includePackMustBePurchasable} is active.
     *
     * @return Purchases SKU list
     */
    public List<String> createSkuList(Context context, boolean includePackMustBePurchasable) {
        // The pack SKU comes first when requested and non-empty, then light SKUs in sorted order;
        // lights without a SKU add nothing and duplicates are kept. On missing data the list built
        // so far is returned after the exit call.
        List<String> res = new ArrayList<>();
        try {
            if (includePackMustBePurchasable) {
                String packSku = getValues().getPackSku(context);
                if (UString.stringExists(packSku)) {
                    res.add(packSku);
                }
            }
            for (ELight file : getValues().getLights()) {
                if (file != null) {
                    String curSku = file.getSku(context);
                    if (UString.stringExists(curSku)) {
                        res.add(curSku);
                    }
                }
            }
        } catch (SingletonDataUnavailable singletonDataUnavailable) {
            HSingletonDataUnavailable.instance().exitApplication((Activity) context);
        }
        return res;
    }


    /**
     * Updates prices, descriptions and ownership of the pack and of each light.
     *
     * @param inv The inventory containing updated data about purchases.
     */
    public void populate(Context context, Inventory inv) {
        UDebug.log("WTH ?!");
        // A null inventory leaves every price, description and ownership flag unchanged.
        if (inv == null) {
            return;
        }

        try {
            // Lights' pack
            SkuDetails skuDetails;
            skuDetails = inv.getSkuDetails(getValues().getPackSku(context));
            // Pack description and price change only when the inventory has details for the pack
            // SKU.
            if (skuDetails != null) {
                getValues().setPackDescription(skuDetails.getDescription());
                getValues().setPackPriceWithSymbol(skuDetails.getmPriceWithSymbol());
            }
            Purchase premiumAccess = inv.getPurchase(getValues()
                    .getPackSku(context));

            if (premiumAccess != null) {
                // Purchase state 0 counts as owned; any other state, or no purchase at all, means
                // the pack is not owned.
                getValues().setPackOwned(premiumAccess.getPurchaseState() == 0);
            } else {
                getValues().setPackOwned(false);
            }

            // Each light
            for (ELight file : getValues().getLights()) {
                if (file != null) {
                    String curSku = file.getSku(context);

                    skuDetails = inv.getSkuDetails(curSku);
                    if (skuDetails != null) {
                        file.priceWithSymbol = skuDetails.getmPriceWithSymbol();
                        // The store description replaces any localized description set by
                        // syncWithResources.
                        file.description = skuDetails.getDescription();
                    }

                    Purchase curPurchase = inv.getPurchase(curSku);
                    if (curPurchase != null) {
                        // Purchase state 0 means purchased
                        file.owned = curPurchase.getPurchaseState() == 0;
                    } else {
                        // No purchase: a light without SKU is free, hence owned
                        file.owned = !UString.stringExists(curSku);
                    }
                }
            }
        } catch (SingletonDataUnavailable singletonDataUnavailable) {
            HSingletonDataUnavailable.instance().exitApplication((Activity) context);
        }
    }

    /**
     * Returns the light shown at the 0-based position {@code pos}, matched against the
     * 1-based {@link com.elritor.Berceuse.nightlights.jsondata.entities.ELight#position} field.
     * Otherwise use the {@link #getLightById(int id)}.
     */
    public ELight getLightByPosition(int pos) throws SingletonDataUnavailable {
        // Null entries are skipped; null is returned when no light has position pos + 1.
        ELight res = null;
        for (ELight curLight : getValues().getLights()) {
            if (curLight != null && curLight.position == pos + 1) {
                res = curLight;
                break;
            }
        }
        return res;
    }

    /**
     * Returns the first light with this id, or null when none has it.
     */
    public ELight getLightById(int id) throws SingletonDataUnavailable {
        ELight res = null;

        for (ELight curLight : getValues().getLights()) {
            if (curLight.id == id) {
                res = curLight;
                break;
            }
        }

        return res;
    }

    /**
     * <p>Whether the light is a gift for the current time.
     *
     * @return false as well when a date could not be parsed.
     */
    public boolean isDailyGift(ELight light) {
        boolean res = false;
        // Both gift dates must be present, otherwise the result is false without parsing; the
        // two-argument overload compares the current time against both dates inclusively.
        if (light != null && UString.stringsExist(light.giftStart, light.giftEnd)) {
            res = isDailyGift(light.giftStart, light.giftEnd);
        }
        return res;
    }

    public ELight getLightBySku(Context context, String sku)
            throws SingletonDataUnavailable {
        ELight res = null;
        for (ELight curLight : getValues().getLights()) {
            // Matches with String.equals on the light's SKU, so case and exact spelling matter.
            if (curLight != null && curLight.getSku(context).equals(sku)) {
                res = curLight;
                break;
            }
        }
        return res;
    }


    /**
     * <p>Whether the current time lies within the light's redeem period.
     *
     * @return false as well when a date could not be parsed.
     */
    public boolean haveRedeemedGift(ELight light) {
        boolean res = false;
        // Both redeem dates must be present, otherwise false is returned without parsing.
        if (light != null && UString.stringsExist(light.giftExpireStart,
                light.giftExpireEnd)) {
            res = haveRedeemedGift(light.giftExpireStart, light.giftExpireEnd);
        }
        return res;
    }
}
