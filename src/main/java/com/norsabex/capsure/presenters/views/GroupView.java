package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.GroupViewModel;

/**
 * Shows a group's loading state, its options and its dialog.
 */
public interface GroupView extends BaseView {

    void showGroupOptions(GroupViewModel model);

    void hideDialog();

    void setStorageFull(boolean storageFull);

    void setLoadingState(boolean loading, boolean justCreated);

    void showDialog();
}
