/*
 * Drives the archive-request settings screen. A lazily built view model holds the archive dates
 * and label. requestArchive runs two server calls in order: first the archive check for the
 * current user name, then a reload of that user, before the summary is shown. The single
 * subscription field serves as a busy guard, and dropView discards the view model so the next
 * onChanged builds a fresh one.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.ArchiveSettingsView;
import com.norsabex.capsure.views.models.DownloadArchiveViewModel;

public class ArchiveRequestPresenter
        extends AbstractProfilePresenter<ArchiveSettingsView> {


    /**
     * Built on the first onChanged call and cleared by dropView. showArchiveSummary writes into
     * it, so it must exist before the archive request completes.
     */
    protected DownloadArchiveViewModel archiveViewModel;


    @Override
    public void dropView() {
        super.dropView();
        archiveViewModel = null;
    }

    public DownloadArchiveViewModel onChanged() {
        if (archiveViewModel == null) {
            archiveViewModel = new DownloadArchiveViewModel(accountManager.getUser(), accountManager);
        }

        return archiveViewModel;
    }

    public void requestArchive() {
        if (mView == null) {
            return;
        }

        // A request already in flight makes further taps do nothing.
        if (subscription != null) {
            return;
        }

        // The boolean from the archive check is not inspected, so any successful answer moves on
        // to reloading the user.
        subscription = dataService.isArchived(accountManager.getCurrentUserName())
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::loadArchiveUser, this::handleThrowable);
    }

    private void loadArchiveUser(Boolean success) {
        subscription = dataService.getUser(accountManager.getCurrentUserName())
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::showArchiveSummary, this::handleThrowable);
    }

    private void showArchiveSummary(User user) {
        hideProgress();
        // The reloaded user replaces the stored one before its dates are copied into the view
        // model.
        accountManager.setUser(user);
        archiveViewModel.updateArchiveDates(user);

        // The resource string is a format that takes the user's email as its one argument.
        String label = String.format(mView.getResources().getString(R.string.settings_archive_request_summary), user.email);
        archiveViewModel.archiveLabel.set(label);
    }

}
