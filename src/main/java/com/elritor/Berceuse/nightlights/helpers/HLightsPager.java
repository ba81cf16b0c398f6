/*
 * Runs the night-light screen. It shows one light at a time in a container that is swiped left or
 * right, moving through the lights by the index mCurVisibleLightIndex, which is saved on pause and
 * restored in init. Touches on the shown light drive it: a vertical drag steps the brightness, and
 * a tap advances its color scale and saves it shortly after. Decibel readings set the animal's
 * mouth and a blinking manager sets its eyes, but both only while no swipe is in progress. Tapping
 * a locked light opens either a review-for-gift dialog or a buy dialog backed by IabHelper; a
 * completed purchase or restore marks lights owned, writes them to file and reloads the visible
 * light. The state shared across these paths is mCurVisibleLightIndex, mIsPagerIdle,
 * mSkuBeingPurchased and mMemoryProblems.
 */
package com.elritor.Berceuse.nightlights.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.callbacks.ListItemTouchCallback;
import com.elritor.Berceuse.callbacks.SwipeDismissTouchListener;
import com.elritor.Berceuse.debugging.CrashReport;
import com.elritor.Berceuse.iab.readonlyutils.IabHelper;
import com.elritor.Berceuse.iab.readonlyutils.IabResult;
import com.elritor.Berceuse.iab.readonlyutils.Inventory;
import com.elritor.Berceuse.iab.readonlyutils.Purchase;
import com.elritor.Berceuse.nightlights.adapters.AdapterLights;
import com.elritor.Berceuse.nightlights.customviews.LightBlackOverlayView;
import com.elritor.Berceuse.nightlights.customviews.LightEyesImageView;
import com.elritor.Berceuse.nightlights.customviews.LightMouthImageView;
import com.elritor.Berceuse.nightlights.exceptions.SingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.exceptions.helpers.HSingletonDataUnavailable;
import com.elritor.Berceuse.nightlights.interfaces.IAMainDisableTouchListener;
import com.elritor.Berceuse.nightlights.interfaces.ILightsAdapterListener;
import com.elritor.Berceuse.nightlights.interfaces.ILightsPagerListener;
import com.elritor.Berceuse.nightlights.interfaces.dummy.DILightsPagerListener;
import com.elritor.Berceuse.nightlights.ioslikedialog.IIosLikeDialogListener;
import com.elritor.Berceuse.nightlights.ioslikedialog.IosLikeDialog;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HVersions;
import com.elritor.Berceuse.nightlights.managers.MBlinking;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import util.Trifecta;
import util.UDebug;
import util.UFont;
import util.UIntents;
import util.UNetwork;
import util.UPersistent;
import util.UScreen;
import util.UString;
import util.UViews;
import util.Vector2;

public class HLightsPager implements ILightsAdapterListener, ViewPager.OnPageChangeListener, ListItemTouchCallback.OnListItemTouchListener<Trifecta<ELight,View,Trifecta<ImageView,ImageView,ImageView>>>, IIosLikeDialogListener, MBlinking.ITriggerBlinkingListener, AdapterLights.ILightNotifyDataSetChanged, CirclePageIndicator.ICirclePageIndicator {
	
	/***** STATIC CONSTANTS *****/
	public static final String SHARE_PREF_REVIEW_APP_TO_REDEEM_GIFT_LIGHT = "review_app_redeem_gift_light";
	/**
	 * Preference key for the visible light index: onPause writes it and init reads it back, so the
	 * screen reopens on the same light.
	 */
	public static final String SHARED_PREF_LAST_SELECTED_NIGHTLIGHT_INT = "last_selected_nightlight";

	/***** PRIVATE CONSTANTS *****/
	private final int DELAY_LIGHT_PERSIST_LOCAL_STORAGE = 500;
	/**
	 * One full turn of an owned light's background takes 20000 ms, which is 18 degrees per second.
	 */
	private final int ROTATE_DURATION = 20000;
	/**
	 * Largest movement, in raw pixels on each axis, between down and up that still counts as a
	 * tap; unlike the move threshold, this value is not converted from dp.
	 */
	private final float PAGER_CLICK_THRESHOLD = 10f;
	/**
	 * Vertical drag distance in dp for one brightness step; init converts it to
	 * PAGER_MOVE_THRESHOLD_PX.
	 */
	private final int PAGER_MOVE_THRESHOLD_DP = 10;
	/**
	 * Brightness change per step, so 20 steps cover the whole range from 0 to 1.
	 */
	private final float BRIGHTNESS_INCREMENT_FOR_1_MOVE_INCREMENT = 0.05f;
	/**
	 * Request code passed to launchPurchaseFlow; onActivityResult hands every activity result,
	 * along with its code, to the helper.
	 */
	private final int REQ_CODE_IAB_PURCHASE_LIGHTS = 10002;
	
	/***** PRIVATE VARIABLES *****/
	private Context mCtx;
	private View content_view;
	private Resources mRes;
	private ImageView rotating_bckgnd;
	private ImageView light_bckgnd;
	private TextView page_index;
	private CirclePageIndicator circle_indicator;
	private View check_purchases_overlay;
	private ViewGroup swipeable_light_layout;
	private AdapterLights mAdapter;
	/**
	 * Stays null until the rotating background has been measured, and becomes null again after
	 * onMemoryProblems; setRotatingBackgroundAnimation starts nothing while it is null.
	 */
	private RotateAnimation mRotateAnimInfinite;
	private int mLightsCount = 0;
	/**
	 * Pixel form of PAGER_MOVE_THRESHOLD_DP, set in init; each vertical move is compared against
	 * it.
	 */
	private float PAGER_MOVE_THRESHOLD_PX;
	private MBlinking mBlinking;
	private Handler mDelayedPageItemChangesHandler = new Handler();
	private Runnable mDelayedPageItemChangesRunnable;
	private ILightsPagerListener mListener;
	private IAMainDisableTouchListener mDisableTouchCallback;
	private Handler mDelayedPersistLightHandler = new Handler();
	/**
	 * Writes the whole light data set to file; it is posted with a delay after each tap so that
	 * quick repeated color changes produce a single write.
	 */
	private Runnable mDelayedPersistLightRunnable = new Runnable() {
		@Override
		public void run() {
			if(mCtx != null){
				HStorage.persistObjectToFile(mCtx, HVersions.LIGHTS);
			}
		}
	};
	/**
	 * SKU chosen when the buy dialog opens; the dialog buttons, restorePurchase and both store
	 * callbacks read it, and it is cleared on cancel, on purchase failure and after a completed
	 * purchase or restore.
	 */
	private String mSkuBeingPurchased;
	/**
	 * Set to false when a swipe starts and back to true when it ends or is cancelled; blinking and
	 * the sound-driven mouth act only while it is true.
	 */
	private boolean mIsPagerIdle = true;
	/**
	 * A single 90-degree turn for lights that are not yet owned, used in place of the endless
	 * rotation.
	 */
	private RotateAnimation mRotateAnimLimited;
	/**
	 * Once onMemoryProblems sets this it is never reset; from then on the background color, the
	 * rotations and the light background's alpha are skipped.
	 */
	private boolean mMemoryProblems = false;

	/***** PRIVATE LAYOUT ITEMS *****/
	private LightBlackOverlayView black_overlay;
	private ImageView light_animal;
	private LightEyesImageView light_animal_eyes;
	private LightMouthImageView light_animal_mouth;
	private View price_container;

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// The getAnimation check means only the first scroll callback stops the rotation and hides
		// the backgrounds; onPageScrollStateChanged with IDLE shows them again. In low-memory mode
		// the light background is left as it is.
		if(rotating_bckgnd.getAnimation() != null){
			rotating_bckgnd.clearAnimation();
			rotating_bckgnd.setVisibility(View.INVISIBLE);
			if(!mMemoryProblems){
				light_bckgnd.setVisibility(View.INVISIBLE);
			}
		}
		// Eyes and mouth are reset on every scroll callback, so neither one animates mid-swipe.
		light_animal_eyes.onLightOutOfView();
		light_animal_mouth.onMouthOutOfView();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only IDLE is handled; onDismiss and onCancel call this directly with IDLE when a swipe
		// finishes.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			try {
				// we make eye-blinking accessible
				mIsPagerIdle = true;
				
				ELight light = HLights.instance().getLightByPosition(mCurVisibleLightIndex);
				
				// Brightness comes from the Float that onChangeBrightness stores as the overlay's
				// tag, and falls back to the HBrightness value while no tag has been set.
				System.out.println("=== pp 2 :: " + black_overlay.getTag());
				
				// we set brightness
				updateBrightnessAndAlpha(black_overlay == null || black_overlay.getTag() == null ? HBrightness.instance().get() : (Float)black_overlay.getTag());

				setNightlightImageColorScale(light);

				// Re-applies the rotation type (endless for owned lights, limited otherwise) and
				// the color scales for the light now shown.
				if (rotating_bckgnd != null && content_view != null) {
					setRotatingBackgroundAnimation(light);
					if(!mMemoryProblems){
						HLightColors.setColorScaleForBackground(mCtx, rotating_bckgnd, light, 0);
					}
					HLightColors.setColorScaleForLight(mCtx, price_container, light_animal,light_animal_eyes, light_animal_mouth, light, false, mDisableTouchCallback);
				}
				// The price container is hidden once the light settles, except in debuggable
				// builds; onCancel shows it again for locked lights.
				if (!UDebug.isDebuggable()) {
					price_container.setVisibility(View.INVISIBLE);
				}
				// Shows the light background again after onPageScrolled hid it.
				light_bckgnd.setVisibility(View.VISIBLE);
			} catch (SingletonDataUnavailable e) {
				// When singleton light data cannot be read, the app exits; every
				// SingletonDataUnavailable handler in this class does the same.
				HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
			}
		} 
	}

	@Override
	public void onPageSelected(int index) {
		
	}
	
	/**
	 * Running loudness ceiling, starting at 50; getMouthFromDb raises it, and each mouth band is
	 * one sixth of it.
	 */
	float maxDbDetected = 50f;
	float dbIncrement = 0.0f;
	/**
	 * Mouth index returned last time; newMouthType moves it one step toward each new target.
	 */
	private int mPrevMouthType = 0;
	
	Runnable mMouthUpdateRunnable;
	Handler mMouthHandler = new Handler();
	/**
	 * True while a mouth update is posted, so readings that arrive in the meantime are dropped and
	 * at most one update is pending at a time.
	 */
	boolean mWaiting = false;
	
	public void onNewDecibelDetected(final float db){
		// Readings of zero or below are ignored, and the mouth keeps its current shape.
		if(db > 0f && !mWaiting){
			mMouthUpdateRunnable = new Runnable() {
				@Override
				public void run() {
					try{
						// While a swipe is in progress the mouth is reset to its default instead
						// of following the sound.
						if(mIsPagerIdle){
							final int mouth = getMouthFromDb(db);
							light_animal_mouth.setMouth(mouth);
						}else{
							light_animal_mouth.setDefaultMouth(false);
						}
						mWaiting = false;
					}catch(NullPointerException e){}
				}
			};
			
			// Handler was created without a Looper argument, so the update runs on the thread that
			// constructed this object, 10 ms later.
			mMouthHandler.postDelayed(mMouthUpdateRunnable, 10);
			
			mWaiting = true;
		}
	}
	
	/**
	 * Picks a target mouth from 0 to 5 by bands of maxDbDetected/6, then smooths it with
	 * newMouthType. With a max of 60 each band is 10: a reading of 15 gives 0 (up to 20), 22 gives
	 * 1 (up to 25), 28 gives 2 (up to 30), 35 gives 3, 45 gives 4 and 55 gives 5.
	 */
	private int getMouthFromDb(float db){
		// we readjust max db detected (do not get jumps due to surprise sounds)
		if(maxDbDetected < db) { 
			// The ceiling is raised only for readings below 150: (int)(149/50) is 2, so 149
			// becomes the new max, while (int)(160/50) is 3, so 160 is ignored.
			final int newMaxDb = (int)(db / 50f); 
			if(newMaxDb <= 2){ 
				maxDbDetected = db; 
			} 
		} 
		// based on max db detected, we calculate dbIncrement 
		dbIncrement = maxDbDetected / 6f; 

		// we select the needed mouth 
		if(db <= dbIncrement * 2f){ 
			return newMouthType(0); 
		} 
		if(dbIncrement * 2f < db && db <= dbIncrement * 2.5){ 
			return newMouthType(1); 
		} 
		if(dbIncrement * 2.5 < db && db <= dbIncrement * 3f){ 
			return newMouthType(2); 
		} 
		if(dbIncrement * 3f < db && db <= dbIncrement * 4f){ 
			return newMouthType(3); 
		} 
		if(dbIncrement * 4f < db && db <= dbIncrement * 5f){ 
			return newMouthType(4); 
		} 
		if(dbIncrement * 5f < db){ 
			return newMouthType(5); 
		} 
		return newMouthType(0); 
	}
	
	/**
	 * Moves at most one step per call. Starting from 0 with a target of 5, it returns 1, then 2,
	 * and so on, so the mouth needs five updates to open fully and never jumps.
	 */
	private int newMouthType(int mouth){
		if(mouth > mPrevMouthType){
			mPrevMouthType++;
		}else if(mouth < mPrevMouthType){
			mPrevMouthType--;
		}
		return mPrevMouthType;
	}

	@Override
	public void onIosLikeDialogBtnsClick(int id) {
		try{
			// Buy uses the SKU stored by onLockImageClicked; the pack button first replaces it
			// with the pack SKU; cancel clears it.
			if (id == R.string.tab_container_buy_dialog_btn_buy) {
				buyItem(mSkuBeingPurchased);
			} else if (id == R.string.tab_container_buy_dialog_btn_restore) {
				restorePurchase(mSkuBeingPurchased);
			} else if (id == R.string.tab_container_buy_dialog_btn_pack) {
				mSkuBeingPurchased = HLights.instance().getValues().getPackSku(mCtx);
				buyItem(mSkuBeingPurchased);
			} else if (id == R.string.tab_container_buy_dialog_btn_cancel) {
				mSkuBeingPurchased = null;
			}
		}catch(SingletonDataUnavailable e){
			HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
		}
	}
	
	/*********** LISTEN TO TOUCH EVENTS *************/
	private Vector2 mPageItemOnActionDownCoord;
	private Vector2 mPageItemPrevCoord;
	private int mCurVisibleLightIndex = 0;
	
	/**
	 * Returns true only for a move that changed the brightness; down, up and small moves return
	 * false.
	 */
	@Override
	public boolean onListItemTouch(final View view, MotionEvent event, final Trifecta<ELight,View,Trifecta<ImageView,ImageView,ImageView>> values, int position) {
		if (values != null && values.allExist()) {
			final float threshHold = PAGER_CLICK_THRESHOLD;
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:{
					mPageItemOnActionDownCoord = Vector2.instanceCoordFromTouchEvent(event);
					// Keeps a separate copy: the down point is held for the tap test on up, while
					// this copy tracks where the last brightness step happened.
					mPageItemPrevCoord = Vector2.copyByValue(mPageItemOnActionDownCoord);

					return false;
				}
				case MotionEvent.ACTION_MOVE: {
					if (mPageItemPrevCoord != null) {
						// Screen y grows downward, so dragging up gives a positive distY and
						// brightens, and dragging down gives a negative one and darkens. With a 20
						// px threshold, a drag from y=300 to y=275 gives distY 25, which is one
						// step brighter.
						final float distY = mPageItemPrevCoord.fY - event.getY();
						
						if(Math.abs(distY) >= PAGER_MOVE_THRESHOLD_PX){
							onChangeBrightness(values.first, values.second, distY < 0f);
							// The reference point moves only when a step is applied, so a slow
							// drag builds up distance until it crosses the threshold, and each
							// event applies at most one step however far it went.
							mPageItemPrevCoord.coordFromTouchEvent(event);
							return true;
						}
					}
					break;
				}
				case MotionEvent.ACTION_UP:{
					// we check if this was a click
					if(mPageItemOnActionDownCoord != null){
						// A tap needs both axes within 10 px of the down point; a drag that came
						// back to where it started also counts.
						if(Math.abs(mPageItemOnActionDownCoord.fX - event.getX()) <= threshHold
								&& Math.abs(mPageItemOnActionDownCoord.fY - event.getY()) <= threshHold){
							onClickPageItem(values.first, values.third.first, values.third.second, values.third.third);
						}
					}
					// Both points are cleared so that moves arriving without a new down change
					// nothing.
					mPageItemOnActionDownCoord = null;
					mPageItemPrevCoord = null;

					break;
				}
			}
		}
		return false;
	}

	/***** CALL BACKS *****/
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// The helper is disposed before the result is checked, so the next buy or restore gets a
		// fresh one from getIabHelper.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			System.out.println("=== IAB PURCHASE :: AMenu.onIabPurchaseFinished");

			if (mIabHelper != null)
				mIabHelper.dispose();
			mIabHelper = null;
			
			if (result.isFailure()) {
				mSkuBeingPurchased = null;
				// A failure with response -1005 ends without a dialog; any other failure code
				// shows the purchase-failed dialog.
				if(result.getResponse() != -1005){
					displayAppStoreFailed();
				}
				return;
			}
			
			System.out.println("=== IAB PURCHASE :: SUCCESS :: " + result);
			// A purchase for any SKU other than the one being bought is ignored, and
			// mSkuBeingPurchased stays set.
			if (purchase.getSku().equals(mSkuBeingPurchased)) {
				try{
					final ELight light;
					// The pack SKU sets pack ownership; any other SKU must map to a light, or the
					// purchase is reported as failed.
					if (HLights.instance().getValues().getPackSku(mCtx).equals(mSkuBeingPurchased)) {
						HLights.instance().getValues().setPackOwned(true);
					} else {
						light = HLights.instance().getLightBySku(mCtx, mSkuBeingPurchased);
						if(light == null){
							mSkuBeingPurchased = null;
							displayAppStoreFailed();
							return;
						}
						light.owned = true;
					}
					// Data is written at once and not delayed; then the visible light is reloaded
					// and its rotation switched to the endless one.
					HStorage.persistObjectToFile(mCtx, HVersions.LIGHTS);
					notifyDataSetChanged();
					ELight curLight = HLights.instance().getLightByPosition(mCurVisibleLightIndex);
					setRotatingBackgroundAnimation(curLight);
					mSkuBeingPurchased = null;
				}catch(SingletonDataUnavailable e){
					HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
				}
			}
		}
	};
	
	/**
	 * Used only by restorePurchase; a null helper here means dispose ran before the query
	 * finished, so the store is reported unavailable.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mIabHelper == null) {
				System.out.println("=== IAB INVENTORY PROBLEM :: WE'VE BEEN DISPOSED");
				displayAppStoreUnavailableDialog();
				hideCheckPurchasesOverlay();
				return;
			}
			
			mIabHelper.dispose();
			mIabHelper = null;
			
			if (result.isFailure()) {
				displayAppStoreUnavailableDialog();
				System.out.println("=== IAB INVENTORY PROBLEM :: FAILED TO QUERY INVENTORY :: " + result);
				hideCheckPurchasesOverlay();
			}else{
				 System.out.println("=== SUCCESSFULLY SYNCED WITH STORE !");
				 try{
					 final ELight light = HLights.instance().getLightBySku(mCtx, mSkuBeingPurchased);
					 final Purchase purchaseLight = inventory.getPurchase(mSkuBeingPurchased);
					 final Purchase purchasePack = inventory.getPurchase(HLights.instance().getValues().getPackSku(mCtx));
					 // A purchase counts only when it is in the inventory with purchase state 0.
					 final boolean lightPurchased = purchaseLight != null && purchaseLight.getPurchaseState() == 0;
					 final boolean packPurchased = purchasePack != null && purchasePack.getPurchaseState() == 0;
					 
					 if (packPurchased || lightPurchased) {
						System.out.println("=== IAB INVENTORY :: ALREADY PURCHASED !!!!");
						 // A single-light purchase takes precedence; pack ownership is set only
						 // when the single light was not found.
						 if (lightPurchased) {
							 light.owned = true;
						 } else {
							HLights.instance().getValues().setPackOwned(true);
						 }
						 // Data is written here, before the reload, overlay hide and SKU clear are
						 // posted through runOnUiThread.
						 HStorage.persistObjectToFile(mCtx, HVersions.LIGHTS);
						 ((Activity)mCtx).runOnUiThread(new Runnable() {
							 @Override
							 public void run() {
								 notifyDataSetChanged();
								 hideCheckPurchasesOverlay();
								 mSkuBeingPurchased = null;
							 }
						});
					 }else{
						// When nothing was purchased, the overlay is hidden with no dialog, and
						// mSkuBeingPurchased stays set.
						System.out.println("=== IAB INVENTORY :: ALREADY PURCHASED NOT !!!!");
						 hideCheckPurchasesOverlay();
					 }
				 }catch(SingletonDataUnavailable e){
					 HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
				 }
			}
		}
	};

	/**
	 * Swipe rules over mCurVisibleLightIndex: dropping to the right needs a previous light and
	 * dropping to the left needs a next one, so the index stays between 0 and count-1.
	 */
	private SwipeDismissTouchListener.DismissCallbacks mOnSwipeableTouchListenerListener = new SwipeDismissTouchListener.DismissCallbacks() {
		@Override
		public boolean canDismissRight() {
			// The first light, at index 0, cannot be swiped right.
			return mCurVisibleLightIndex > 0;
		}

		@Override
		public boolean canDismissLeft() {
			final AdapterLights adapter = mAdapter;
			if (adapter == null) {
				return false;
			}
			// With 5 lights, index 4 returns false, so the last light cannot be swiped left.
			return mCurVisibleLightIndex < mAdapter.getCount() - 1;
		}

		@Override
		public boolean canDismiss(Object token) {
			return true;
		}

		@Override
		public void startedSwiping() {
			// Marks the screen as moving and reuses the scroll handler to stop the rotation, hide
			// the backgrounds and reset the eyes and mouth.
			mIsPagerIdle = false;
			onPageScrolled(mCurVisibleLightIndex, 0f, 0);
		}
		
		@Override
		public void onDismiss(View view, Object token, boolean droppedToTheRight) {
			// Cancels pending image loads for the outgoing light before the next one loads into
			// the same views.
			Picasso.get().cancelRequest(light_animal);
			Picasso.get().cancelRequest(light_bckgnd);
			
			// Dropping to the right shows the previous light, and dropping to the left shows the
			// next one.
			if(droppedToTheRight){
				mCurVisibleLightIndex--;
			}else{
				mCurVisibleLightIndex++;
			}
			
			// Order matters: the index changes first, then the new light loads, then the idle
			// handler applies brightness, colors and rotation to it, and last the indicator
			// updates.
			loadLight();
			onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
			mIsPagerIdle = true;
			circle_indicator.onPageSelected(mCurVisibleLightIndex);
		}

		@Override
		public void onCancel() {
			// The light snapped back, so the visuals are restored; in release builds the price is
			// shown again if the light is not owned, the pack is not owned and the gift is not
			// redeemed.
			mIsPagerIdle = true;
			onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
			try{
				final ELight light = HLights.instance().getLightByPosition(mCurVisibleLightIndex);
				if(!light.owned && !HLights.instance().getValues().isPackOwned() 
						&& !HLights.instance().haveRedeemedGift(light)){
					if(!UDebug.isDebuggable()){
						price_container.setVisibility(View.VISIBLE);
					}
				}
			}catch(SingletonDataUnavailable e){
				HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
			}			
		}
	};

	/*********** CONSTRUCT *************/
	public HLightsPager(View contentView,
			ILightsPagerListener listener, 
			IAMainDisableTouchListener disableTouchCallback) {
		// Every later cast of mCtx to Activity relies on the content view having been inflated in
		// an Activity.
		content_view = contentView;
		mListener = listener;
		mCtx = content_view.getContext();
		mRes = mCtx.getResources();
		mDisableTouchCallback = disableTouchCallback;
		init();
	}

	/**
	 * Looks up all views first, because the swipe listener, the adapter and the background colors
	 * use them; then restores the index before the indicator and background read it.
	 */
	private void init() {
		// ******************* layout items ******************* // 
		rotating_bckgnd = (ImageView) content_view.findViewById(R.id.a_nightlight_rotating_bckgnd);
		light_bckgnd = (ImageView) content_view.findViewById(R.id.a_nightlight_light_bckgnd);
		page_index = (TextView) content_view.findViewById(R.id.a_nightlight_page_index);
		check_purchases_overlay = content_view.findViewById(R.id.check_purchases_overlay_main_container);
		circle_indicator = (CirclePageIndicator) content_view.findViewById(R.id.a_nightlight_circle_indicator);
		swipeable_light_layout = (ViewGroup) content_view.findViewById(R.id.light_layout_container);
		light_animal = (ImageView) content_view.findViewById(R.id.page_item_light_animal);
		light_animal_eyes = (LightEyesImageView) content_view.findViewById(R.id.page_item_light_animal_eyes);
		light_animal_mouth = (LightMouthImageView) content_view.findViewById(R.id.page_item_light_animal_mouth);
		black_overlay = (LightBlackOverlayView) content_view.findViewById(R.id.page_item_light_black_overlay);
		price_container = content_view.findViewById(R.id.page_item_light_price_container);
		
		// One swipe listener is set on the container and also handed to the adapter.
		mSwipeDismiss = new SwipeDismissTouchListener(
				swipeable_light_layout,
				null, mOnSwipeableTouchListenerListener);
	
		swipeable_light_layout.setOnTouchListener(mSwipeDismiss);

		// ******************* settings ******************* // 
		
		mCurVisibleLightIndex = UPersistent.getInt(mCtx, SHARED_PREF_LAST_SELECTED_NIGHTLIGHT_INT, 0);
		// The restored index defaults to 0; the threshold is converted from dp to pixels for this
		// screen.
		PAGER_MOVE_THRESHOLD_PX = UScreen.convertDpToPixel(PAGER_MOVE_THRESHOLD_DP, mCtx);
		mBlinking = new MBlinking(mCtx, this);
		try {
			// The light count is read once here.
			mLightsCount = HLights.instance().getValues().getLights().size();
		} catch (SingletonDataUnavailable e) {
			HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
		}

		// ******************* layout settings ******************* // 

		// set fonts
		UFont.assignFontFromAssets(mCtx, page_index, UFont.FONT_CHALKBOARD_BOLD);

		// set pager adapter
		mAdapter = new AdapterLights(mCtx, this, this, this, mSwipeDismiss);
		
		// set circle index indicator
		circle_indicator.setCountListener(this);
		
		// Moves the indicator to the restored light.
		circle_indicator.onPageSelected(mCurVisibleLightIndex);

		// The rotations need the background's measured size, so they are created only after it is
		// about to draw.
		setupRotatingBckgndAndAnimations();
		try{
			// The background color is applied now, even though the rotation does not exist yet.
			if(!mMemoryProblems){
				HLightColors.setColorScaleForBackground(mCtx, 
						rotating_bckgnd,
						HLights.instance().getLightByPosition(mCurVisibleLightIndex), 0);
			}
		}catch(SingletonDataUnavailable e){
			HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
		}
	}
	
	/**
	 * Reloads the current light so ownership changed elsewhere shows up, then resumes blinking and
	 * resets the mouth.
	 */
	public void onResume() throws SingletonDataUnavailable {
		notifyDataSetChanged();
		mBlinking.onResume();
		try{
			light_animal_mouth.setDefaultMouth(false);
		}catch(NullPointerException e){
			UDebug.printExceptionStackTrace(e);
		}
	}
	
	public void onPause(){
		// Saves the index for init to restore the next time this class is built.
		UPersistent.setInt(mCtx, mCurVisibleLightIndex, SHARED_PREF_LAST_SELECTED_NIGHTLIGHT_INT);
		mBlinking.onPause();
	}
	
	/**
	 * Releases the store helper; getIabHelper builds a new one if one is needed later.
	 */
	public void dispose(){
		if(mIabHelper != null){
			mIabHelper.dispose();
		}
		mIabHelper = null;
	}
	
	// returns true while the purchase check overlay is visible
	public boolean onBackPressed() {
		if(check_purchases_overlay.getVisibility() == View.VISIBLE){
			return true;
		}
		return false;
	}
	
	/**
	 * Goes through getIabHelper, so after a dispose a new helper is created to receive the result.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	getIabHelper().handleActivityResult(requestCode, resultCode, data);
    }
	
	// Interface
	
	@Override
	public void updateBrightnessAndAlpha(float brightness) {
		// we normalize brightness to be 0-1
		if (brightness < 0f) {
			// Clamping keeps both alphas below within range even when the tag or stored value is
			// outside 0 to 1.
			brightness = 0f;
		} else if (brightness > 1f) {
			brightness = 1f;
		}

		// we get brightness of alpha channel
		int colorAlpha = 0;
		// Splits brightness into two fades. The black overlay goes from opaque at 0 to clear at
		// 0.5, and the white light background goes from clear at 0.5 to full at 1. For 0.25:
		// colorAlpha is 255-(int)(0.5*255)=128 and lightAlpha is 0. For 0.75: colorAlpha is 0 and
		// lightAlpha is 0.5.
		if(brightness <= 0.5f){
			colorAlpha = 255 - (int)((brightness / 0.5f) * 255);
		}else{ colorAlpha = 0; }
		
		// we get brightness for white background alpha channel
		float lightAlpha = 0f;
		if(brightness < 0.5f){ lightAlpha = 0f; }
		else if (brightness >= 0.5f){
			lightAlpha = ((brightness / 0.5f) - 1f);
		}
		
		// set alphas based on brightness
		if(!mMemoryProblems){
			light_bckgnd.setAlpha(lightAlpha);
		}
		black_overlay.setBackgroundColor(Color.argb(colorAlpha, 0, 0, 0));
	}

	/**
	 * A null light is skipped; otherwise this makes the same HLightColors call as the idle
	 * handler, with the flag false where onClickPageItem passes true.
	 */
	@Override
	public void setNightlightImageColorScale(ELight light) {
		if(light == null){
			return;
		}
		HLightColors.setColorScaleForLight(mCtx, price_container, light_animal, light_animal_eyes, light_animal_mouth, light, false, mDisableTouchCallback);
	}

	/**
	 * Daily-gift lights open the review dialog; any other locked light opens the buy dialog with
	 * single, restore, pack and cancel buttons.
	 */
	@Override
	public void onLockImageClicked(ELight light) {
		if(light == null){
			return;
		}
		if(HLights.instance().isDailyGift(light)){
			setupReviewAppForFreeLight(light);
		}else{
			try{
				mSkuBeingPurchased = light.getSku(mCtx);
				final String packPrice = HLights.instance().getValues().getPackPriceWithSymbol();
				// Fills the pack button with the pack description and its price, or nothing in
				// place of the price when none is stored.
				final String packBtnText = String.format(mRes.getString(R.string.tab_container_buy_dialog_btn_pack),
						HLights.instance().getValues().getPackDescription(),
						!UString.stringExists(packPrice) ? "" : packPrice);
				final String buyBtnText = String.format(mRes.getString(R.string.tab_container_buy_dialog_btn_buy),
						light.priceWithSymbol);
				// The SKU is stored before the dialog opens, so the button handler knows which
				// light was chosen.
				getListener().getIosLikeDialog().reset().listen(this)
				.header(light.description)
				.subheader(R.string.tab_container_buy_dialog_subheader)
				.btn(R.string.tab_container_buy_dialog_btn_buy, buyBtnText)
				.btn(R.string.tab_container_buy_dialog_btn_restore)
				.btn(R.string.tab_container_buy_dialog_btn_pack, packBtnText)
				.btn(R.string.tab_container_buy_dialog_btn_cancel, true).show();
			}catch(SingletonDataUnavailable e){
				HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
			}
		}
	}

	@Override
	public void onLightNotifyDataSetChanged() {
	}
	
	/**
	 * Returns the same index as getCurrentLightIndex.
	 */
	@Override
	public int getCurPagerIndex() {
		return mCurVisibleLightIndex;
	}

	@Override
	public void triggerBlinking() {
		// eyes only blink while the pager is not moving
		if(mIsPagerIdle){
			light_animal_eyes.triggerAnimationSequence();
		}
	}
	
	/**
	 * Without a listener, a new DILightsPagerListener is returned on each call.
	 */
	private ILightsPagerListener getListener(){
		if(mListener == null){
			return new DILightsPagerListener();
		}
		return mListener;
	}
	
	/**
	 * Touch is disabled first, and the same callback is passed to HLightColors. The color
	 * advances, the eyes reset when the new scale is 0 or -1, and the write to file is rescheduled
	 * to 500 ms after this tap.
	 */
	private void onClickPageItem(ELight light, ImageView animal, ImageView eyes, ImageView mouth){
		if(mDisableTouchCallback != null){
			mDisableTouchCallback.disableTouch();
		}
		// Advances the light's color scale, and the result is read back through
		// light.curColorScale on the next line.
		HLightColors.getNextAndOverride(light);
		if(light.curColorScale == 0 || light.curColorScale == -1){
			((LightEyesImageView)eyes).setDefaultEyes();
		}
		HLightColors.setColorScaleForLight(mCtx, price_container, animal, eyes,mouth, light, true,mDisableTouchCallback);
		if(!mMemoryProblems){
			HLightColors.setColorScaleForBackground(mCtx, rotating_bckgnd, light, 0);
		}
		mDelayedPersistLightHandler.removeCallbacks(mDelayedPersistLightRunnable);
		mDelayedPersistLightHandler.postDelayed(mDelayedPersistLightRunnable, DELAY_LIGHT_PERSIST_LOCAL_STORAGE);
	}
	
	/**
	 * The overlay parameter shadows the field of the same name. Example: a tag of 0.5 and one
	 * downward step gives 0.45; the value is kept as the tag and in HBrightness, then applied.
	 */
	private void onChangeBrightness(ELight light, View black_overlay, boolean brightnessDecrease){
		if(light == null){
			return;
		}
		// move up up lightens, move bottom darkens
		float initialBrightness;
		if(black_overlay.getTag() == null){
			initialBrightness = HBrightness.instance().get();
		}else{
			initialBrightness = (Float)black_overlay.getTag();
		}
		// Near a limit the result is clamped: 0.02 darkened gives -0.03, which becomes 0.
		initialBrightness += ((brightnessDecrease ? -1 : 1) * BRIGHTNESS_INCREMENT_FOR_1_MOVE_INCREMENT);
		
		// make sure we are not going over limits 0f-1f
		if(initialBrightness < 0f){
			initialBrightness = 0f;
		}else if(initialBrightness > 1f){
			initialBrightness = 1f;
		}
		// update tag and keep it
		black_overlay.setTag(new Float(initialBrightness));
		// Saved globally as well, which is the fallback the idle handler reads when a view has no
		// tag yet.
		HBrightness.instance().set(mCtx, initialBrightness);
		
		// we update visible lights
		updateBrightnessAndAlpha(initialBrightness);
	}
	
	/**
	 * The pivot is half the view's current width and height, which is why this is built only after
	 * measuring; one turn every 20 s at constant speed, repeating without end.
	 */
	private RotateAnimation createImageRotatingAnimationInfinite(ImageView image) {
		RotateAnimation rotateAnim = new RotateAnimation(0, 360f,
				 image.getWidth() / 2, image.getHeight() / 2);
		rotateAnim.setFillAfter(true);
		rotateAnim.setInterpolator(new LinearInterpolator());
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setDuration(ROTATE_DURATION);
		return rotateAnim;
	}
	
	/**
	 * Turns 90 degrees in 5 s once, and fillAfter holds the final angle.
	 */
	private RotateAnimation createImageRotatingAnimationLimited(ImageView image) {
		RotateAnimation rotateAnim = new RotateAnimation(0, 90f,
				 image.getWidth() / 2, image.getHeight() / 2);
		rotateAnim.setInterpolator(new LinearInterpolator());
		rotateAnim.setDuration(5000);
		rotateAnim.setRepeatCount(0);
		rotateAnim.setFillAfter(true);
		return rotateAnim;
	}
	
	/**
	 * Waits for pre-draw so the sizes are known, then builds both rotations and starts the one
	 * that suits the current light.
	 */
	private void setupRotatingBckgndAndAnimations(){
		UViews.waitForOnPreDraw(rotating_bckgnd, new UViews.IOnPreDrawListener() {
			@Override
			public void onPreDraw(View view) {
				((Activity)mCtx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(rotating_bckgnd == null){
							return;
						}
						mRotateAnimInfinite = createImageRotatingAnimationInfinite(rotating_bckgnd);
						mRotateAnimLimited = createImageRotatingAnimationLimited(rotating_bckgnd);
						try {
							setRotatingBackgroundAnimation(HLights.instance().getLightByPosition(mCurVisibleLightIndex));
						} catch (SingletonDataUnavailable e) {
							HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
						}
					}
				});
			}
		});
	}
	
	/**
	 * Owned lights, an owned pack or a redeemed gift get the endless rotation; all others get the
	 * limited one. The animation changes only when none is running or the other kind is running,
	 * so calling this again for the same status does not restart it.
	 */
	private void setRotatingBackgroundAnimation(ELight light) {
		if(mMemoryProblems){
			return;
		}
		if(light == null){
			return;
		}
		try {
			Animation anim = rotating_bckgnd.getAnimation();
			// Infinite animation
			if(light.owned || HLights.instance().getValues().isPackOwned() 
					|| HLights.instance().haveRedeemedGift(light)){
				// The same check on the other branch keeps a finished limited turn from replaying
				// each time the light settles.
				if(anim == null || anim == mRotateAnimLimited){
					if(anim != null){
						rotating_bckgnd.clearAnimation();
					}
					if(mRotateAnimInfinite != null){
						rotating_bckgnd.startAnimation(mRotateAnimInfinite);
					}
				}
			}
			// Limited animation
			else{
				if(anim == null || anim == mRotateAnimInfinite){
					if(anim != null){
						rotating_bckgnd.clearAnimation();
					}
					if(mRotateAnimLimited != null){
						rotating_bckgnd.startAnimation(mRotateAnimLimited);
					}
				}
			}
		} catch (SingletonDataUnavailable e) {
			HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
		}
	}
	
	/**
	 * The rate button stores the light id and opens the app's store page; the cancel button does
	 * nothing.
	 */
	private void setupReviewAppForFreeLight(final ELight light){
		new IosLikeDialog().with(content_view).listen(new IIosLikeDialogListener() {
			
			@Override
			public void onIosLikeDialogBtnsClick(int id) {
				if(id == R.string.gift_dialog_btn_rate){
					// Argument order is context, value, key, the same as in onPause.
					UPersistent.setInt(mCtx, light.id, SHARE_PREF_REVIEW_APP_TO_REDEEM_GIFT_LIGHT);
					UIntents.openThisAppInGoogleStore(mCtx);
				}
			}
		}).header(R.string.gift_dialog_header)
			.subheader(R.string.gift_dialog_subheader)
				.btn(R.string.gift_dialog_btn_rate, true)
					.btn(R.string.gift_dialog_btn_cancel).show();

	}
	
	/**
	 * Reloads the light and re-checks its rotation, since a redeemed gift now qualifies for the
	 * endless one.
	 */
	public void onLightGiftRedeemed(){
		notifyDataSetChanged();
		try {
			setRotatingBackgroundAnimation(HLights.instance().getLightByPosition(mCurVisibleLightIndex));
		} catch (SingletonDataUnavailable e) {
			HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
		}
	}

	// Purchase Functionality
	
    private IabHelper mIabHelper;
    private SwipeDismissTouchListener mSwipeDismiss;
    
    /**
     * Created on demand, and again after each dispose in the store callbacks.
     */
    private IabHelper getIabHelper() {

		if (mIabHelper == null) {
			mIabHelper = new IabHelper(mCtx, "BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");
		}

		return mIabHelper;
	}
    
    /**
     * Checks the network first; setup runs asynchronously, and the purchase flow starts from its
     * callback with mPurchaseFinishedListener handling the result.
     */
    private void buyItem(final String sku) {
    	if (!UNetwork.isNetworkAvailable(mCtx)) {
    		displayAppStoreUnavailableDialog();
    		System.out.println("=== IAB ERROR :: NO NETWORK");
    	} else {
    		try {
    			getIabHelper().startSetup(new IabHelper.OnIabSetupFinishedListener() {
    				public void onIabSetupFinished(IabResult result) {
    					if (!result.isSuccess()) {
    						System.out.println("=== IAB ERROR :: CONNECTION :: " + result);
    						displayAppStoreUnavailableDialog();
    					} else {
    						try{									
    							getIabHelper().launchPurchaseFlow((Activity)mCtx, sku, REQ_CODE_IAB_PURCHASE_LIGHTS, 
    									mPurchaseFinishedListener, "");
    						}catch(IllegalStateException e){
    							displayAppStoreUnavailableDialog();
    						}
    					}
    				}
    			});
    		} catch (NullPointerException e) {
    			System.out.println("=== IAB ERROR :: query inventory crashed :: " + e.getMessage());
    			displayAppStoreUnavailableDialog();
    		} catch (IllegalArgumentException e) {
    			System.out.println("=== IAB ERROR :: query inventory crashed :: " + e.getMessage());
    			displayAppStoreUnavailableDialog();
    		}
    	}
    }

    /**
     * Skipped when there is no context; otherwise the dialog is built on the UI thread, so this
     * can be called from store callbacks.
     */
    private void displayAppStoreUnavailableDialog() {
    	if(mCtx != null)
	    ((Activity)mCtx).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(HLightsPager.this == null){
					return;
				}
				getListener().getIosLikeDialog().reset().listen(HLightsPager.this)
				.header(R.string.inapp_store_unavailable_header)
				.subheader(R.string.inapp_store_unavailable_subheader).btnOK().show();
			}
		});
	}
    
    /**
     * Same dialog as the unavailable one but with the purchase-failed subheader; it is used only
     * by the purchase callback.
     */
    private void displayAppStoreFailed() {
		((Activity)mCtx).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(HLightsPager.this == null){
					return;
				}
				getListener().getIosLikeDialog().reset().listen(HLightsPager.this)
				.header(R.string.inapp_store_unavailable_header)
				.subheader(R.string.inapp_store_purchase_failed).btnOK().show();
			}
		});
	}
    
    /**
     * Shows the overlay, then either finishes locally when the light or pack is already owned, or
     * sets up the store and queries the inventory for this SKU. Each failure path hides the
     * overlay again.
     */
    private void restorePurchase(final String sku) {
    	try{
    		final ELight light = HLights.instance().getLightBySku(mCtx, sku);

    		// The overlay becomes visible before any store work, and onBackPressed reports true
    		// until it is hidden.
    		UViews.makeVisible(check_purchases_overlay);
    		
    		if(light != null && light.owned || HLights.instance().getValues().isPackOwned()){
    			notifyDataSetChanged();
    			hideCheckPurchasesOverlay();
    			mSkuBeingPurchased = null;
    		}else{
    			try {
    				getIabHelper().startSetup(new IabHelper.OnIabSetupFinishedListener() {
    					public void onIabSetupFinished(IabResult result) {
    						if (!result.isSuccess()) {
    							System.out.println("=== IAB ERROR :: CONNECTION :: " + result);
    							displayAppStoreUnavailableDialog();
    							hideCheckPurchasesOverlay();
    						} else {
    							// The query lists only the chosen light's SKU as an extra item.
    							List<String> moreItems = new ArrayList<String>();
    							moreItems.add(sku);
    							try {
    								mIabHelper.queryInventoryAsync(true, moreItems, 
    										mGotInventoryListener,
    										new Thread.UncaughtExceptionHandler() {

    											@Override
    											public void uncaughtException(Thread thread, Throwable ex) {
    												System.out.println("=== IAB ERROR :: query inventory crashed :: " + ex.getMessage());
    												displayAppStoreUnavailableDialog();
    												hideCheckPurchasesOverlay();
    											}
    										});
    							}catch(IllegalStateException e){
    								displayAppStoreUnavailableDialog();
    								hideCheckPurchasesOverlay();
    							}
    						}
    					}
    				});
    			} catch (NullPointerException e) {
    				System.out.println("=== IAB ERROR :: query inventory crashed :: " + e.getMessage());
    				displayAppStoreUnavailableDialog();
    				hideCheckPurchasesOverlay();
    			} catch (IllegalArgumentException e) {
    				System.out.println("=== IAB ERROR :: query inventory crashed :: " + e.getMessage());
    				displayAppStoreUnavailableDialog();
    				hideCheckPurchasesOverlay();
    			}
    		}
    	}catch(SingletonDataUnavailable e){
    		HSingletonDataUnavailable.instance().exitApplication((Activity)mCtx);
    	} catch (NullPointerException e) {
        	CrashReport.logGeneric(mCtx, e);
		}
    }
    
    /**
     * Posted to the UI thread, so the store callbacks can call it too.
     */
    private void hideCheckPurchasesOverlay() {
    	((Activity)mCtx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UViews.makeGone(check_purchases_overlay);
			}
		});
	}

    // Others
    
	public int getCurrentLightIndex() {
		return mCurVisibleLightIndex;
	}

	/**
	 * Low-memory mode cannot be undone: the adapter is told, both rotations are cancelled and
	 * dropped, and the background images are released.
	 */
	public void onMemoryProblems() {
		mMemoryProblems = true;
		if(mAdapter != null){
			mAdapter.onMemoryProblems();
		}
		
		if(mRotateAnimInfinite != null){
			mRotateAnimInfinite.cancel();
			mRotateAnimInfinite = null;
		}

		if(mRotateAnimLimited != null){
			mRotateAnimLimited.cancel();
			mRotateAnimLimited = null;
		}
		// Resource id 0 clears the drawable.
		rotating_bckgnd.setImageResource(0);
		light_bckgnd.setImageResource(0);
		light_bckgnd.setImageBitmap(null);
	}
	
	/**
	 * Updates alpha and brightness of all visible lights
	 */
	private void updateBrightnessOfCurrentVisibleLights(){
		updateBrightnessOfSpecificVisibleLight();
	}
	
	private void updateBrightnessOfSpecificVisibleLight(){
		try{
			updateBrightnessAndAlpha(HBrightness.instance().get()); 
		}catch(NullPointerException e){}
	}
	
	/**
	 * Builds the light at mCurVisibleLightIndex into the swipe container through the adapter.
	 */
	private void loadLight(){
		UDebug.printStackTrace();
		mAdapter.instantiateItem(swipeable_light_layout, mCurVisibleLightIndex);
	}

	/**
	 * Only reloads the visible light; the other lights are built when swiped to.
	 */
	public void notifyDataSetChanged(){
		loadLight();
	}

	/**
	 * The number of indicator dots comes from the adapter.
	 */
	@Override
	public int getCircleIndicatorCount() {
		return mAdapter.getCount();
	}
}
