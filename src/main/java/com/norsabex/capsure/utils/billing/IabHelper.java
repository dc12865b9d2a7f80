/*
 * Wraps the store's in-app billing service for subscriptions. startSetup must end with an OK
 * result before the other calls, because checkSetupDone throws until then; dispose ends the helper
 * for good. Only one asynchronous operation may run at a time. flagStartAsync reserves it and
 * flagEndAsync releases it, whether the operation is the purchase flow, which ends in
 * handleActivityResult, or queryInventoryAsync, which ends on its worker thread. Purchase data
 * from a new purchase or from the owned list passes verifyPurchase with the constructor's key
 * before it counts.
 */
package com.norsabex.capsure.utils.billing;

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
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's access to the store's billing service: setup, inventory (prices and owned
 * subscriptions) and the subscription purchase flow. Every purchase the store reports is checked
 * against the store's public key; one whose signature does not verify is not taken as bought.
 */
public class IabHelper {

    /**
     * These are response codes as the store sends them under RESPONSE_CODE; listeners receive them
     * unchanged inside an IabResult.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /**
     * The helper's own codes are negative, which keeps them apart from the store codes above in an
     * IabResult.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;

    /**
     * Item types as the billing API names them. Setup and owned purchases use subs only, while SKU
     * details can be asked for both types.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Passed as the API version on every service call.
     */
    private static final int API_VERSION = 3;
    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, IabInventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Thrown when an operation is started while an asynchronous one is still running.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Always the application context, so holding it does not keep an activity alive; dispose sets
     * it to null.
     */
    private Context context;
    private final String signatureBase64;
    /**
     * Tied to the main looper, so a listener call posted from the inventory worker thread still
     * runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until the service connects, and null again after it disconnects or the helper is
     * disposed.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * Set true only when the service reports that subscriptions are supported.
     */
    private boolean setupDone;
    private boolean disposed;

    /**
     * Read and written under the helper's lock through flagStartAsync, flagEndAsync and dispose.
     * asyncOperation names the running operation for error messages.
     */
    private boolean asyncInProgress;
    private String asyncOperation = "";

    /**
     * Together these remember the one purchase flow in progress; handleActivityResult matches on
     * the code and then clears the listener.
     */
    private int purchaseRequestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    /**
     * Binds the billing service. The listener is told on the main thread whether the store can
     * sell subscriptions here.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        // A second startSetup after a success throws. After a failed setup, setupDone stays false,
        // so a new bind is allowed.
        if (setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, so the listener never hears
                // about a disposed helper.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                IabResult result;
                try {
                    // Setup asks only about subscriptions: a device that can sell in-app items but
                    // not subscriptions reports IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE.
                    int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_SUBS);
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        setupDone = true;
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
                    } else {
                        result = new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions not available.");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                // ServiceConnection callbacks run on the main thread, so the listener is called
                // directly here without posting.
                if (listener != null) {
                    listener.onIabSetupFinished(result);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };

        // The intent is limited to the store's package, so only that app's billing service is
        // bound.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        boolean bound = false;
        try {
            bound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Log.w(TAG, "Billing service not allowed", e);
        }
        // When binding fails or is refused, the connection is dropped so dispose will not unbind
        // it, and the listener still gets a result.
        if (!bound) {
            serviceConnection = null;
            if (listener != null) {
                // The result is posted rather than called directly, so the listener is always told
                // after startSetup returns, as in the connected case.
                mainHandler.post(() -> listener.onIabSetupFinished(new IabResult(
                        BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.")));
            }
        }
    }

    /**
     * Unbinds the service. The helper can't be used afterwards.
     */
    public void dispose() throws IabAsyncInProgressException {
        // Only the in-progress check holds the lock; the teardown below runs outside it.
        synchronized (this) {
            if (asyncInProgress) {
                throw new IabAsyncInProgressException("Can't dispose because an async operation ("
                        + asyncOperation + ") is in progress.");
            }
        }
        setupDone = false;
        if (serviceConnection != null && context != null) {
            context.unbindService(serviceConnection);
        }
        // From here on checkNotDisposed throws, and a connection or inventory result that arrives
        // late is not delivered.
        disposed = true;
        context = null;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }

    /**
     * Asks the store for a buy intent for the subscription and starts it. The outcome reaches the
     * listener through handleActivityResult, which the activity must forward.
     */
    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("launchSubscriptionPurchaseFlow");
        // Reserves the single async slot. Every failure path below releases it; otherwise only
        // handleActivityResult releases it, when it receives this flow's result.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            // extraData is passed to the store unchanged as the last argument of getBuyIntent.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_SUBS, extraData);
            int response = getResponseCode(buyIntentBundle);
            // A refused buy intent reaches the listener at once with the store's code and no
            // purchase. For example, code 7 means the subscription is already owned.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                result = new IabResult(response, "Unable to buy item");
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, null);
                }
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Saved before launching, so that handleActivityResult can claim the matching result.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        } catch (RemoteException e) {
            flagEndAsync();
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            if (listener != null) {
                listener.onIabPurchaseFinished(result, null);
            }
        }
    }

    /**
     * Returns true when the result belongs to the purchase flow started here, and then tells its
     * listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or for a flow already handled, are left to the caller.
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared and the slot released before reporting. A repeated result then
        // returns false, and the listener may start a new operation.
        purchaseListener = null;
        flagEndAsync();

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE in the extras counts as OK here.
        int responseCode = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // Success needs the activity result and the store code both OK, with purchase data and
        // signature present, parseable and verified.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // Verification runs after parsing, so a failed check still gives the listener the
            // parsed purchase, under IABHELPER_VERIFICATION_FAILED. Callers must check the result
            // code, not just whether a purchase arrived.
            if (!verifyPurchase(purchaseData, dataSignature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * The verified subscriptions the user owns. Blocks while the store answers.
     */
    public IabInventory queryInventory() throws IabException {
        // No SKU details are fetched on this path.
        return queryInventory(false, null, null);
    }

    /**
     * The owned, verified purchases and, when asked, the store's details of the given SKUs.
     */
    public IabInventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus,
                                       List<String> moreSubsSkus) throws IabException {
        checkNotDisposed();
        // Unlike queryInventoryAsync, this never takes the async slot, so it also runs while
        // another operation is in progress.
        checkSetupDone("queryInventory");
        try {
            IabInventory inventory = new IabInventory();
            // Owned purchases are read for subscriptions only, so in-app items the user owns never
            // appear in the inventory.
            queryPurchases(inventory, ITEM_TYPE_SUBS);
            if (querySkuDetails) {
                // A null or empty SKU list is skipped, so asking for details with no SKUs adds
                // nothing.
                querySkuDetails(inventory, ITEM_TYPE_INAPP, moreItemSkus);
                querySkuDetails(inventory, ITEM_TYPE_SUBS, moreSubsSkus);
            }
            return inventory;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
    }

    /**
     * Runs queryInventory on a background thread and tells the listener on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus,
                                    final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkNotDisposed();
        checkSetupDone("queryInventory");
        // Throws at once if another operation holds the slot; the thread starts only after the
        // slot is reserved.
        flagStartAsync("refresh inventory");
        // Each call starts a new thread, which runs the blocking query.
        new Thread(() -> {
            IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            IabInventory inventory = null;
            try {
                inventory = queryInventory(querySkuDetails, moreItemSkus, moreSubsSkus);
            } catch (IabException e) {
                result = e.getResult();
            }
            // The slot is released on the worker thread before the listener runs, so the listener
            // may start another operation.
            flagEndAsync();
            final IabResult finalResult = result;
            final IabInventory finalInventory = inventory;
            // A helper disposed during the query posts nothing, so the listener may never be
            // called.
            if (!disposed && listener != null) {
                mainHandler.post(() -> listener.onQueryInventoryFinished(finalResult, finalInventory));
            }
        }).start();
    }

    private void queryPurchases(IabInventory inventory, String itemType) throws RemoteException, JSONException, IabException {
        // A null token asks for the first page.
        String continueToken = null;
        do {
            Bundle ownedItems = service.getPurchases(API_VERSION, context.getPackageName(), itemType, continueToken);
            int response = getResponseCode(ownedItems);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (purchaseDataList == null || signatureList == null) {
                throw new IabException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            // The two lists are read in step: the signature at index i belongs to the purchase
            // data at index i.
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                // A purchase whose signature fails is logged and left out; the rest of the query
                // goes on.
                if (verifyPurchase(purchaseData, signature)) {
                    inventory.addPurchase(new Purchase(purchaseData, signature));
                } else {
                    Log.w(TAG, "Purchase signature verification FAILED, not adding item.");
                }
            }
            // The store sends a continuation token while more pages remain; a null or empty token
            // ends the loop.
            continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(continueToken));
    }

    private void querySkuDetails(IabInventory inventory, String itemType, List<String> skus)
            throws RemoteException, JSONException, IabException {
        if (skus == null || skus.isEmpty()) {
            return;
        }
        Bundle querySkus = new Bundle();
        // Copied into an ArrayList, the list type that putStringArrayList takes.
        querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle skuDetails = service.getSkuDetails(API_VERSION, context.getPackageName(), itemType, querySkus);
        // A response without DETAILS_LIST is an error. The store's code is used when it is not OK;
        // otherwise the code is IABHELPER_BAD_RESPONSE, so a missing list with code 0 still throws
        // -1002.
        if (!skuDetails.containsKey("DETAILS_LIST")) {
            int response = getResponseCode(skuDetails);
            throw new IabException(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE,
                    "Error querying SKU details.");
        }
        for (String json : skuDetails.getStringArrayList("DETAILS_LIST")) {
            inventory.addSkuDetails(new SkuDetails(json));
        }
    }

    /**
     * True only when the signature over the data verifies with the store's public key. An empty or
     * unreadable key verifies nothing.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // A missing purchase data, key or signature returns false before any key work.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signatureBase64) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded and parsed again on every check, as an X.509-encoded RSA public
            // key.
            byte[] decodedKey = Base64.decode(signatureBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the UTF-8 bytes of the purchase JSON exactly as received, so
            // the string must not change before this check.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w(TAG, "Signature verification failed", e);
            return false;
        }
    }

    /**
     * The store puts the code under RESPONSE_CODE as an Integer (or a Long); a missing code means
     * OK.
     */
    private static int getResponseCode(Bundle bundle) {
        // A null bundle also counts as OK.
        Object o = bundle != null ? bundle.get("RESPONSE_CODE") : null;
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            // A Long is narrowed to int, so 7L gives 7.
            return (int) ((Long) o).longValue();
        }
        // Any other type, such as a String, maps to IABHELPER_BAD_RESPONSE.
        return IABHELPER_BAD_RESPONSE;
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Synchronized like flagEndAsync and dispose's check, so the worker thread and the main thread
     * see the same flag.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
    }

    private synchronized void flagEndAsync() {
        // The operation name is cleared too, so a later error message shows no stale name.
        asyncOperation = "";
        asyncInProgress = false;
    }
}
