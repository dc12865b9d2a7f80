/*
 * Extends a member view model with an observable selection flag that starts false; construction is
 * otherwise passed unchanged to the member view model.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

public class SelectableMemberViewModel extends MemberViewModel {
    public final ObservableField<Boolean> isSelected = new ObservableField<>(false);

    public SelectableMemberViewModel(User user, DataManager dataManager, GroupViewModel groupViewModel) {
        super(user, dataManager, groupViewModel);
    }
}
