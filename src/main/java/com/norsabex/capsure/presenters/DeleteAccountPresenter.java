/*
 * Drives account deletion. confirmDelete shows a progress popup and sends the bound password to
 * the deletion request. On success, a server logout is started with its result and errors
 * discarded, the local account is logged out, and the account-deleted screen is opened clearing
 * the task. The presenter destroys itself when its view is destroyed.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.DeleteAccountView;
import android.databinding.ObservableField;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;

public class DeleteAccountPresenter extends GroupActionPresenter<DeleteAccountView> {

    /**
     * Filled by two-way binding and read once in confirmDelete; it may still be null if the user
     * never typed.
     */
    public final ObservableField<String> password = new ObservableField<>();

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
    }

    public void confirmDelete() {
        if (mView == null) return;

        popupManager.showProgress(R.string.message_progress_please_wait);
        dataService.requestAccountDeletion(password.get())
                .compose(dataService.applySchedulers())
                .subscribe(this::onDeleted, this::handleThrowable);
    }

    private void onDeleted(Object o) {
        dataService.logout()
                .compose(dataService.applySchedulers())
                .subscribe(DeleteAccountPresenter::onSuccess, DeleteAccountPresenter::ignoreError);
        // Runs immediately after the server logout is started, without waiting for that call to
        // finish.
        accountManager.logOut();
        flowManager.startScreenClearingTask(mView.getHostActivity(), FlowManager.Screen.ACCOUNT_DELETED);
    }

    @Override
    public void goBack() {
        // Requires an attached view, since mView is used without a null check.
        mView.closeDialog();
    }

    private static void onSuccess(Object o) {}

    private static void ignoreError(Throwable t) {}

}
