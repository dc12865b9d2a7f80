package com.norsabex.capsure.presenters;

import android.databinding.Observable;

import com.capsure.capsure.R;
import com.norsabex.capsure.presenters.views.RetryView;
import com.norsabex.capsure.views.models.GroupViewModel;

/**
 * Edits a group's pinned welcome text on a copy and writes it back to the original only in
 * applyChanges().
 */
public class GroupWelcomePresenter extends GroupMembersPresenter {
    private GroupViewModel group2;

    /**
     * Tells the view whenever the edited copy's pinned value is true after a change.
     */
    private final Observable.OnPropertyChangedCallback welcomeWatcher = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            GroupViewModel group = getGroupModel();
            if (group != null && group.pinned.get()) {
                ((RetryView) mView).onPinned();
            }
        }
    };

    @Override
    public void takeView(Object view) {
        attachWelcomeView((RetryView) view);
    }

    public void attachWelcomeView(RetryView view) {
        super.takeView(view);
        if (hasGroup()) {
            getGroupModel().pinned.addOnPropertyChangedCallback(welcomeWatcher);
        }
    }

    @Override
    public void dropView() {
        super.dropView();
        // Removes the watcher so the dropped view is not called when pinned changes later.
        if (hasGroup()) {
            getGroupModel().pinned.removeOnPropertyChangedCallback(welcomeWatcher);
        }
    }

    // Edits happen on a copy; the original group is only updated in applyChanges().
    @Override
    public void setGroup(GroupViewModel group) {
        group2 = group;
        GroupViewModel group1 = new GroupViewModel();
        group1.pinned.set(group2.pinned.get());
        group1.pinnedText.set(group2.pinnedText.get());
        group1.color.set(group2.color.get());
        super.setGroup(group1);
        group1.pinned.addOnPropertyChangedCallback(welcomeWatcher);
    }

    public void confirmClearText() {
        if (mView == null) {
            return;
        }
        popupManager.showConfirm(R.string.group_welcome_text_clear, R.string.group_welcome_text_clear_confirm,
                this::clearWelcomeText);
    }

    private void clearWelcomeText() {
        // Clears to an empty string, not null.
        getGroupModel().pinnedText.set("");
    }

    public void applyChanges() {
        if (mView == null) {
            return;
        }
        // Only pinned and pinnedText are written back. The color copied in setGroup is not
        // returned.
        group2.pinned.set(group.pinned.get());
        group2.pinnedText.set(group.pinnedText.get());
        flowManager.finishWithResult(((RetryView) mView).getHostActivity(), true, null);
    }

}
