/*
 * Runs the main screen. It keeps the library pages in a ViewPager and the user's own sounds, read
 * from storage, in a list, and sends row taps, random play and the auto mode through ShutUpManual,
 * RandomHelper and ShutUpAuto. The static m_ContentCustom and m_CustomTypes are shared state:
 * ShutUp reads both at one position to find a custom song. Every play path calls stopSongs first,
 * and the row marked as playing is tracked in mPlayingAdapter and mPlayingPosition. That marker is
 * set by startManual and onSongSelected and cleared by onSongFinished. Purchases build a fresh
 * IabHelper each time, and onActivityResult passes store results back to it.
 */
package com.elritor.Berceuse.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.adapter.AdapterFragmentReusable;
import com.elritor.Berceuse.adapter.BabySongPageAdapter;
import com.elritor.Berceuse.ads.HAds;
import com.elritor.Berceuse.customview.AdBanner;
import com.elritor.Berceuse.debugging.CrashReport;
import com.elritor.Berceuse.fragments.FSongsBase;
import com.elritor.Berceuse.fragments.librarytabs.FSongsClassic;
import com.elritor.Berceuse.fragments.librarytabs.FSongsEnglish;
import com.elritor.Berceuse.fragments.librarytabs.FSongsFrench;
import com.elritor.Berceuse.fragments.librarytabs.FSongsJapanese;
import com.elritor.Berceuse.fragments.librarytabs.FSongsMelodies;
import com.elritor.Berceuse.fragments.librarytabs.FSongsWhiteNoise;
import com.elritor.Berceuse.iab.constants.CIab;
import com.elritor.Berceuse.iab.constants.CSkus;
import com.elritor.Berceuse.iab.readonlyutils.IabHelper;
import com.elritor.Berceuse.iab.readonlyutils.IabResult;
import com.elritor.Berceuse.iab.readonlyutils.Purchase;
import com.elritor.Berceuse.interfaces.IStopPlayingFromShutUp;
import com.elritor.Berceuse.interfaces.MainListListener;
import com.elritor.Berceuse.interfaces.ShutUpPlayingListener;
import com.elritor.Berceuse.interfaces.SongSelectedListener;
import com.elritor.Berceuse.nightlights.activities.ANightlights;
import com.elritor.Berceuse.nightlights.ioslikedialog.IosLikeDialog;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HSounds;
import com.elritor.Berceuse.random.RandomData;
import com.elritor.Berceuse.random.RandomHelper;
import com.elritor.Berceuse.twitter.HTwitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ShutUp.ShutUpAuto;
import ShutUp.ShutUpManual;
import system.booster.HGifts;
import util.FileStorage;
import util.UNetwork;
import util.UPersistent;
import util.UScreen;

/**
 * The main screen: the library tabs and the user's own sounds, random play, the auto mode, the
 * twitter box, the ad banner, and the doors to the night lights and the info screen. Manual rows,
 * random play and the auto mode never play over each other.
 */
public class AMain extends FragmentActivity implements View.OnClickListener, SongSelectedListener,
        ShutUpPlayingListener, IStopPlayingFromShutUp, ShutUpAuto.IShutUpAutoListener,
        HGifts.BoosterFinderListener, HAds.HAdsNoAdListener, MainListListener {

    /** Screen width in pixels, which the other screens size their headers from. */
    public static int m_ScreenWidth;
    /** Set by a no-ad click on another screen: AMain runs the no-ad purchase when it is back. */
    public static boolean m_InAppLaunch = false;
    /** The user's own sounds, by file name, and their types: PLAY (a recording) or IMPORTED. */
    public static String[] m_ContentCustom;
    /**
     * Always the same length as m_ContentCustom, because onRefreshList rebuilds both arrays
     * together, so one position indexes both.
     */
    public static String[] m_CustomTypes;
    /** The list shown: R.id.button_bundle or R.id.button_custom. */
    public static int mListChoice = R.id.button_bundle;
    /** The row of the promo gift song in its tab, -1 without one. */
    public static int BOOSTER_SONG_POSITION = -1;

    /** Random picks on the melody page, which always has something to play. */
    private static final int MELODY_PAGE = 2;
    /**
     * The request code for the purchase flow; onActivityResult hands every result on to
     * mIabHelper, which handles this flow.
     */
    private static final int REQ_CODE_IAB_PURCHASE = 10001;

    private ViewPager mPager;
    /**
     * The order sets the page numbers: 0 English, 1 Japanese, 2 melodies, 3 French, 4 white noise,
     * 5 classic. ShutUp maps the same numbers to its lullaby_en, lullaby_jp, music, lullaby, noise
     * and classic files, and onSongSelected uses them as album indexes.
     */
    private List<Fragment> mFragments;
    private AdapterFragmentReusable mCustomAdapter;
    private ShutUpManual mShutUpManual;
    private ShutUpAuto mShutUpAuto;
    private RandomHelper mRandomHelper;
    private ToggleButton mAutoToggle;
    private AdBanner mAdBanner;
    private IosLikeDialog mDialog;
    /**
     * Null until the first purchase; each purchase disposes the old helper and creates a new one,
     * and onDestroy disposes it and clears it.
     */
    private IabHelper mIabHelper;
    /** The row shown as playing, if any. */
    private AdapterFragmentReusable mPlayingAdapter;
    /**
     * Only meaningful while mPlayingAdapter is non-null.
     */
    private int mPlayingPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);
        m_ScreenWidth = UScreen.getScreenWidth(this);
        // Ads are on unless the no-ad SKU was stored as bought; purchase stores a bought SKU as
        // true under its own name, which is the key read here.
        com.elritor.Berceuse.helpers.HAds.setHasAds(!UPersistent.getBoolean(this, CSkus.INAPP_NOAD, false));
        mDialog = new IosLikeDialog().with(findViewById(R.id.ios_like_dialog_main_container));

        mShutUpManual = new ShutUpManual(this, this);
        mShutUpManual.setShutUpPlayingListener(this);
        mShutUpAuto = new ShutUpAuto(this, (ProgressBar) findViewById(R.id.auto_level), this, this);
        mRandomHelper = RandomHelper.getInstance(this, this, this, this);
        // Until a row is played, the auto mode gets a default: random over everything, using the
        // melody page's lists.
        chooseRandomForAuto();

        mFragments = Arrays.<Fragment>asList(FSongsEnglish.newInstance(), FSongsJapanese.newInstance(),
                FSongsMelodies.newInstance(), FSongsFrench.newInstance(), FSongsWhiteNoise.newInstance(),
                FSongsClassic.newInstance());
        mPager = (ViewPager) findViewById(R.id.main_pager);
        // With a limit of size - 1 (five here), the pager keeps all six tabs alive, so refreshTabs
        // and onSongSelected can reach every tab's adapter once it exists.
        mPager.setOffscreenPageLimit(mFragments.size() - 1);
        mPager.setAdapter(new BabySongPageAdapter(getSupportFragmentManager(), this, mFragments));

        mCustomAdapter = new AdapterFragmentReusable(this, this, "custom", com.elritor.Berceuse.helpers.HAds.hasAds());
        mCustomAdapter.setMainListListener(this);
        // This fills m_ContentCustom and m_CustomTypes before anything reads them, such as
        // showList and onRandomClicked.
        onRefreshList();
        ((ListView) findViewById(R.id.main_custom_list)).setAdapter(mCustomAdapter);

        // All seven controls share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.button_bundle, R.id.button_custom, R.id.button_random, R.id.button_new,
                R.id.button_nightlights, R.id.button_info, R.id.toggle_auto}) {
            findViewById(id).setOnClickListener(this);
        }
        mAutoToggle = (ToggleButton) findViewById(R.id.toggle_auto);
        SeekBar threshold = (SeekBar) findViewById(R.id.auto_threshold);
        // Read once here so the auto mode starts with the layout's initial value before any drag.
        // The field is static, so every ShutUpAuto shares it.
        ShutUpAuto.SEEK_BAR_THRESHOLD_DB = threshold.getProgress();
        threshold.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ShutUpAuto.SEEK_BAR_THRESHOLD_DB = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        // Runs after mPager and mCustomAdapter exist, since showList uses both. mListChoice is
        // static, so the list chosen last is shown again in a new instance.
        showList(mListChoice);

        new HTwitter(this, (ViewGroup) findViewById(R.id.custom_tab_twitter));

        // Without ads, mAdBanner stays null, which OnNoAdClick checks before removing it.
        if (com.elritor.Berceuse.helpers.HAds.hasAds()) {
            mAdBanner = new AdBanner();
            mAdBanner.setListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.main_banner, mAdBanner).commit();
        }

        HGifts.getInstance(this).setIsWhatFromSharedPref();
        // AMain is passed as the BoosterFinderListener; a found gift arrives in onFinishedFind,
        // which refreshes the tabs.
        HGifts.getInstance(this).init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A recording or an import made on the other screens shows up here.
        onRefreshList();
        if (m_InAppLaunch) {
            // The flag is cleared before the purchase starts, so a later resume does not start it
            // a second time.
            m_InAppLaunch = false;
            OnNoAdClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Sound and the auto mode's listening stop before the activity goes away.
        stopSongs();
        stopAuto();
        if (mIabHelper != null) {
            mIabHelper.dispose();
        }
        // Nulled after dispose, so a late onActivityResult finds no helper and does nothing.
        mIabHelper = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mIabHelper != null) {
            mIabHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_bundle:
            case R.id.button_custom:
                showList(view.getId());
                break;
            case R.id.button_random:
                onRandomClicked();
                break;
            case R.id.button_new:
                // The recorder takes the microphone, so the auto mode lets it go.
                stopAuto();
                startActivity(new Intent(this, ANewShutUpMenu.class));
                break;
            case R.id.button_nightlights:
                startActivity(new Intent(this, ANightlights.class));
                break;
            case R.id.button_info:
                startActivity(new Intent(this, AInfo.class));
                break;
            case R.id.toggle_auto:
                // A ToggleButton flips its state before its click listener runs, so isChecked is
                // already the new state.
                if (mAutoToggle.isChecked()) {
                    mShutUpAuto.Start();
                } else {
                    stopAuto();
                }
                break;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Lists

    private void showList(int choice) {
        mListChoice = choice;
        // Only button_bundle and button_custom show a list; any other value hides both.
        // onRandomClicked reads mListChoice too.
        mPager.setVisibility(choice == R.id.button_bundle ? View.VISIBLE : View.GONE);
        findViewById(R.id.main_custom).setVisibility(choice == R.id.button_custom ? View.VISIBLE : View.GONE);
        findViewById(R.id.button_bundle).setSelected(choice == R.id.button_bundle);
        findViewById(R.id.button_custom).setSelected(choice == R.id.button_custom);
        // The rows' layout follows the list shown.
        refreshTabs(false);
        mCustomAdapter.refreshAdapter();
    }

    /** Shows the tabs' rows again; reread also works their types out again. */
    private void refreshTabs(boolean reread) {
        // A tab whose adapter does not exist yet is skipped.
        for (Fragment fragment : mFragments) {
            FSongsBase tab = (FSongsBase) fragment;
            if (tab.getAdapter() == null) {
                continue;
            }
            if (reread) {
                tab.onRefreshList();
            } else {
                tab.getAdapter().refreshAdapter();
            }
        }
    }

    /** The custom list's refresh: the sounds on storage, typed by their file name. */
    @Override
    public void onRefreshList() {
        // Stays null when storage is not mounted or lookup throws; either case becomes an empty
        // array below.
        String[] names = null;
        try {
            FileStorage storage = FileStorage.getInstance(this);
            if (storage.IsSdCardMounted()) {
                names = storage.ListFileName("");
            }
        } catch (NullPointerException e) {
            CrashReport.logGeneric(this, e);
        }
        // m_ContentCustom is never null after this, so onRandomClicked can read its length
        // directly.
        m_ContentCustom = names != null ? names : new String[0];
        m_CustomTypes = new String[m_ContentCustom.length];
        for (int i = 0; i < m_ContentCustom.length; i++) {
            // A recording is raw PCM saved under its bare name; an import keeps its extension.
            m_CustomTypes[i] = m_ContentCustom[i].lastIndexOf('.') > 0 ? "IMPORTED" : "PLAY";
        }
        // The playing row is forgotten, since its position refers to the list being replaced.
        if (mPlayingAdapter == mCustomAdapter) {
            mPlayingAdapter = null;
        }
        mCustomAdapter.setSongItems(m_ContentCustom, null, m_CustomTypes, true);
        mCustomAdapter.refreshAdapter();
    }

    /** Shows a 14-digit yyyyMMddHHmmss name as its date and time, any other name as it is. */
    public static String FormatItemDate(String item, Context context, int index) {
        // SimpleDateFormat is lenient by default, so an out-of-range field, such as month 13,
        // rolls over instead of failing; a name with 13 or 15 digits skips parsing and comes back
        // unchanged.
        if (item != null && item.matches("\\d{14}")) {
            try {
                Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(item);
                // The date and the time use the device's own formats, joined by one space.
                return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
            } catch (ParseException e) {
                return item;
            }
        }
        return item;
    }

    public static boolean networkIsAvailable(Context context) {
        return UNetwork.isNetworkAvailable(context);
    }

    // ---------------------------------------------------------------------------------------------
    // Playback

    /** Plays a library row; mouthSoundId is the sound the night light's mouth follows, or -1. */
    public void playBundleSong(AdapterFragmentReusable adapter, int position, int page, String[] content,
                               String[] descriptions, String[] types, int mouthSoundId) {
        // Stopping first means only one row or random song plays at a time.
        stopSongs();
        mShutUpManual.setBundleList(content);
        mShutUpManual.setBundleDescription(descriptions);
        mShutUpManual.setBundleTypes(types);
        // The auto mode gets the same tab lists as the manual player, so it plays from the tab
        // last used; ShutUp indexes these types by position, so they must be set before Start.
        mShutUpAuto.setBundleList(content);
        mShutUpAuto.setBundleDescription(descriptions);
        mShutUpAuto.setBundleTypes(types);
        startManual(adapter, R.id.button_bundle, position, page, mouthSoundId);
    }

    /** The custom list's row. */
    @Override
    public boolean onPlay(int position) {
        stopSongs();
        // Custom rows use page 0 and mouth id -1, so they never drive the night light's mouth.
        startManual(mCustomAdapter, R.id.button_custom, position, 0, -1);
        return true;
    }

    @Override
    public void onStop(int position) {
        // Stops random play as well as the row, since stopSongs stops both.
        stopSongs();
    }

    @Override
    public void onViewClicked(int position) {
    }

    @Override
    public void onButtonClicked(int position) {
    }

    private void startManual(AdapterFragmentReusable adapter, int choice, int position, int page, int mouthSoundId) {
        // The mouth sound is set before playback starts.
        HSounds.instance().setCurrentSongEligibleForMouthMovement(mouthSoundId);
        // Recorded before Start, so onSongFinished can clear this row's marker.
        mPlayingAdapter = adapter;
        mPlayingPosition = position;
        mShutUpManual.Start(choice, position, page);
        // The row played last is what the auto mode plays.
        mShutUpAuto.SetSoundChoice(choice, position, page);
    }

    private void stopManual() {
        mShutUpManual.Stop();
    }

    /** Stops the row and random songs; the auto mode stops itself when one starts. */
    public void stopSongs() {
        mRandomHelper.stopPlay();
        stopManual();
    }

    private void stopAuto() {
        // Stop runs only when the auto mode has started, but the toggle is unchecked in every case
        // so the button matches.
        if (mShutUpAuto.IsStarted()) {
            mShutUpAuto.Stop();
        }
        mAutoToggle.setChecked(false);
    }

    private void chooseRandomForAuto() {
        mShutUpAuto.setBundleList(getResources().getStringArray(R.array.bundle_content_melody));
        mShutUpAuto.setBundleDescription(getResources().getStringArray(R.array.bundle_description_melody));
        mShutUpAuto.setBundleTypes(getResources().getStringArray(R.array.bundle_type_melody));
        // In ShutUp, the wheel item picks the random source: 0 bundle, 1 custom, 2 both.
        // onRandomClicked calls this again, so a random press replaces the row that startManual
        // chose for the auto mode.
        mShutUpAuto.SetSoundChoice(R.id.button_random, RandomData.RANDOM_TYPE_ALL, MELODY_PAGE);
    }

    /**
     * A second press stops. Otherwise it plays from the page or the list shown, when that has
     * something to play, else from everything.
     */
    private void onRandomClicked() {
        // A press while random play is running only stops it.
        if (mRandomHelper.isRandomPlaying()) {
            mRandomHelper.stopPlay();
            return;
        }
        stopSongs();
        chooseRandomForAuto();
        int page = mPager.getCurrentItem();
        // For example, with the custom list shown but empty, this falls through to randomPlayAll;
        // a bundle page is used only when initBundleRandomSongList reports it has something to
        // play.
        if (mListChoice == R.id.button_custom && m_ContentCustom.length > 0) {
            mRandomHelper.randomPlayCustomSong();
        } else if (mListChoice == R.id.button_bundle && mRandomHelper.initBundleRandomSongList(page)) {
            mRandomHelper.randomPlayBundleSong(page);
        } else {
            mRandomHelper.randomPlayAll();
        }
    }

    @Override
    public void onSongSelected(int indexAlbum, int indexSong) {
        // Album 6 is the custom list, the others are the library pages.
        AdapterFragmentReusable adapter = indexAlbum == 6 ? mCustomAdapter
                : indexAlbum >= 0 && indexAlbum < mFragments.size() ? ((FSongsBase) mFragments.get(indexAlbum)).getAdapter() : null;
        if (adapter != null) {
            adapter.notifyPlayChanged(indexSong);
            mPlayingAdapter = adapter;
            mPlayingPosition = indexSong;
        }
    }

    @Override
    public void onSongFinished() {
        // Unmarks the finished row, then ends random play after its single song.
        if (mPlayingAdapter != null) {
            mPlayingAdapter.setPlayingToFalse(mPlayingPosition);
            mPlayingAdapter.refreshAdapter();
            mPlayingAdapter = null;
        }
        if (mRandomHelper.isRandomPlaying()) {
            mRandomHelper.stopPlay();
        }
    }

    @Override
    public void onStopPlayingShutUp(boolean isAlarm) {
        // True means the auto mode is about to play; otherwise the auto mode itself is stopped and
        // its toggle unchecked.
        if (isAlarm) {
            // The auto mode is about to play: the manual and random songs stop.
            stopSongs();
        } else {
            stopAuto();
        }
    }

    @Override
    public void onShutUpDecibelThresholdExceeded() {
        CrashReport.log("ShutUpAuto -> threshold exceeded, playing");
    }

    // ---------------------------------------------------------------------------------------------
    // Gifts

    @Override
    public void onFinishedFind(int boosterType) {
        // -1 means no gift was found; the tabs are reread either way so their rows' types are
        // worked out again.
        if (boosterType != -1) {
            BOOSTER_SONG_POSITION = boosterType;
            HGifts.persistRedeemedSoundGiftPosition(this, boosterType);
        }
        refreshTabs(true);
    }

    // ---------------------------------------------------------------------------------------------
    // Store

    @Override
    public void OnNoAdClick() {
        // Once the no-ad SKU is bought, ads are switched off and the banner, if one was added, is
        // removed.
        purchase(CSkus.INAPP_NOAD, new Runnable() {
            @Override
            public void run() {
                com.elritor.Berceuse.helpers.HAds.setHasAds(false);
                if (mAdBanner != null) {
                    getSupportFragmentManager().beginTransaction().remove(mAdBanner).commit();
                    mAdBanner = null;
                }
            }
        });
    }

    /** Buys sku in the store; a bought SKU is kept under its name and onBought runs. */
    public void purchase(final String sku, final Runnable onBought) {
        // Without a network, no helper is created; only the dialog shows.
        if (!networkIsAvailable(this)) {
            showStoreDialog(R.string.inapp_store_unavailable_subheader);
            return;
        }
        // Any helper left from an earlier purchase is disposed before its replacement is built.
        if (mIabHelper != null) {
            mIabHelper.dispose();
        }
        mIabHelper = new IabHelper(this, CIab.IAB_PUBLIC_KEY);
        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // A failed setup shows the dialog and never starts the purchase flow.
                if (!result.isSuccess()) {
                    showStoreDialog(R.string.inapp_store_unavailable_subheader);
                    return;
                }
                mIabHelper.launchPurchaseFlow(AMain.this, sku, REQ_CODE_IAB_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
                    @Override
                    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                        if (result.isFailure()) {
                            // A user who cancels gets no dialog; every other failure shows one.
                            if (result.getResponse() != IabHelper.IABHELPER_USER_CANCELLED) {
                                showStoreDialog(R.string.inapp_store_purchase_failed);
                            }
                        } else if (sku.equals(purchase.getSku())) {
                            UPersistent.setBoolean(AMain.this, true, sku);
                            onBought.run();
                        }
                    }
                }, "");
            }
        });
    }

    private void showStoreDialog(int subheader) {
        // The header is always the store-unavailable one; only the subheader changes.
        mDialog.reset().header(R.string.inapp_store_unavailable_header).subheader(subheader).btnOK().show();
    }
}
