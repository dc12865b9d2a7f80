/*
 * Fetches current store prices for subscription SKUs and emits them as a single map from SKU to
 * price string. checkPriceUpdates goes through its guard checks and then returns an Observable.
 * Subscribing runs initBilling, which starts setup and continues through onBillingSetup and the
 * inventory query to onInventoryResult, where the map is emitted. billingHelper is non-null only
 * while a check is running, and disposeBilling resets it after every outcome. lastCheckTime
 * throttles repeat checks to one per day after a success.
 */
package com.norsabex.capsure.utils;

import android.content.Context;
import android.util.Log;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.presenters.AbstractUpgradePresenter;
import com.norsabex.capsure.utils.billing.IabHelper;
import com.norsabex.capsure.utils.billing.IabInventory;
import com.norsabex.capsure.utils.billing.IabResult;
import com.norsabex.capsure.utils.billing.SkuDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class InAppPurchaseHelper
{
	private final Context context;
	private IabHelper billingHelper;
	/**
	 * lastCheckTime starts at zero, so the first check always passes the throttle; it is only set
	 * after a successful query, so failed checks can be retried at once.
	 */
	private long lastCheckTime;

	public InAppPurchaseHelper(Context context)
	{
		this.context = context;
	}

	public Observable<Map<String, String>> checkPriceUpdates()
	{
		long time = System.currentTimeMillis() - lastCheckTime;
		// Check at most once a day
		if (time < 86400000L)
		{
			// The throttled path emits a single null, which subscribers have to treat as "no
			// update" rather than as an empty map.
			return Observable.just(null);
		}

		Log.i("InAppPurchaseHelper", "checkPriceUpdates()");

		if (billingHelper != null)
		{
			// A helper still being present means an earlier check is running or was not disposed,
			// so a second check is refused.
			return Observable.error(new InAppPurchaseHelperException("checkPriceUpdates called twice"));
		}

		// Price lookup needs SKUs that depend on the remote config, so checking before it has
		// loaded is an error.
		if (!DataManager.getInstance().hasRemoteConfig())
		{
			return Observable.error(new InAppPurchaseHelperException("In-app product SKUs not known"));
		}

		// Nothing touches billing until subscription; each subscription to the returned Observable
		// runs initBilling again.
		return Observable.<Map<String, String>>create(this::initBilling);
	}

	private void initBilling(Subscriber<? super Map<String, String>> subscriber)
	{
		// The helper is built with the license public key from string resources, and setup reports
		// back asynchronously to onBillingSetup.
		billingHelper = new IabHelper(context, context.getResources().getString(R.string.license_public_key));
		billingHelper.startSetup(iabResult -> onBillingSetup(subscriber, iabResult));
	}

	private void onBillingSetup(Subscriber<? super Map<String, String>> subscriber, IabResult iabResult)
	{
		if (iabResult.isSuccess())
		{
			try
			{
				Log.i("InAppPurchaseHelper", "Billing helper init success");
				String monthlySku = AbstractUpgradePresenter.UpgradeOption.MONTHLY.getSku();
				String annuallySku = AbstractUpgradePresenter.UpgradeOption.ANNUALLY.getSku();
				String annuallyPromoSku = AbstractUpgradePresenter.UpgradeOption.ANNUALLY_PROMO.getSku();
				List<String> skuList = AbstractUpgradePresenter.UpgradeOption.getSubscriptionSkus();
				// The public disposeBilling may already have cleared the helper before setup
				// finished, and that case is reported as an error.
				if (billingHelper != null)
				{
					billingHelper.queryInventoryAsync(true, null, skuList, (result, inventory) ->
							onInventoryResult(monthlySku, annuallySku, annuallyPromoSku, subscriber, result, inventory));
				}
				else
				{
					subscriber.onError(new InAppPurchaseHelperException("Billing helper null"));
				}
			}
			catch (IabHelper.IabAsyncInProgressException e)
			{
				e.printStackTrace();
				subscriber.onError(e);
				// Disposing after an error resets billingHelper, so a later checkPriceUpdates
				// isn't rejected as a second call.
				disposeBilling();
			}
		}
		else
		{
			Log.d("InAppPurchaseHelper", "Billing helper init fail: " + iabResult.getMessage());
			subscriber.onError(new InAppPurchaseHelperException(iabResult.getMessage()));
			disposeBilling();
		}
	}

	private void onInventoryResult(String moSku,
	                               String yrSku,
	                               String yrPrSku,
	                               Subscriber<? super Map<String, String>> subscriber,
	                               IabResult iabResult,
	                               IabInventory inventory)
	{
		if (iabResult.isSuccess())
		{
			Log.i("InAppPurchaseHelper", "Inv query success");
			Map<String, String> priceMap = new HashMap<>();
			SkuDetails skuDetails;

			skuDetails = inventory.getSkuDetails(moSku);
			if (skuDetails != null)
			{
				Log.i("InAppPurchaseHelper", "Got monthly price update");
				priceMap.put(moSku, skuDetails.getPrice());
			}

			skuDetails = inventory.getSkuDetails(yrSku);
			if (skuDetails != null)
			{
				Log.i("InAppPurchaseHelper", "Got annual price update");
				priceMap.put(yrSku, skuDetails.getPrice());
			}

			skuDetails = inventory.getSkuDetails(yrPrSku);
			if (skuDetails != null)
			{
				Log.i("InAppPurchaseHelper", "Got annual promo price update");
				// The promo SKU also gets an introductory price, stored under the SKU with
				// "___intro_price" appended, next to its normal price. SKUs missing from the
				// inventory are just left out of the map.
				priceMap.put(yrPrSku + "___intro_price", skuDetails.getIntroductoryPrice());
				priceMap.put(yrPrSku, skuDetails.getPrice());
			}

			// The throttle clock starts only here, after a successful query.
			lastCheckTime = System.currentTimeMillis();
			subscriber.onNext(priceMap);
			subscriber.onCompleted();
		}
		else
		{
			Log.d("InAppPurchaseHelper", "Inv query fail: " + iabResult.getMessage());
			subscriber.onError(new InAppPurchaseHelperException(iabResult.getMessage()));
		}
		// The helper is disposed in both branches, which re-enables checkPriceUpdates.
		disposeBilling();
	}

	public void disposeBilling()
	{
		if (billingHelper != null)
		{
			try
			{
				billingHelper.dispose();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				// Setting the field in finally clears it even if dispose throws.
				billingHelper = null;
			}
		}
	}

	private class InAppPurchaseHelperException extends Throwable
	{
		public InAppPurchaseHelperException(String message)
		{
			super(message);
		}
	}
}
