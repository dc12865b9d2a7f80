/*
 * Runs the in-app subscription purchase for a profile screen. startUpgrade either asks for a
 * billing period or goes straight to selectOption, which lazily builds the shared IabHelper and
 * forwards host activity results to it. After setup, purchaseOption checks the inventory for the
 * SKU and either reuses an existing purchase or launches the purchase flow, whose outcome arrives
 * in onIabPurchaseFinished. Accepted purchases become a PurchaseReceipt sent through
 * dataService.makePayment, and confirmation opens the thank-you screen. The helper lives until the
 * view is destroyed or setup fails.
 */
package com.norsabex.capsure.presenters;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.util.Log;

import com.capsure.capsure.R;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.PurchaseReceipt;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.billing.IabException;
import com.norsabex.capsure.utils.billing.IabHelper;
import com.norsabex.capsure.utils.billing.IabResult;
import com.norsabex.capsure.utils.billing.Purchase;
import com.norsabex.capsure.views.models.ProfileViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractUpgradePresenter<T extends BaseView> extends AbstractProfilePresenter<T> implements IabHelper.OnIabPurchaseFinishedListener {

    /**
     * Only MONTHLY, ANNUALLY and ANNUALLY_PROMO map to subscription SKUs; UNKNOWN and LET_CHOOSE
     * carry empty labels and act as markers.
     */
    public enum UpgradeOption {
        UNKNOWN(""),
        LET_CHOOSE(""),
        MONTHLY("Monthly"),
        ANNUALLY("Annually"),
        ANNUALLY_PROMO("Annually Promo");

        private final String label;

        UpgradeOption(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public String getSku() {
            return DataManager.getInstance().getUpgradePrice(this);
        }

        private boolean isSubscription() {
            return this == MONTHLY || this == ANNUALLY || this == ANNUALLY_PROMO;
        }

        /**
         * Returns the first subscription option whose SKU equals sku, or UNKNOWN when none match.
         * sku must not be null, because equals is called on it.
         */
        public static UpgradeOption fromSku(String sku) {
            for (UpgradeOption o : values()) {
                if (o.isSubscription() && sku.equals(o.getSku())) {
                    return o;
                }
            }
            return UNKNOWN;
        }

        /**
         * Collects the SKUs of the three subscription options in declaration order: monthly,
         * annual, then annual promo.
         */
        public static List<String> getSubscriptionSkus() {
            List<String> skus = new ArrayList<>();
            for (UpgradeOption o : values()) {
                if (o.isSubscription()) {
                    skus.add(o.getSku());
                }
            }
            return skus;
        }
    }

    /**
     * Created on the first selectOption call and reset to null after disposal, so a later attempt
     * builds and sets up a fresh helper.
     */
    private IabHelper iabHelper;

    private String entryPoint;

    private CharSequence selectedPeriod;

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // If dispose throws because an async operation is running, the exception is only printed;
        // the field is still cleared.
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
            iabHelper = null;
        }
    }

    protected void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public void onChanged() {
        popupManager.showConfirm(R.string.membership_cancel_sub_confirm_title, R.string.membership_cancel_sub_confirm_message, R.string.membership_cancel_sub_go_to_play_store,
                this::openPlayStoreSubscriptions);
    }

    private void openPlayStoreSubscriptions() {
        flowManager.openPlayStoreAccount(mView.getHostActivity());
    }

    protected void startUpgrade(UpgradeOption chosenOption) {
        if (mView == null) {
            return;
        }
        ProfileViewModel profile = getProfileModel();
        // Members who are already both active and paid never reach the billing flow.
        if (profile.isActive && profile.isPaidMember) {
            return;
        }
        if (chosenOption == UpgradeOption.LET_CHOOSE) {
            Analytics.trackEventWithParams("Subscription Dialog Opened", "Entry Point", entryPoint);
            // User wants to choose between monthly and annually, show dialog first
            CharSequence[] options = new CharSequence[] {
                    Html.fromHtml(String.format(mView.getResources().getString(R.string.upgrade_options_billing_period_monthly), accountManager.getMonthlyPrice())),
                    Html.fromHtml(String.format(mView.getResources().getString(R.string.upgrade_options_billing_period_annually), accountManager.getAnnualPrice()))
            };
            // Cleared before the dialog opens, so that completion reads only the choice made in
            // this dialog and not one from an earlier run.
            selectedPeriod = null;
            // Each picked item is stored by setSelectedPeriod and dialog errors are dropped. Only
            // completion turns the stored choice into a purchase.
            popupManager.chooseItem(R.string.benefits_billing_period, -1, options)
                    .subscribe(this::setSelectedPeriod, AbstractUpgradePresenter::ignoreError, () -> {
                        chooseOptionFromPeriod(options);
                    });
        } else {
            selectOption(chosenOption);
        }
    }

    private void setSelectedPeriod(CharSequence selectedPeriod) {
        this.selectedPeriod = selectedPeriod;
    }

    private void chooseOptionFromPeriod(CharSequence[] options) {
        // Only the first, monthly entry maps to MONTHLY. Any other choice becomes ANNUALLY, so
        // ANNUALLY_PROMO is never reached from this dialog.
        UpgradeOption chosenOption = selectedPeriod.equals(options[0]) ? UpgradeOption.MONTHLY : UpgradeOption.ANNUALLY;
        selectOption(chosenOption);
    }

    private void selectOption(UpgradeOption chosenOption) {
        Analytics.trackEventWithParams("Subscription Option Selected", "Entry Point", entryPoint, "Option", chosenOption.getLabel());
        // Without remote config the purchase stops here with a toast, before any billing helper is
        // created.
        if (!accountManager.hasRemoteConfig()) {
            popupManager.showToastResource(R.string.upgrade_error_lack_config);
            return;
        }
        if (iabHelper == null) {
            // The helper is built and its activity-result listener registered before startSetup,
            // so purchase-screen results reach it. The purchase itself waits for the setup
            // callback.
            iabHelper = new IabHelper(mView.getHostActivity(), mView.getResources().getString(R.string.license_public_key));
            ((AbstractCapsureActivity) mView.getHostActivity()).addActivityResultListener(this::handleActivityResult);
            iabHelper.startSetup(result -> onIabSetupFinished(chosenOption, result));
        } else {
            purchaseOption(chosenOption);
        }
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * On setup failure the error is logged and shown, and the helper is disposed and dropped so
     * that the next attempt starts setup again.
     */
    private void onIabSetupFinished(UpgradeOption chosenOption, IabResult result) {
        if (!result.isSuccess()) {
            Log.i("Billing", "Billing helper setup error: " + result.getResponse() + " : " + result.getMessage());
            logError(new Exception(result.getMessage()));
            showUpgradeErrorDialog();
            try {
                iabHelper.dispose();
            } catch (Exception e) {
                e.printStackTrace();
            }
            iabHelper = null;
        } else {
            purchaseOption(chosenOption);
        }
    }

    private void purchaseOption(UpgradeOption chosenOption) {
        if (mView == null) {
            return;
        }
        String sku = chosenOption.getSku();
        try {
            // A non-null purchase for this SKU from the inventory query is verified instead of
            // being bought again.
            Purchase purchase = iabHelper.queryInventory().getPurchase(sku);
            if (purchase != null) {
                // The payload holds the user name passed when the purchase was launched. A
                // mismatch means the purchase belongs to a different app user, so it is not
                // claimed for this account.
                if (!accountManager.getCurrentUserName().equals(purchase.getDeveloperPayload())) {
                    popupManager.showAlert(R.string.upgrade_error_different_user_title, R.string.upgrade_error_different_user_description);
                    return;
                }
                verifyAndSavePurchase(purchase);
            } else {
                // Uses request code 111 and the current user name as payload; the payload checks
                // above and in onIabPurchaseFinished compare against that name.
                iabHelper.launchSubscriptionPurchaseFlow(mView.getHostActivity(),
                        sku,
                        111,
                        this,
                        accountManager.getCurrentUserName());
            }
        } catch (IabHelper.IabAsyncInProgressException | IabException | IllegalStateException e) {
            e.printStackTrace();
            logError(e);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        // A purchase counts only when the result succeeded and its payload equals the current user
        // name.
        if (result.isSuccess() && purchase.getDeveloperPayload().equals(accountManager.getCurrentUserName())) {
            Analytics.trackEventWithParams("Subscription Bought", "Entry Point", entryPoint, "Option", UpgradeOption.fromSku(purchase.getSku()).getLabel());
            Analytics.trackTypedEvent(purchase.getSku());
            verifyAndSavePurchase(purchase);
        } else {
            // Response -1005 ends silently and 7 shows only a toast. Every other response is
            // logged and opens the error dialog with a contact option.
            switch (result.getResponse()) {
                case -1005:
                    break;
                case 7:
                    popupManager.showToastResource(R.string.message_error_billing_owned);
                    break;
                default:
                    logError(new Exception(result.getMessage()));
                    Log.i("Billing", "Purchase error: " + result.getResponse() + " : " + result.getMessage());
                    showUpgradeErrorDialog();
                    break;
            }
        }
    }

    private void verifyAndSavePurchase(Purchase purchase) {
        PurchaseReceipt receipt = new PurchaseReceipt();
        receipt.date = new Date(purchase.getPurchaseTime());
        receipt.userId = accountManager.getCurrentUserName();
        receipt.receipt = purchase.getOriginalJson();
        receipt.productId = purchase.getSku();
        receipt.packageName = purchase.getPackageName();
        popupManager.showProgress(R.string.message_progress_please_wait);
        // Kept in the inherited subscription field and observed on the main scheduler. Success
        // goes to onPurchaseVerified, which hides the progress indicator; errors go to
        // handleThrowable.
        subscription = dataService.makePayment(receipt)
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onPurchaseVerified, this::handleThrowable);
    }

    private void onPurchaseVerified(PurchaseReceipt x) {
        hideProgress();
        flowManager.startScreenFinishing(mView.getHostActivity(), FlowManager.Screen.UPGRADE_THANK_YOU);
    }

    private void showUpgradeErrorDialog() {
        popupManager.showConfirm(R.string.upgrade_error_title, R.string.upgrade_error_description, R.string.upgrade_error_contact_us, this::contactSupport);
    }

    private void contactSupport() {
        Resources resources = mView.getResources();
        String to = resources.getString(R.string.help_email_to);
        String subject = String.format(resources.getString(R.string.upgrade_error_subject), Application.versionName);
        flowManager.sendEmail(mView.getHostActivity(), to, subject, null);
    }

    /**
     * Serves as the chooser's error handler, so a failed dialog neither raises an unhandled Rx
     * error nor starts a purchase.
     */
    private static void ignoreError(Throwable t) {
        // Do nothing
    }

}
