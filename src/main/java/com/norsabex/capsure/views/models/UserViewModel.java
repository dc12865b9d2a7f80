/*
 * Flattens a User into plain serializable fields for display: name, sort key, initials, avatar
 * URL, contact fields, a colour rank and the ids of groups that invite the user. The no-argument
 * constructor, or a null user, leaves every field at its default.
 */
package com.norsabex.capsure.views.models;

import android.net.Uri;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.utils.UriUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserViewModel implements Serializable {
    public String userId;
    public String fullName;
    public String sortKey;
    public String shortName;
    public String avatarUrl;
    public String username, email, statusMessage;
    public int rank;
    public boolean isActiveChat;
    private ArrayList<String> groupIds;

    public UserViewModel() {
    }

    /**
     * Order matters here: userId must be set before loadGroupIds, and fullName before the initials
     * and the colour fallback. A null name becomes an empty string.
     */
    public UserViewModel(User user, DataManager dataManager) {
        if (user == null) return;

        userId = user.userId;

        if (user.name != null) {
            fullName = user.name;
        } else {
            fullName = "";
        }
        sortKey = SpanTextUtils.firstWord(fullName);

        Uri avatarUri = dataManager.getService().getMediaUploader().getCroppedImageUri(user.image);
        avatarUrl = (avatarUri != null) ? avatarUri.toString() : null;

        username = user.username;
        email = user.email;
        statusMessage = user.facebookUserId;

        if (dataManager.getUserById(user.userId) != null) {
            isActiveChat = true;
        }

        loadGroupIds(dataManager);

        shortName = SpanTextUtils.initials(fullName);
        rank = user.getColorValue();

        // A colour value of -1 falls back to a colour picked from the full name.
        if (rank == -1) {
            rank = dataManager.pickColorFor(fullName);
        }
    }

    /**
     * False until loadGroupIds has run.
     */
    public boolean belongsToGroup(String groupId) {
        return groupIds != null && groupIds.contains(groupId);
    }

    public void loadGroupIds(DataManager dataManager) {
        groupIds = new ArrayList<>();
        for (Group group : dataManager.getGroups()) {
            if (group.isInvited(userId)) groupIds.add(group.groupId);
        }
    }

    public Uri getAvatarUri() {
        return UriUtils.parse(avatarUrl);
    }

    public String getHandle() {
        return username.startsWith("@") ? username : "@" + username;
    }
}
