/*
 * Callback that hands one selected user view model to its listener.
 */
package com.norsabex.capsure.presenters.callbacks;

import com.norsabex.capsure.views.models.UserViewModel;

public interface UserSelectionListener {

    void onUserSelected(UserViewModel user);
}
