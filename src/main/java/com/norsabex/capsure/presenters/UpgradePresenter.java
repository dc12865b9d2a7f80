/*
 * Shows an upgrade offer tied to a countdown model. The countdown runs while a view is bound, and
 * when its isActive flag turns false the listener finishes the host activity and shows an expiry
 * toast. showUpgradeErrorDialog creates the model lazily, and the price getters read strings from
 * accountManager.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import android.databinding.Observable;
import android.databinding.Observable.OnPropertyChangedCallback;

import com.capsure.capsure.R;
import com.norsabex.capsure.presenters.views.PlainViewN;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.CountdownViewModel;

public class UpgradePresenter extends AbstractUpgradePresenter {
    private CountdownViewModel offerViewModel;
    private OnPropertyChangedCallback expiryListener;

    @Override
    public void takeView(Object screen) {
        // Any screen that is not an PlainViewN throws ClassCastException here.
        bindView((PlainViewN) screen);
    }

    @Override
    public void setUp() {
        super.setUp();

        // Built in setUp, so setUp must run before showUpgradeErrorDialog or bindView registers
        // it. The callback only fires from offerViewModel's own isActive, so that model exists
        // whenever it runs.
        expiryListener = new OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (!offerViewModel.isActive.get()) {
                    flowManager.finishActivity(((BaseView) mView).getHostActivity());
                    popupManager.showToastResource(R.string.limited_time_offer_expired);
                }
            }
        };
    }

    public void bindView(PlainViewN screen) {
        super.takeView(screen);

        // The countdown starts only if showUpgradeErrorDialog has already created the model;
        // otherwise binding starts nothing.
        if (offerViewModel != null) {
            offerViewModel.start(true);
            offerViewModel.isActive.addOnPropertyChangedCallback(expiryListener);
        }
    }

    @Override
    public void dropView() {
        super.dropView();

        if (offerViewModel != null) {
            // Stops the countdown and removes the listener that bindView added.
            offerViewModel.start(false);
            offerViewModel.isActive.removeOnPropertyChangedCallback(expiryListener);
        }
    }

    public void openPlayStoreSubscriptions() {
        if (mView == null) return;

        // Always starts the annual promo option.
        startUpgrade(UpgradeOption.ANNUALLY_PROMO);
    }

    public CountdownViewModel showUpgradeErrorDialog() {
        if (offerViewModel == null) {
            offerViewModel = new CountdownViewModel();
            offerViewModel.isActive.addOnPropertyChangedCallback(expiryListener);
        }

        return offerViewModel;
    }

    public String contactSupport() {
        return accountManager.getAnnualPrice();
    }

    public String getSubtitle() {
        return accountManager.getAnnualPromoPrice();
    }

    public String getButtonText() {
        return accountManager.getAnnualPromoIntroPrice();
    }

    public String getPriceText() {
        return SpanTextUtils.formatMegabytes(accountManager.getStorageLimit(), 0);
    }
}
