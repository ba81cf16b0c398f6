/*
 * Wraps one Google Analytics tracker in a lazily created singleton and defines the screen,
 * category and action strings the app reports. Callers get the instance with getInstance, call
 * initTracker to create and configure the tracker, then report screens with trackScreen and taps
 * with trackEvent. The tracker field is shared state: only setUpTracker gives it a new tracker, so
 * both reporting methods need initTracker to have run first.
 */
package com.elritor.Berceuse.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Central location for the scope of the app
 */
public class HGoogleAnalytics {

    // Tag for the log
    private static final String TAG = "HGoogleAnalytics";

    // The screen view used in method trackScreen
    public static final String SPLASH_VIEW = "Splash_view";
    /**
     * Screen names are passed as-is to trackScreen, which sets them on the tracker before sending
     * a view hit.
     */
    public static final String TUTORIAL_VIEW = "Tutorial_view";
    public static final String CHOOSE_YOUR_AUDIO_SOURCE_VEIW = "ChooseAudioSource_view";
    public static final String PERSO_VIEW = "Perso_view";
    public static final String RECORD_VIEW = "Record_view";
    public static final String NIGHTLIGHTS_VIEW = "Nightlights_view";
    public static final String INFO_VIEW = "Info_view";
    public static final String LIBRARIE_VIEW = "Library_view";

    // The different category
    public static final String CATEGORY_LANCEMENT = "Lancement";
    /**
     * Categories are the first argument of trackEvent and group the action strings below by screen
     * or feature.
     */
    public static final String CATEGORY_TUTORIEL = "Tutoriel";
    public static final String CATEGORY_ALEATORIE = "Aléatoire";
    public static final String CATEGORY_LIBRARIE = "Library";
    public static final String CATEGORY_PERSO = "Perso";
    public static final String CATEGORY_PARAM = "Param";
    public static final String CATEGORY_INFO = "Info";

    // The different action
    public static final String LANCEMENT_ACTION_LAUNCH_CLICK_INTER_AD = "Launch_click_inter_ad";
    /**
     * Actions are the second argument of trackEvent; the prefix of each constant names the
     * category it is sent with.
     */
    public static final String TUTORIEL_ACTION_TUTORIAL_AGREE = "Tutorial_agree";
    public static final String TUTORIEL_ACTION_TUTORIAL_DISAGREE = "Tutorial_disagree";
    public static final String ALEATORIE_ACTION_RANDOM_FROM_PERSO = "Random_from_perso";
    public static final String ALEATORIE_ACTION_RANDOM_FROM_LIBRARY = "Random_from_library";
    public static final String ALEATORIE_ACTION_RANDOM_PLAY_PERSO = "Random_play_Perso";
    public static final String ALEATORIE_ACTION_RANDOM_PLAY_LIBRARY = "Random_play_library";
    public static final String PERSO_ACTION_PLAY_SONGS = "Perso_play_songs";
    public static final String PERSO_ACTION_CLICK_BAN_AD = "Perso_click_ban_ad";
    public static final String PARAM_ACTION_PERSO_NEW_IMPORT = "Perso_choose_new_import";
    public static final String PARAM_ACTION_PERSO_NEW_RECORD = "Perso_choose_new_record";
    public static final String PERSO_ACTION_CLICK_PARAMETER = "Perso_click_parameter";
    public static final String PARAM_ACTION_PERSO_CLICK_BAN_AD = "Perso_param_click_ban_ad";
    public static final String PARAM_ACTION_PERSO_CLICK_INTER_AD = "Perso_param_click_inter_ad";
    public static final String PARAM_ACTION_PERSO_CLICK_PARAMTER_RENAME = "Perso_click_parameter_rename";
    public static final String PARAM_ACTION_PERSO_CLICK_PARAMTER_DELETE = "Perso_click_parameter_delete";
    public static final String PARAM_ACTION_PERSO_CLICK_PARAMETER_NEW = "Perso_click_parameter_new";
    public static final String INFO_ACTION_CLICK_CONTACT_MAIL = "Info_click_contact_mail";
    public static final String INFO_ACTION_CLICK_RATE = "Info_click_rate";
    public static final String INFO_ACTION_CLICK_MORE_APPS = "Info_click_more_apps";
    public static final String INFO_ACTION_CLICK_SOCIAL = "Info_click_social";
    public static final String INFO_ACTION_CLICK_SOCIAL_FACEBOOK = "Info_click_social_facebook";
    public static final String INFO_ACTION_CLICK_SOCIAL_TWITTER = "Info_click_social_twitter";
    public static final String INFO_ACTION_CLICK_GOOGLE_PLUS = "Info_click_social_google_plus";
    public static final String INFO_ACTION_CLICK_SOCIAL_SMS = "Info_click_social_sms";
    public static final String INFO_ACTION_CLICK_SOCIAL_MAIL = "Info_click_social_mail";
    public static final String LIBRARIE_ACTION_LIBRARY_WHITE_NOISE = "Library_white_noise";
    public static final String LIBRARIE_ACTION_LIBRARY_FRENCH_LULLABIES = "Library_french_lullabies";
    public static final String LIBRARIE_ACTION_LIBRARY_ENGLISH_LULLABIES = "Library_english_lullabies";
    public static final String LIBRARIE_ACTION_LIBRARY_JAPANESE_LULLABIES = "Library_japanese_lullabies";
    public static final String LIBRARIE_ACTION_LIBRARY_CLASSIC_SONGS = "Library_classic_songs";
    public static final String LIBRARIE_ACTION_LIBRARY_CLICK_BAND_ADD = "Library_click_ban_ad";
    public static final String LIBRARIE_ACTION_LIBRARY_PLAY_SONG_XX = "Library_play_song_";
    public static final String LIBRARIE_ACTION_LIBRARY_DOWNLOAD_FREE_SONG_XX = "Library_download_free_song_";
    public static final String LIBRARIE_ACTION_LIBRARY_DOWNLOAD_BOOSTER_SONG_XX = "Library_download_booster_songs";
    public static final String PERSO_ACTION_ACTIVATE_AUTO_MODE = "Perso_activate_auto_mode";
    public static final String PERSO_ACTION_DEACTIVATE_AUTO_MODE = "Perso_desactivate_auto_mode";
    public static final String LIBRARIE_ACTION_LIBRARY_ACTIVATE_AUTO_MODE  = "Library_activate_auto_mode";
    public static final String LIBRARIE_ACTION_LIBRARY_DEACTIVATE_AUTO_MODE  = "Library_desactivate_auto_mode";

    // The different label
    public static final String LABEL = "Tap";

    // The tracking ID of the GA
    private static final String TRACKER_ID = "UA-00000000-0";

    private static HGoogleAnalytics ourInstance;
    /**
     * Creates the instance on the first call and returns it on every later call. The context from
     * the first call is kept and later contexts are ignored. The check and the assignment are not
     * synchronized, so two threads making the first call together can each build an instance.
     */
    public static HGoogleAnalytics getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new HGoogleAnalytics(context);
        }
        return ourInstance;
    }

    private Tracker mTracker;

    private Context mContext;
    private HGoogleAnalytics(Context context) {
        mContext = context;
        // getTracker returns the current field, so this leaves mTracker unchanged. A usable
        // tracker exists only after initTracker runs.
        mTracker = getTracker();
    }


    /**
     * Get a tracker
     */
    public Tracker getTracker()  {
        return mTracker;
    }


    /**
     * Initialize the property of the Analytics tracker
     */
    public synchronized void initTracker () {
        // GoogleAnalytics.getInstance is called with the context kept from the first getInstance
        // call. Each call of initTracker goes through setUpTracker and replaces the previous
        // tracker with a new one. The method is synchronized, so two threads cannot run it at the
        // same time.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
        setUpTracker(analytics);
    }

    private void setUpTracker(GoogleAnalytics analytics) {
        // Builds the tracker from the fixed property ID. The three enable calls below then turn on
        // automatic activity screen tracking, reporting of uncaught exceptions, and collection of
        // the advertising ID.
        mTracker = analytics.newTracker(TRACKER_ID);
        mTracker.enableAutoActivityTracking(true);
        mTracker.enableExceptionReporting(true);
        mTracker.enableAdvertisingIdCollection(true);
    }


    /***********************************************************************
     ** Method
     */


    /**
     * A screen is seen by the user, i.e. a screen is opened
     */
    public void trackScreen(String screen) {

        // Send the View to GA
        mTracker.setScreenName(screen);
        // The screen name stays set on the tracker, so later hits sent through it also carry this
        // name until trackScreen is called with another screen.
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }


    /**
     * The user clicks on something in the interface
     */
    public void trackEvent(String category, String action, String label) {

        // Make sure the param are not null
        category = category == null ? "" : category;
        // Each null is replaced by an empty string before the builder is filled. For example,
        // trackEvent(CATEGORY_INFO, INFO_ACTION_CLICK_RATE, null) sends category "Info", action
        // "Info_click_rate" and label "".
        action = action == null ? "" : action;
        label = label == null ? "" : label;

        // Build the tracking object
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory(category);
        builder.setAction(action);
        builder.setLabel(label);
        // Every event carries the value 1, so summing the values gives the number of taps
        // recorded.
        builder.setValue(1);
        mTracker.send(builder.build());
    }
}
