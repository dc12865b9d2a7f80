/*
 * Dialog contract that can be closed through ScreenDialogView and shows a user, a group model and
 * a loading flag.
 */
package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

public interface GroupDetailView extends ScreenDialogView {

    void setLoading(boolean loading);

    void setUser(UserViewModel user);

    void setGroup(GroupViewModel model);
}
