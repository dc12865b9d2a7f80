package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.ContactViewModel;

import java.util.List;

/**
 * Contact list with a loading state and the contacts permission prompt.
 */
public interface ContactsPickerView extends BaseView {

    void setPermissionGrantedListener(Runnable onGranted);

    void setPermissionPrompt(boolean show);

    void setLoading(boolean loading);

    void showContacts(List<ContactViewModel> contacts);

    boolean isPermissionPromptVisible();
}
