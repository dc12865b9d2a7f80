/*
 * Presents a user as a mention whose text, from getHandle, is also what toString returns.
 */
package com.norsabex.capsure.views.models;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

/**
 * A mention is a user with a handle.
 */
public class MentionViewModel extends UserViewModel {
    public final String mentionText;

    public MentionViewModel(User user, DataManager dataManager) {
        super(user, dataManager);
        // Null when the user has no username, so toString can return null.
        mentionText = username != null ? getHandle() : null;
    }

    @Override
    public String toString() {
        return mentionText;
    }
}
