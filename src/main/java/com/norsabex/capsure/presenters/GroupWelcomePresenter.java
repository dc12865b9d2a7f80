/*
 * Edits a group's pinned welcome state on a copy. The pinned flag and text are written back to the
 * original group only in applyChanges, which then finishes the screen with a result. A property
 * callback tells the RetryView whenever pinning turns on.
 */
package com.norsabex.capsure.presenters;

import android.databinding.Observable;

import com.capsure.capsure.R;
import com.norsabex.capsure.presenters.views.RetryView;
import com.norsabex.capsure.views.models.GroupViewModel;

public class GroupWelcomePresenter extends GroupMembersPresenter {
    private GroupViewModel originalGroup;

    /**
     * Fires on any change to the watched pinned field, but calls onPinned only when the new value
     * is true.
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
        // The base takeView attaches the view first, so the callback is added only once a group is
        // present.
        super.takeView(view);
        if (hasGroup()) {
            getGroupModel().pinned.addOnPropertyChangedCallback(welcomeWatcher);
        }
    }

    @Override
    public void dropView() {
        super.dropView();
        if (hasGroup()) {
            // Removes the callback after the base dropView, so it stops firing once the view is
            // gone.
            getGroupModel().pinned.removeOnPropertyChangedCallback(welcomeWatcher);
        }
    }

    // Edits happen on a copy; the original group is only updated in applyChanges().
    @Override
    public void setGroup(GroupViewModel group) {
        originalGroup = group;
        // The copy carries only pinned, pinnedText and color; every other field keeps its default.
        GroupViewModel groupCopy = new GroupViewModel();
        groupCopy.pinned.set(originalGroup.pinned.get());
        groupCopy.pinnedText.set(originalGroup.pinnedText.get());
        groupCopy.color.set(originalGroup.color.get());
        super.setGroup(groupCopy);
        groupCopy.pinned.addOnPropertyChangedCallback(welcomeWatcher);
    }

    public void confirmClearText() {
        if (mView == null) {
            return;
        }
        popupManager.showConfirm(R.string.group_welcome_text_clear, R.string.group_welcome_text_clear_confirm,
                this::clearWelcomeText);
    }

    private void clearWelcomeText() {
        // Clears the text on the copy only. The original stays unchanged until applyChanges.
        getGroupModel().pinnedText.set("");
    }

    public void applyChanges() {
        if (mView == null) {
            return;
        }
        // Only pinned and pinnedText are written back to the original. Then the activity finishes
        // with a true result.
        originalGroup.pinned.set(group.pinned.get());
        originalGroup.pinnedText.set(group.pinnedText.get());
        flowManager.finishWithResult(((RetryView) mView).getHostActivity(), true, null);
    }

}
