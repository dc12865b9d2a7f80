/*
 * Drives the moment detail screen: it loads or receives one moment, keeps it in
 * selectedMomentModel, and routes commenting, sharing, editing, saving, deleting and liking
 * through that model. A loaded moment comes from dataService on the main scheduler and is shown
 * through the FeedItemView. Deleting shares the inherited subscription field with loading, so a
 * delete cannot start while that field is set, and a successful delete finishes the screen with
 * the deleted moment's id as its result.
 */
package com.norsabex.capsure.presenters;

import android.app.Activity;
import android.databinding.ObservableField;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.dialog.ShareDialogFragment;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.presenters.views.FeedItemView;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MomentObservable;
import com.norsabex.capsure.views.models.MomentViewModel;

import java.util.HashMap;

public class MomentDetailPresenter extends GroupMembersPresenter<FeedItemView> {
    private final MomentObservable selectedMomentModel = new MomentObservable();
    /**
     * Holds -1 when the moment does not need group setup, otherwise the moment's background color
     * value; set in setUp and again each time a moment is loaded or bound.
     */
    private final ObservableField<Integer> selectedGroupId = new ObservableField<>();

    public MomentDetailPresenter() {
    }

    @Override
    public void setUp() {
        super.setUp();
        selectedGroupId.set(-1);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
    }

    public MomentObservable onChanged() {
        return selectedMomentModel;
    }

    public void loadMoment(String momentId) {
        popupManager.showProgress(R.string.message_progress_loading);
        MomentDetailPresenter presenter = this;
        // This is stored in the shared subscription field, and deleteMoment does nothing while
        // that field is non-null, so it is cleared once the moment has loaded.
        subscription = dataService.viewMoment(momentId)
                .observeOn(dataService.getMainScheduler())
                .subscribe(moment -> presenter.onMomentLoaded(moment), this::handleThrowable);
    }

    private void onMomentLoaded(Moment moment) {
        hideProgress();
        FeedItemViewModel model = new FeedItemViewModel(moment, accountManager);
        mView.showFeedItem(model);
        selectedMomentModel.setMoment(model);
        selectedGroupId.set(model.needsGroupSetup() ? model.backgroundColor.get() : Integer.valueOf(-1));
    }

    public void openCommentScreen() {
        if (mView == null || selectedMomentModel.getMoment() == null)
            return;
        // Only a moment whose isGroupAdmin() is true opens the comment screen; any other gets a
        // toast.
        if (!selectedMomentModel.getMoment().isGroupAdmin()) {
            popupManager.showToastResource(R.string.home_feed_cant_comment_to_board_message);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("moment_id", selectedMomentModel.getMoment().momentId);
        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.COMMENT_DATA, params);
    }

    public void share() {
        if (mView == null || selectedMomentModel.getMoment() == null)
            return;
        if (selectedMomentModel.getMoment().canInvite()) {
            popupManager.showFragment(mView.getHostActivity(), ShareDialogFragment.newInstance(selectedMomentModel.getMoment().getMoment()));
        }
        else {
            // More than one group picks the plain disabled message; one group or none picks the
            // no-board one.
            if (accountManager.getGroups().size() > 1)
                popupManager.showToastResource(R.string.feed_item_share_message_disable);
            else
                popupManager.showToastResource(R.string.feed_item_share_message_disable_no_board);
        }
    }

    public void bindMoment(MomentViewModel moment) {
        selectedMomentModel.setMoment(moment);
        selectedGroupId.set(moment.needsGroupSetup() ? moment.backgroundColor.get() : Integer.valueOf(-1));
        // && binds tighter than ||, so an author can always edit, and a non-author only when media
        // is present and members can be added; for example isAuthor false with a null mediaUri
        // gives false.
        boolean editable = moment.isAuthor || moment.mediaUri.get() != null && moment.canAddMembers.get();
        mView.setEditable(editable);
    }

    public boolean onMenuItemSelected(int itemId) {
        if (mView == null)
            return false;
        MomentViewModel model = selectedMomentModel.getMoment();

        // Returns true for the four handled menu ids and false for any other id or when no view is
        // attached.
        switch (itemId) {
            case R.id.menu_moment_detail_edit:
                HashMap<String, Object> params = new HashMap<>();
                params.put("moment", model);
                // The edit screen receives the moment and, if it has any group ids, the first one
                // loaded as a GroupViewModel.
                if (model.groupIds.size() > 0) {
                    params.put("group", GroupViewModel.load(model.groupIds.get(0), accountManager));
                }
                flowManager.startScreenForResult(mView.getHostActivity(), FlowManager.Screen.MOMENT_DATA,
                        103, params);
                break;

            case R.id.menu_moment_detail_save:
                // The activity and request code are read now so the permission callback, which
                // runs later, still has them.
                final Activity activity = mView.getHostActivity();
                final int requestCode = mView.getSaveRequestCode(model);
                mView.requestPermissions(PermissionsSet.SAVE_TO_GALLERY, () -> saveToGallery(model, activity, requestCode));
                break;

            case R.id.menu_moment_detail_share:
                share();
                break;

            case R.id.menu_moment_detail_delete:
                // Deletion starts only after the user confirms in the dialog.
                popupManager.showConfirm(R.string.moment_detail_confirm_delete_moment_title, R.string.moment_detail_confirm_delete_moment, () -> confirmDelete(model));
                break;
            default:
                return false;
        }
        return true;
    }

    private void confirmDelete(MomentViewModel moment) {
        deleteMoment(moment.getMoment());
    }

    private void saveToGallery(MomentViewModel model, Activity activity, int requestCode) {
        model.openMedia(activity, accountManager, requestCode);
    }

    private void deleteMoment(Moment moment) {
        // A non-null subscription, such as a load still held there, blocks a second delete.
        if (subscription != null)
            return;
        popupManager.showProgress(R.string.message_progress_deleting);
        MomentDetailPresenter presenter = this;
        subscription = dataService.deleteMoment(moment)
                .observeOn(dataService.getMainScheduler())
                .subscribe(o -> presenter.onMomentDeleted(moment, o), this::handleThrowable);
    }

    private void onMomentDeleted(Moment moment, Object o) {
        hideProgress();
        if (mView != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("moment_deleted", moment.momentId);
            // The screen closes with a success result carrying the deleted moment's id under
            // moment_deleted.
            flowManager.finishWithResult(mView.getHostActivity(), true, params);
        }
    }

    public void requestDelete() {
        // Sends the model's current liked state with the current user's name through starMoment;
        // nothing is deleted here.
        refreshMoment(selectedMomentModel.getMoment());
    }

    private void refreshMoment(MomentViewModel model) {
        MomentDetailPresenter presenter = this;
        // This request is not kept in subscription, so it neither waits for nor blocks loading and
        // deleting.
        dataService.starMoment(model.getMoment(), accountManager.getCurrentUserName(), model.isLiked.get())
                .observeOn(dataService.getMainScheduler())
                .subscribe(moment -> presenter.onMomentRefreshed(model, moment), error -> presenter.onRefreshFailed(model, error));
    }

    private void onMomentRefreshed(MomentViewModel model, Moment moment) {
        applyMoment(moment, model);
    }

    private void onRefreshFailed(MomentViewModel model, Throwable throwable) {
        // On failure the liked state is rebuilt from the moment the model already holds rather
        // than from a server copy.
        model.updateLikedState(model.getMoment(), accountManager);
    }

    public void applyMoment(Moment moment, MomentViewModel model) {
        // On success the liked state is recomputed from the moment the server returned.
        model.updateLikedState(moment, accountManager);
    }
}
