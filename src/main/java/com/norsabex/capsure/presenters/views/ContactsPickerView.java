package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.ContactViewModel;

import java.util.List;

/**
 * Contact list with progress, select-all state and a way to run code on the view's thread.
 */
public interface ContactsPickerView extends BaseView {

    void runOnViewThread(Runnable onRunnable);

    void setAllSelected(boolean allSelected);

    void showProgress(boolean show);

    void showContacts(List<ContactViewModel> contacts);

    boolean isAllSelected();
}
