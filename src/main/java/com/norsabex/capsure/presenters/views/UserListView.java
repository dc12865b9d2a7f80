/*
 * Adds one call to BaseView, which shows a list of user view models.
 */
package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.UserViewModel;

import java.util.List;

public interface UserListView extends BaseView {

    void showUsers(List<UserViewModel> users);
}
