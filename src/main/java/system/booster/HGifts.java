/*
 * Fetches the current promotion with a Volley POST, maps the JSON reply through Gson into
 * SystemBooster, and turns the first in-app id into a sound gift or a night-light gift. init sends
 * the request. Its response listener stores the gift SKU and dates, then checkBoosterType matches
 * the id by substring against the booster keys, sets the matching flag, stores a category code and
 * reports the song index (or -1) to the BoosterFinderListener. Sound gift state is held in three
 * places: shared preferences, the static IS_WHAT and the singleton's boolean flags. Light gifts
 * are written onto the ELight objects from HLights and saved through HStorage.
 * initializeRedeemedSoundGiftFromPersist restores a stored sound gift only while today falls
 * within its dates; otherwise it clears every stored gift key.
 */
package system.booster;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.iab.constants.CSkus;
import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.exceptions.helpers.HSingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.helpers.HStorage;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HVersions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import util.UDebug;
import util.UGson;
import util.UPersistent;
import util.UString;

/**
 * Responsible for all the logic needed for the system booster.
 * <p>
 * 1. Requests the current promotion from the promo server
 * 2. Parses the data
 * 3. Saves unlocked sound or light gift if boosters are unlocked
 * 4. Provides retrieval of unlocked sound gifts
 */
public class HGifts {

    private static final String TAG = HGifts.class.getSimpleName();
    private static final String URL_PRODUCTION = "https://promo.example/api/getpromo.php";
    private static final String URL_TEST = "https://test.promo.example/api/getpromo.php";
    /**
     * Sent as the bundleid value in every promo request body, together with new_android set to 1.
     */
    private static final String PACKAGE_NAME = "com.elritor.Berceuse";
    private static final String BUNDLE_ID = "bundleid";
    private static final String NEW_ANDROID = "new_android";
    /**
     * Substrings looked for inside the first in-app id to pick the gift type. One id can contain
     * several of them, and checkBoosterType acts on each one it finds.
     */
    private static final String BOOSTER_LIGHTS = "nightlight";
    private static final String BOOSTER_FRENCH_LULLABY = "song_frenchlullaby";
    private static final String BOOSTER_WHITE_NOISE = "song_whitenoise";
    private static final String BOOSTER_CLASSIC = "song_classic";
    private static final String BOOSTER_ENGLISH_LULLABY = "lullaby.en";
    private static final String BOOSTER_JAPANESE_LULLABY = "lullaby.jp";
    /**
     * Category codes stored under sound_gift_is_what and mirrored in IS_WHAT, where -1 means no
     * sound gift; setIsWhatFromSharedPref maps them back to the boolean flags.
     */
    private static final int IS_CLASSIC_LULLABY = 2;
    private static final int IS_WHITENOISE_LULLABY = 1;
    private static final int IS_FRENCH_LULLABY = 0;
    private static final int IS_ENGLISH_LULLABY = 3;
    private static final int IS_JAPANESE_LULLABY = 4;
    /**
     * Requests go to this endpoint, unless the berceuse.promo.url setting names another. URL_TEST
     * is declared but never used.
     */
    private static final String URL = URL_PRODUCTION;
    /**
     * Shared-preference keys for the single stored sound gift; clearGiftSharedPref resets all six
     * of them.
     */
    private static final String SHARED_PREF_GIFT_END_DATE = "sound_gift_end_date";
    private static final String SHARED_PREF_GIFT_SKU = "sound_gift_sku";
    private static final String SHARED_PREF_GIFT_START_DATE = "sound_gift_start_date";
    private static final String SHARED_PREF_GIFT_POSITION = "sound_gift_position";
    private static final String SHARED_PREF_GIFT_HAVE_REDEEMED_IT = "sound_gift_have_redeemed_it";
    private static final String SHARED_PREF_GIFT_IS_WHAT = "sound_gift_is_what";
    /**
     * Created lazily by getInstance, so it keeps the Context passed on the first call and ignores
     * contexts passed later.
     */
    private static HGifts INSTANCE;
    /**
     * Static copy of the stored category code, written by persistRedeemedSoundGiftIsWhat and
     * initializeRedeemedSoundGiftFromPersist and read by setIsWhatFromSharedPref; -1 until a code
     * is stored or read.
     */
    private static int IS_WHAT = -1;
    private final Context mContext;
    private final RequestQueue mRequestQueue;
    /**
     * Per-instance unlock flags, turned on by checkBoosterType or setIsWhatFromSharedPref and read
     * through the matching getters.
     */
    private boolean isFrenchLullabie = false;
    private boolean isWhiteNoise = false;
    private boolean isClassic = false;
    private boolean isEnglishLullabie = false;
    private boolean isJapaneseLullabie = false;

    /**
     * Singleton class, so use the private constructor.
     */
    private HGifts(final Context context) {
        mContext = context;
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each build an instance.
     */
    public static synchronized HGifts getInstance(final Context context) {
        if (INSTANCE == null) {
            INSTANCE = new HGifts(context);
        }
        return INSTANCE;
    }

    /**
     * Initializes the system booster.
     * <p>
     * 1. Requests the current promotion from the promo server
     * 2. Parses the data
     * 3. Saves unlocked sound or light gift if boosters are unlocked
     * 4. Provides retrieval of unlocked sound gifts
     *
     * @param finderListener notified with the found song position, or -1
     */
    public void init(final BoosterFinderListener finderListener) {
        Log.d(TAG, "SystemBoosterHelper: " + URL);

        // Volley calls this when the server answers with JSON; it decides between a gift and the
        // -1 result.
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, "SystemBoosterHelper response:" + response.toString());
                SystemBooster systemBooster = null;

                // Any exception here, from malformed JSON or from the cast, leaves systemBooster
                // null, so the reply is handled exactly like one with an empty inapps list.
                try {
                    systemBooster = (SystemBooster) UGson.fromJson(response.toString(), SystemBooster.class);
                } catch (Exception e) {
                }

                // Only the first inapps entry is used, and any later entries are ignored.
                if (systemBooster != null && systemBooster.getData() != null && systemBooster.getData().getInapps() != null && systemBooster.getData().getInapps().size() > 0) {
                    // this is the gift id, it needs to be parsed to be loaded
                    UDebug.isDebuggable();
                    // Storing the SKU first has side effects. A new sound SKU clears all light
                    // gifts and wipes the old sound keys if the SKU changed, and a light SKU wipes
                    // the sound keys. The type check then starts from that state.
                    persistRedeemedSoundGiftDates(mContext, systemBooster.getData().getInapps().get(0), systemBooster.getData().getStartDate(), systemBooster.getData().getEndDate());
                    // Holds the first in-app id, whichever gift type it names.
                    final String ENGLISH_LULLABIES = systemBooster.getData().getInapps().get(0);
                    // A null id becomes the empty string, which contains none of the booster keys,
                    // so the listener ends up with -1.
                    checkBoosterType(ENGLISH_LULLABIES == null ? "" : ENGLISH_LULLABIES, systemBooster.getData().getStartDate(), systemBooster.getData().getEndDate(), finderListener);
                } else {
                    finderListener.onFinishedFind(-1);
                }
            }
        };


        // Network and HTTP failures report -1, the same value the listener gets when there is no
        // gift.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "SystemBoosterHelper onErrorResponse:" + error.toString());

                if (finderListener != null) {
                    finderListener.onFinishedFind(-1);
                }
            }
        };


        // JSONObject.put can throw the checked JSONException, so the request is built inside a
        // try; a failure here is only logged and the listener is never called.
        try {
            JsonObjectRequest request = new JsonObjectRequest(
                    Request.Method.POST,
                    System.getProperty("berceuse.promo.url", URL),
                    new JSONObject()
                            .put(BUNDLE_ID, PACKAGE_NAME)
                            .put(NEW_ANDROID, 1),
                    responseListener,
                    errorListener
            );

            // Add the request to the RequestQueue.
            mRequestQueue.add(request);
        } catch (Exception e) {
            Log.d(TAG, "SystemBoosterHelper: Error at request!" + e.getMessage());
        }
    }

    /**
     * Checks the id with contains rather than equality. Each key found sets its flag, stores its
     * category code and has findSongLocation report the index within the matching CSkus array.
     * Example: an id containing lullaby.en sets isEnglishLullabie, stores code 3, and reports
     * where that exact SKU sits in CSkus.INAPPS_IDS_ENGLISH_LULLABIES, or -1 if it is not listed.
     */
    private void checkBoosterType(String ENGLISH_LULLABIES, String startDate, String endDate, BoosterFinderListener finderListener) {
        // Stays false only when no key matched, which triggers the -1 at the end.
        boolean boosterFound = false;

        if (ENGLISH_LULLABIES.contains(BOOSTER_ENGLISH_LULLABY)) {
            isEnglishLullabie = true;
            persistRedeemedSoundGiftIsWhat(mContext, IS_ENGLISH_LULLABY);
            findSongLocation(ENGLISH_LULLABIES, CSkus.INAPPS_IDS_ENGLISH_LULLABIES, finderListener);
            boosterFound = true;
        }

        if (ENGLISH_LULLABIES.contains(BOOSTER_JAPANESE_LULLABY)) {
            isJapaneseLullabie = true;
            persistRedeemedSoundGiftIsWhat(mContext, IS_JAPANESE_LULLABY);
            findSongLocation(ENGLISH_LULLABIES, CSkus.INAPPS_IDS_JAPANESE_LULLABIES, finderListener);
            boosterFound = true;
        }


        if (ENGLISH_LULLABIES.contains(BOOSTER_FRENCH_LULLABY)) {
            isFrenchLullabie = true;
            persistRedeemedSoundGiftIsWhat(mContext, IS_FRENCH_LULLABY);
            findSongLocation(ENGLISH_LULLABIES, CSkus.INAPPS_IDS_FRENCH_LULLABIES, finderListener);
            boosterFound = true;
        }

        if (ENGLISH_LULLABIES.contains(BOOSTER_WHITE_NOISE)) {
            isWhiteNoise = true;
            persistRedeemedSoundGiftIsWhat(mContext, IS_WHITENOISE_LULLABY);
            findSongLocation(ENGLISH_LULLABIES, CSkus.INAPPS_IDS_WHITE_NOISES, finderListener);
            boosterFound = true;
        }

        if (ENGLISH_LULLABIES.contains(BOOSTER_CLASSIC)) {
            isClassic = true;
            persistRedeemedSoundGiftIsWhat(mContext, IS_CLASSIC_LULLABY);
            findSongLocation(ENGLISH_LULLABIES, CSkus.INAPPS_IDS_CLASSIC, finderListener);
            boosterFound = true;
        }

        // For a light gift, every light's gift data is reset first, and then only the light whose
        // SKU equals the id receives the start and end dates.
        if (ENGLISH_LULLABIES.contains(BOOSTER_LIGHTS)) {
            clearAllLightGifts(mContext);
            final long currentTimeMillis = System.currentTimeMillis();
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd");

            try {
                // If HLights.instance() throws, the catch below swallows it. boosterFound then
                // stays false, and unless a sound key also matched, the listener gets -1 at the
                // end.
                for (final ELight eLight : HLights.instance().getValues().getLights()) {
                    final String giftSku = eLight.getSku(mContext);

                    // clear any logged data
                    eLight.giftStart = null;
                    eLight.giftEnd = null;

                    // if equal scenario
                    if (ENGLISH_LULLABIES.equals(giftSku)) {
                        eLight.giftStart = startDate;
                        eLight.giftEnd = endDate;
                    }

                    // check if expired
                    checkLightGiftExpired(eLight, simpleDateFormat, currentTimeMillis);
                }
                try {
                    // A light gift has no song position, so this path reports -1. An exception
                    // thrown by the listener is swallowed here so that boosterFound is still set.
                    finderListener.onFinishedFind(-1);
                } catch (Exception e) {
                }
                boosterFound = true;
            } catch (Exception e) {
            }

            // Runs even when the loop failed part way, so any changes already made to the lights
            // are saved.
            HStorage.persistObjectToFile(mContext, HVersions.LIGHTS);
        }

        // didn't find any type of booster present in the all the gift files
        if (!boosterFound) {
            if (finderListener != null) {
                finderListener.onFinishedFind(-1);
            }
        }
    }

    /**
     * Applies the expiry check to every non-null light. If the light data cannot be loaded, the
     * app exits through HSingletonDataUnavailable, which needs the stored Context to be an
     * Activity for the cast.
     */
    private void checkAllLightsGiftExpired() {
        try {
            final long currentTimeMillis = System.currentTimeMillis();
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd");

            for (final ELight eLight : HLights.instance().getValues().getLights()) {
                if (eLight != null) {
                    // check if expired
                    checkLightGiftExpired(eLight, simpleDateFormat, currentTimeMillis);
                }
            }
        } catch (SingletonDataUnavailable e) {
            HSingletonDataUnavailable.instance().exitApplication((Activity) mContext);
        }
    }

    /**
     * Clears only giftExpireStart and giftExpireEnd, and only when now lies outside the parsed
     * interval; giftStart and giftEnd are left alone. Both ends are inclusive at the parsed
     * instants. If either string is missing or fails to parse, nothing changes. Example: an end
     * string that parses to midnight is already passed by noon of that same day, so the fields are
     * cleared.
     */
    private void checkLightGiftExpired(final ELight eLight, final SimpleDateFormat simpleDateFormat, final long currentTimeMillis) {
        // check if expired
        if (UString.stringsExist(eLight.giftExpireStart, eLight.giftExpireEnd)) {
            try {
                final Date dateExpireStart = simpleDateFormat.parse(eLight.giftExpireStart);
                final Date dateExpireEnd = simpleDateFormat.parse(eLight.giftExpireEnd);
                final long expireStartTimeMillis = dateExpireStart.getTime();
                final long expireEndTimeMillis = dateExpireEnd.getTime();

                // if now is outside the expiry interval then remove it
                if (currentTimeMillis < expireStartTimeMillis || expireEndTimeMillis < currentTimeMillis) {
                    eLight.giftExpireStart = null;
                    eLight.giftExpireEnd = null;
                }
            } catch (ParseException e) {
            }
        }
    }

    /**
     * The match is on the whole SKU, ignoring case, and the array index is reported as the
     * position. If nothing matches, the listener gets -1.
     */
    private void findSongLocation(String englishLullabies, String[] INAPPS_IDS, BoosterFinderListener finderListener) {
        // Stops at the first match, so a SKU listed twice reports its lower index; the listener is
        // called exactly once per call.
        for (int i = 0; i < INAPPS_IDS.length; i++) {
            String inapp = INAPPS_IDS[i];

            if (inapp.equalsIgnoreCase(englishLullabies)) {
                finderListener.onFinishedFind(i);
                return;
            }
        }
        finderListener.onFinishedFind(-1);
    }

    /**
     * Is an English lullabie gift guest unlocked?
     *
     * @return True if unlocked, False otherwise.
     */
    public boolean isEnglishLullabie() {
        return isEnglishLullabie;
    }

    /**
     * Is a Japanese lullabie gift guest unlocked?
     *
     * @return True if unlocked, False otherwise.
     */
    public boolean isJapaneseLullabie() {
        System.out.println("HGifts.isJapaneseLullabie");
        return isJapaneseLullabie;
    }

    /**
     * Is a French lullabie gift guest unlocked?
     *
     * @return True if unlocked, False otherwise.
     */
    public boolean isFrenchLullabie() {
        return isFrenchLullabie;
    }

    /**
     * Is a White Noise sound gift guest unlocked?
     *
     * @return True if unlocked, False otherwise.
     */
    public boolean isWhiteNoise() {
        return isWhiteNoise;
    }

    /**
     * Is a Classic sound gift guest unlocked?
     *
     * @return True if unlocked, False otherwise.
     */
    public boolean isClassic() {
        return isClassic;
    }

    /**
     * Initialize the sound gift guest unlock status from shared pref.
     */
    public static final void initializeRedeemedSoundGiftFromPersist(final Context context) {
        System.out.println("HGifts.initializeRedeemedSoundGiftFromPersist");
        // With a null context nothing happens, and AMain.BOOSTER_SONG_POSITION and IS_WHAT keep
        // their values.
        if (context != null) {
            final String userPersistStartDate = UPersistent.getString(context, HGifts.SHARED_PREF_GIFT_START_DATE);
            final String userPersistEndDate = UPersistent.getString(context, HGifts.SHARED_PREF_GIFT_END_DATE);
            final Integer userPersistPosition = UPersistent.getInt(context, HGifts.SHARED_PREF_GIFT_POSITION, -1);
            IS_WHAT = UPersistent.getInt(context, HGifts.SHARED_PREF_GIFT_IS_WHAT, -1);

            UDebug.log("VALUES FOR SOUND GIFT :: " + userPersistStartDate + "::" + userPersistEndDate + "::" + userPersistPosition + "::" + IS_WHAT);
            // if all great
            if (UString.stringsExist(userPersistStartDate, userPersistEndDate) && (userPersistPosition != null && userPersistPosition != -1 && IS_WHAT != -1) && HGifts.haveRedeemedSoundGift(userPersistStartDate, userPersistEndDate)) {
                // Only the song position is published to AMain; the instance flags are not set
                // here.
                AMain.BOOSTER_SONG_POSITION = userPersistPosition;
            } else {
                clearGiftSharedPref(context);
            }
        }
    }

    /**
     * Writes null to the three string keys, -1 to the position and category (which also sets
     * IS_WHAT to -1) and false to the redeemed flag. The last call then takes the default branch
     * of setIsWhatFromSharedPref and turns every instance flag off, creating the singleton first
     * if it does not exist yet.
     */
    public static final void clearGiftSharedPref(final Context context) {
        UDebug.log("VALUES FOR SOUND GIFT :: CLEAR SHARED PREF");

        UPersistent.setString(context, null, SHARED_PREF_GIFT_START_DATE);
        UPersistent.setString(context, null, SHARED_PREF_GIFT_END_DATE);
        persistRedeemedSoundGiftPosition(context, -1);
        persistRedeemedSoundGiftIsWhat(context, -1);
        HGifts.setIsPersistedSoundRedeemed(context, false);
        UPersistent.setString(context, null, SHARED_PREF_GIFT_SKU);
        HGifts.getInstance(context).setIsWhatFromSharedPref();
    }

    /**
     * A non-empty SKU without the light key has its dates and SKU written; the category code is
     * stored afterwards by checkBoosterType. A null, empty or light SKU wipes the stored sound
     * gift instead. A null SKU, or any SKU that is not a light, also clears every light gift, so
     * both kinds are cleared for null.
     */
    public static final void persistRedeemedSoundGiftDates(final Context context, final String sku, final String startDate, final String endDate) {
        System.out.println("VALUES FOR SOUND GIFT HGifts.persistRedeemedSoundGiftDates "+"ctx = [" + context + "], sku = [" + sku + "], startDate = [" + startDate + "], endDate = [" + endDate + "]");
        if (UString.stringExists(sku) && !sku.contains(BOOSTER_LIGHTS)) {
            final String previousGiftSku = UPersistent.getString(context, SHARED_PREF_GIFT_SKU, null);

            // clear shared pref if the new gift was not equal to old gift
            if (UString.stringExists(previousGiftSku) && !sku.equals(previousGiftSku)) {
                clearGiftSharedPref(context);
            }
            UPersistent.setString(context, startDate, SHARED_PREF_GIFT_START_DATE);
            UPersistent.setString(context, endDate, SHARED_PREF_GIFT_END_DATE);
            UPersistent.setString(context, sku, SHARED_PREF_GIFT_SKU);
        } else {
            clearGiftSharedPref(context);
        }

        // have to clear all light gifts
        if (sku == null || !sku.contains(BOOSTER_LIGHTS)) {
            // clear all light gifts
            clearAllLightGifts(context);
        }
    }

    public static final void persistRedeemedSoundGiftPosition(final Context context, final int position) {
        UDebug.log("VALUES FOR SOUND GIFT :: VALUES TO STORE :: POSITION :: " + position);
        UPersistent.setInt(context, position, SHARED_PREF_GIFT_POSITION);
    }

    /**
     * Keeps the preference and the static IS_WHAT in step; the instance flags are not touched
     * here.
     */
    public static final void persistRedeemedSoundGiftIsWhat(final Context context, final int isWhat) {
        UDebug.log("VALUES FOR SOUND GIFT :: VALUES TO STORE :: IS WHAT :: " + isWhat);
        UPersistent.setInt(context, isWhat, SHARED_PREF_GIFT_IS_WHAT);
        IS_WHAT = isWhat;
    }

    /**
     * Turns on only the flag for the stored category, and the other flags keep whatever values
     * they had. Any code outside 0 to 4, -1 included, turns all five flags off. When mContext is
     * null, nothing happens.
     */
    public final void setIsWhatFromSharedPref() {
        System.out.println("HGifts.setIsWhatFromSharedPref :: " + IS_WHAT);
        if (mContext != null) {
            switch (IS_WHAT) {
                case IS_CLASSIC_LULLABY:
                    isClassic = true;
                    break;
                case IS_WHITENOISE_LULLABY:
                    isWhiteNoise = true;
                    break;
                case IS_FRENCH_LULLABY:
                    isFrenchLullabie = true;
                    break;
                case IS_ENGLISH_LULLABY:
                    isEnglishLullabie = true;
                    break;
                case IS_JAPANESE_LULLABY:
                    isJapaneseLullabie = true;
                    break;
                default:
                    isFrenchLullabie = false;
                    isWhiteNoise = false;
                    isClassic = false;
                    isEnglishLullabie = false;
                    isJapaneseLullabie = false;
                    break;

            }
        }
    }

    /**
     * Returns false when the value was never stored or when there is no context.
     */
    public final boolean isPersistedSoundRedeemed() {
        System.out.println("HGifts.isPersistedSoundRedeemed");
        if (mContext != null) {
            return UPersistent.getBoolean(mContext, HGifts.SHARED_PREF_GIFT_HAVE_REDEEMED_IT, false);
        }
        return false;
    }

    /**
     * With a null context nothing is written.
     */
    public static final void setIsPersistedSoundRedeemed(final Context context, final boolean redeemIt) {
        System.out.println("HGifts.setIsPersistedSoundRedeemed");
        if (context != null) {
            UPersistent.setBoolean(context, redeemIt, HGifts.SHARED_PREF_GIFT_HAVE_REDEEMED_IT);
        }
    }

    /**
     * Simply compares the dates to see if the current date falls within the specified start and
     * end dates.  Returns true if yes, or false if no or there is at least one invalid data.
     */
    public static boolean haveRedeemedSoundGift(final String startDate, final String endDate) {
        System.out.println("HGifts.haveRedeemedSoundGift");
        if (!UString.stringsExist(startDate, endDate)) {
            return false;
        }
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyy-MM-dd");
        final Date parsedStartDate;
        final Date parsedEndDate;

        try {
            parsedStartDate = simpleDateFormat.parse(startDate);
            parsedEndDate = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            return false;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        final long startTimeMillis = parsedStartDate.getTime();
        final long endTimeMillis = parsedEndDate.getTime();

        // Both bounds are inclusive, but parsed dates fall at midnight local time. Example: if the
        // end date parses to midnight and now is noon of that day, endTimeMillis is less than now,
        // so the result is false.
        return (startTimeMillis <= currentTimeMillis && currentTimeMillis <= endTimeMillis);
    }

    /**
     * Wipes all four gift fields on every non-null light and saves the lights. If the light data
     * is unavailable, the app exits, which needs context to be an Activity for the cast.
     */
    private static final void clearAllLightGifts(final Context context) {
        try {
            for (final ELight eLight : HLights.instance().getValues().getLights()) {
                if (eLight != null) {
                    // clear all light gifts
                    eLight.giftStart = null;
                    eLight.giftEnd = null;
                    eLight.giftExpireStart = null;
                    eLight.giftExpireEnd = null;
                }
            }
            HStorage.persistObjectToFile(context, HVersions.LIGHTS);
        } catch (SingletonDataUnavailable e) {
            HSingletonDataUnavailable.instance().exitApplication((Activity) context);
        }
    }

    /**
     * Receives the song index within the matched CSkus array, or -1 for no gift, an error or a
     * light gift. It can be called more than once for a single init when the id contains several
     * booster keys.
     */
    public interface BoosterFinderListener {

        void onFinishedFind(final int boosterType);
    }
}
