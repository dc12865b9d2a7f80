/*
 * Backs the upgrade-options screen: it starts monthly or annual upgrades through the base
 * presenter, reports the entry point to analytics, and formats the user's plan and storage figures
 * for display. The getters read accountManager's current user, so they need a signed-in user.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.contracts.UpgradeOptionsView;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.SpanTextUtils;

public class UpgradeOptionsPresenter extends AbstractUpgradePresenter<UpgradeOptionsView> {
    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // After the base teardown, the entry point is reset to this screen's name.
        setEntryPoint("Upgrade Options");
    }

    public void upgradeMonthly() {
        if(mView == null)
            return;

        startUpgrade(UpgradeOption.MONTHLY);
    }

    public void upgradeAnnually() {
        if(mView == null)
            return;

        startUpgrade(UpgradeOption.ANNUALLY);
    }

    public void trackEntryPoint(String entryPoint) {
        Analytics.trackEventWithParams("Upgrade Options", "Entry Point", entryPoint);
    }

    public String getMonthlyPrice() {
        return accountManager.getMonthlyPrice();
    }

    public String getAnnualPrice() {
        return accountManager.getAnnualPrice();
    }

    public boolean isMember() {
        return accountManager.getUser().isPremium();
    }

    public boolean isLimitReached() {
        return accountManager.getUser().isStorageFull();
    }

    public String getFormattedStorage() {
        return SpanTextUtils.formatMegabytes(accountManager.getStorageLimit(), 0);
    }

    public String getFormattedStorageUsed() {
        User user = accountManager.getUser();
        // A missing storage value counts as zero. Used storage is shown with one decimal place,
        // while the limit is shown with none.
        long storage = user.storage != null ? user.storage : 0;
        return SpanTextUtils.formatMegabytes(storage, 1);
    }

    public void onEarnMembershipClicked() {
        if(mView == null)
            return;

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.EARN_MEMBERSHIP);
    }

    public String getTrialEndDate() {
        User user = accountManager.getUser();
        // Only a FREE membership with an expiry date produces a date; every other case gives null.
        return user.membershipType == User.MembershipType.FREE && user.membershipExpires != null
                ? DateUtils.formatDate(user.membershipExpires)
                : null;
    }

    public String getRewardCount() {
        User user = accountManager.getUser();
        // Example: earnedMonths of 3 gives "3", while null or 0 gives null.
        return user.earnedMonths != null && user.earnedMonths > 0
                ? String.valueOf(user.earnedMonths)
                : null;
    }
}
