package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.List;

/**
 * Shows contacts, comments or an error message.
 */
public interface ContactsView extends BaseView {

    void showError(String errorMessage);

    void showContacts(List<UserViewModel> contacts);

    void showComments(List<CommentViewModel> result);
}
