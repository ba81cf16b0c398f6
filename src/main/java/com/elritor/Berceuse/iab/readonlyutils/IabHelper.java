/*
 * Wraps the store's billing service for one-time products. startSetup binds to it and marks setup
 * done only when version 3 billing of in-app items is supported; without that, queryInventoryAsync
 * and launchPurchaseFlow throw IllegalStateException. Inventory queries run on a worker thread
 * against the service held at call time. They fill an Inventory with purchases and, if asked,
 * listing details, then post the result to the main thread. One purchase flow at a time keeps its
 * listener and request code until handleActivityResult uses them. dispose unbinds and drops that
 * listener.
 */
package com.elritor.Berceuse.iab.readonlyutils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store app's billing service (API 3). Set it up once with startSetup; every
 * listener is called on the main thread. Purchases come back through the activity's
 * onActivityResult, which must hand them to handleActivityResult.
 */
public class IabHelper {
	/**
	 * Codes of zero or more come from the store. The negative codes are made here, so they cannot
	 * clash with the store's.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_GET_SKU_DETAILS_LIST = "DETAILS_LIST";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String GET_SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private final Context mContext;
	/**
	 * Bound to the main looper rather than the caller's, so inventory results reach the main
	 * thread whichever thread started the query.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Set in onServiceConnected, and cleared on disconnect or dispose.
	 */
	private IInAppBillingService mService;
	private ServiceConnection mServiceConn;
	/**
	 * Becomes true only after the service confirms billing; checkSetupDone tests it.
	 */
	private boolean mSetupDone = false;
	/**
	 * Kept from launchPurchaseFlow so handleActivityResult can tell its own result apart.
	 */
	private int mRequestCode;
	/**
	 * A null value means no purchase flow is waiting for a result.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * @param base64PublicKey the app's public key; purchases are not checked against it here
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		// Keeps the application context, so the service binding is not tied to an activity's
		// lifetime.
		mContext = ctx.getApplicationContext();
	}

	/** Binds to the store's billing service; the store being absent or unable to bill is a failure result. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// Throws only after a successful setup; after a failed one, startSetup can be called
		// again.
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				// Starts as unavailable, so a null binder also reports failure.
				int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
				try {
					if (mService != null) {
						response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
					}
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// Any code other than 0, the remote exception included, leaves setup undone.
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Billing unavailable."));
			}
		};
		// The explicit package limits the bind to the Play Store app, and bindService returns
		// false when that app is missing.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// After a false return no connection will come. The listener is told here, and the
		// connection is dropped so that dispose does not unbind it.
		if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * May be called whether or not setup succeeded; it unbinds only when a connection was
	 * registered.
	 */
	public void dispose() {
		mSetupDone = false;
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * Queries the user's purchases and, when querySkuDetails is set, the listing of moreSkus, on a
	 * worker thread; a crash there goes to the given handler.
	 */
	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
									final QueryInventoryFinishedListener listener,
									Thread.UncaughtExceptionHandler crashHandler) {
		checkSetupDone("queryInventory");
		// Read before the thread starts, so the worker uses the service held at call time even if
		// dispose clears the field meanwhile.
		final IInAppBillingService service = mService;
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				final Inventory inv = new Inventory();
				IabResult result;
				try {
					result = queryPurchases(service, inv);
					// Details are queried only after the purchase query succeeds. A failed
					// purchase query keeps its own result.
					if (result.isSuccess() && querySkuDetails) {
						result = querySkuDetails(service, inv, moreSkus);
					}
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult finalResult = result;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A failed query passes null instead of a partly filled inventory.
						listener.onQueryInventoryFinished(finalResult, finalResult.isSuccess() ? inv : null);
					}
				});
			}
		});
		// Without a handler, a crash on the worker falls to the thread's default handling.
		if (crashHandler != null) {
			worker.setUncaughtExceptionHandler(crashHandler);
		}
		worker.start();
	}

	/** Asks the store for sku; its purchase screen answers through handleActivityResult. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
								   OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Stored only once a buy intent has arrived, so a refused request leaves any earlier
			// pending flow as it was.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			// The store screen's answer reaches act.onActivityResult with this request code, and
			// the activity must pass it to handleActivityResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/** Returns whether the result belonged to the purchase flow in progress. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or with no flow pending, are left for the caller to
		// handle.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener is called, so each flow is answered once, even if the
		// listener starts a new flow.
		mPurchaseListener = null;
		if (data == null) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		// A missing response code reads as OK, so success then depends on resultCode and on the
		// purchase data being present.
		int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
			try {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData));
			} catch (JSONException e) {
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			// Example: RESULT_OK with code 0 but no purchase data gives IABHELPER_BAD_RESPONSE,
			// while RESULT_OK with store code 7 passes 7 on.
			listener.onIabPurchaseFinished(new IabResult(responseCode == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : responseCode, "Purchase failed."), null);
		}
		return true;
	}

	private void checkSetupDone(String operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/**
	 * Asks with a null continuation token and reads only the bundle that comes back.
	 */
	private IabResult queryPurchases(IInAppBillingService service, Inventory inv) throws RemoteException, JSONException {
		Bundle owned = service.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = owned.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return new IabResult(response, "Error refreshing inventory (querying owned items).");
		}
		ArrayList<String> purchases = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
		if (purchases != null) {
			for (String json : purchases) {
				Purchase purchase = new Purchase(json);
				// Keyed by SKU, so a later entry with the same SKU replaces an earlier one.
				inv.mPurchaseMap.put(purchase.getSku(), purchase);
			}
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	private IabResult querySkuDetails(IInAppBillingService service, Inventory inv, List<String> moreSkus) throws RemoteException, JSONException {
		// Owned SKUs come first, then moreSkus without repeats. For example, owned [a] and
		// moreSkus [a, b] query [a, b].
		ArrayList<String> skus = new ArrayList<String>(inv.mPurchaseMap.keySet());
		if (moreSkus != null) {
			for (String sku : moreSkus) {
				if (!skus.contains(sku)) skus.add(sku);
			}
		}
		// With nothing to ask for, the service is not called and the query still succeeds.
		if (skus.isEmpty()) {
			return new IabResult(BILLING_RESPONSE_RESULT_OK, "No SKUs to query.");
		}
		Bundle query = new Bundle();
		query.putStringArrayList(GET_SKU_DETAILS_ITEM_LIST, skus);
		Bundle details = service.getSkuDetails(3, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = details.getInt(RESPONSE_CODE);
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return new IabResult(response, "Error refreshing inventory (querying prices of items).");
		}
		ArrayList<String> list = details.getStringArrayList(RESPONSE_GET_SKU_DETAILS_LIST);
		if (list != null) {
			for (String json : list) {
				SkuDetails d = new SkuDetails(ITEM_TYPE_INAPP, json);
				inv.mSkuMap.put(d.getSku(), d);
			}
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}
}
