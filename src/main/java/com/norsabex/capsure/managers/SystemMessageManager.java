/*
 * Decides which storage system message a free user sees by comparing stored usage with the plan
 * limit and a warning threshold. The chosen texts go into one shared SystemMessageViewModel held
 * for the UI. updateSystemMessages is the entry point: premium users, a dismissed message or usage
 * under the threshold all end by hiding the model. Shown and dismissed flags are kept by
 * DataManager. An analytics event fires only the first time each message type is marked shown.
 */
package com.norsabex.capsure.managers;

import android.content.Context;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.views.models.SystemMessageViewModel;

public class SystemMessageManager {
    private final DataManager dataManager;
    private final SystemMessageViewModel messageViewModel;


    public SystemMessageManager(DataManager dataManager) {
        this.dataManager = dataManager;
        messageViewModel = new SystemMessageViewModel();
    }


    public SystemMessageViewModel getMessageViewModel() {
        return messageViewModel;
    }


    public void updateSystemMessages() {
        User user = dataManager.getUser();
        if (!user.isPremium()) {
            Context context = AppContext.getInstance().getActivityContext();
            // A null storage value counts as zero usage.
            long storageUsage = user.storage != null ? user.storage : 0;
            long storageLimit = dataManager.getStorageLimit();
            // Threshold = limit × percent resource / 100, rounded. For example, a limit of 1000
            // with 80 percent gives 1000 * 80 / 100f = 800.
            long storageWarningLimit = Math.round(storageLimit * context.getResources().getInteger(R.integer.free_user_storage_warning_limit_percent) / 100f);
            // At or over the limit only the upgrade message is considered. If it was dismissed,
            // control falls through to hiding, not to the warning.
            if (storageUsage >= storageLimit) {
                if (!dataManager.isSystemMessageDismissed(SystemMessageViewModel.Type.UPGRADE)) {
                    if (!dataManager.isSystemMessageShown(SystemMessageViewModel.Type.UPGRADE)) {
                        Analytics.trackEventWithParams("Upgrade Message Seen", new String[0]);
                        dataManager.setSystemMessageShown(SystemMessageViewModel.Type.UPGRADE);
                    }
                    showUpgradeMessage();
                    // Showing the full-limit message also marks the warning dismissed, so the
                    // warning stays hidden later even if usage drops back between the threshold
                    // and the limit.
                    dataManager.setSystemMessageDismissed(SystemMessageViewModel.Type.UPGRADE_WARNING);
                    return;
                }
            }
            else if (storageUsage >= storageWarningLimit) {
                if (!dataManager.isSystemMessageDismissed(SystemMessageViewModel.Type.UPGRADE_WARNING)) {
                    if (!dataManager.isSystemMessageShown(SystemMessageViewModel.Type.UPGRADE_WARNING)) {
                        Analytics.trackEventWithParams("Upgrade Warning Message Seen", new String[0]);
                        dataManager.setSystemMessageShown(SystemMessageViewModel.Type.UPGRADE_WARNING);
                    }
                    showUpgradeWarning();
                    return;
                }
            }
        }
        // Reached for premium users, dismissed messages, or usage below the threshold.
        getMessageViewModel().isVisible.set(false);
    }


    private void showUpgradeWarning() {
        Context context = AppContext.getInstance().getAppContext();
        // Cleared so no link from an earlier message stays on the shared model; isVisible is set
        // last, after all texts are filled.
        messageViewModel.linkUrl = null;
        messageViewModel.title.set(context.getString(R.string.system_msg_upgrade_warning_title));
        messageViewModel.body.set(context.getString(R.string.system_msg_upgrade_warning_text));
        messageViewModel.buttonText.set(context.getString(R.string.system_msg_upgrade_warning_action));
        messageViewModel.messageType.set(SystemMessageViewModel.Type.UPGRADE_WARNING);
        messageViewModel.isVisible.set(true);
    }


    /**
     * Same order as showUpgradeWarning, with the upgrade texts and type.
     */
    private void showUpgradeMessage() {
        Context context = AppContext.getInstance().getAppContext();
        messageViewModel.linkUrl = null;
        messageViewModel.title.set(context.getString(R.string.system_msg_upgrade_title));
        messageViewModel.body.set(context.getString(R.string.system_msg_upgrade_text));
        messageViewModel.buttonText.set(context.getString(R.string.system_msg_upgrade_action));
        messageViewModel.messageType.set(SystemMessageViewModel.Type.UPGRADE);
        messageViewModel.isVisible.set(true);
    }
}
