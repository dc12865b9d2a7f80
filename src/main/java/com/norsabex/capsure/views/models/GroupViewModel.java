/*
 * Wraps a Group in observable fields for data-bound screens and turns edits back into Group
 * objects. A model is filled by the Group-and-DataManager constructor, by load (which looks the
 * group up by id) or by bind on an existing instance; each path copies the group's values into the
 * observables and keeps the Group itself for isActive, hasMember and getGroup. buildGroup produces
 * a complete new group from the current field values, while buildChanges produces a group that
 * carries only the values that differ from a given source. Ownership checks compare ownerId with
 * the current user reported by the DataManager singleton.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;
import android.graphics.Color;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.AppContext;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Group view model encapsulates groups so they can be consumed by data bound
 * UI controls.
 */
public class GroupViewModel implements Serializable {
    public String groupId;
    public String ownerId;
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<Integer> color = new ObservableField<>();
    /**
     * Starts true and is only overwritten when the source group has a non-null groupType, so a
     * group without a type shows as closed.
     */
    public final ObservableField<Boolean> closed = new ObservableField<>(true);
    public final ObservableField<Boolean> listed = new ObservableField<>(true);
    public final ObservableField<Boolean> allowMemberPosts = new ObservableField<>(true);
    public final ObservableField<String> description = new ObservableField<>();
    public final ObservableField<Integer> memberCount = new ObservableField<>();
    public final ObservableField<Boolean> allMembersIncluded = new ObservableField<>();
    public final ObservableField<String> pinnedText = new ObservableField<>();
    public final ObservableField<Boolean> pinned = new ObservableField<>(false);
    public final ObservableField<Boolean> expanded = new ObservableField<>(false);
    /**
     * Set by the Group constructor and by bind; stays null on a model made with the no-argument
     * constructor.
     */
    private Group group;

    public GroupViewModel() {
    }

    public GroupViewModel(Group source, DataManager data) {
        groupId = source.groupId;
        ownerId = source.ownerId;
        name.set(source.groupName);
        color.set(data.getGroupColor(source));
        description.set(source.category);
        if (source.groupType != null) {
            closed.set(source.groupType == Group.Type.CLOSED);
        }
        memberCount.set(source.memberIds != null ? source.memberIds.size() : 0);
        allMembersIncluded.set(includesAllUsers(source));
        // A null flag on the group counts as true, matching the field defaults and the same rule
        // in buildChanges.
        listed.set(source.allowMemberPosts != null ? source.allowMemberPosts : true);
        allowMemberPosts.set(source.allowMemberComments != null ? source.allowMemberComments : true);
        pinnedText.set(source.welcomeMessage);
        pinned.set(source.showWelcomeMessage);
        group = source;
    }

    /**
     * Returns null when groupId is null or the DataManager has no group with that id, so callers
     * must check the result.
     */
    public static GroupViewModel load(String groupId, DataManager data) {
        GroupViewModel viewModel = null;
        if (groupId != null) {
            Group group = data.findGroup(groupId);
            if (group != null) {
                viewModel = new GroupViewModel(group, data);
            }
        }
        return viewModel;
    }

    /**
     * bind sets the group but not groupId, so a model made with the no-argument constructor and
     * then bound still reports false here.
     */
    public boolean isLoaded() {
        return groupId != null && group != null;
    }

    public boolean isOwner() {
        String signedInUserId = DataManager.getInstance().getCurrentUserName();
        return signedInUserId != null && signedInUserId.equals(ownerId);
    }

    /**
     * Toggles the expanded value.
     */
    public void toggleExpanded() {
        boolean value = !expanded.get();
        expanded.set(value);
    }

    /**
     * True when the stored group is marked active; a model without a group is not active.
     */
    public boolean isActive() {
        return group != null && Boolean.TRUE.equals(group.active);
    }

    /**
     * Open groups are viewable by anyone; closed ones only by the owner.
     */
    public boolean canView() {
        return !closed.get() || isOwner();
    }

    /**
     * Requires memberCount to be exactly 1, so an owner with other members is not the sole owner.
     */
    public boolean isSoleOwner() {
        return isOwner() && memberCount.get() == 1;
    }

    /**
     * The colour keeps only the low 24 bits, dropping alpha: 0xFF3366CC becomes "#3366CC". The
     * timestamp is the moment of the call and the group is always created active. The welcome
     * message is written only when pinned is true.
     */
    public Group buildGroup(String ownerId) {
        Group group = new Group();
        group.timestamp = new Date();
        group.groupName = name.get();
        group.color = String.format("#%06X", (0xFFFFFF & color.get()));
        group.category = description.get();
        group.groupType = closed.get() ? Group.Type.CLOSED : Group.Type.OPEN;
        group.ownerId = ownerId;
        group.active = true;
        group.allowMemberPosts = listed.get();
        group.allowMemberComments = allowMemberPosts.get();
        group.showWelcomeMessage = pinned.get();
        group.welcomeMessage = pinned.get() ? pinnedText.get() : null;
        return group;
    }

    /**
     * Only groupId, timestamp, ownerId and active are always set; other fields stay null unless
     * the model's value differs from the source. A null name or description in the model is never
     * sent, so those fields cannot be cleared through this method.
     */
    public Group buildChanges(Group source) {
        Group changes = new Group();
        changes.groupId = source.groupId;
        changes.timestamp = new Date();
        if (name.get() != null) {
            if (!name.get().equals(source.groupName)) {
                changes.groupName = name.get();
            }
        }

        String colorText = String.format("#%06X", (0xFFFFFF & color.get()));
        if (!colorText.equals(source.color)) {
            changes.color = colorText;
        }

        if (description.get() != null) {
            if (!description.get().equals(source.category)) {
                changes.category = description.get();
            }
        }

        Group.Type type = closed.get() ? Group.Type.CLOSED : Group.Type.OPEN;
        // A source with a null groupType always counts as changed, since the computed type is
        // never null.
        if (type != source.groupType) {
            changes.groupType = type;
        }

        boolean postsValue = listed.get();
        // A null source flag counts as true, so a model value of true against a null source
        // produces no change.
        boolean sourcePostsValue = source.allowMemberPosts != null ? source.allowMemberPosts : true;
        if (postsValue != sourcePostsValue) {
            changes.allowMemberPosts = listed.get();
        }

        boolean commentsValue = allowMemberPosts.get();
        boolean soureCommentsValue = source.allowMemberComments != null ? source.allowMemberComments : true;
        if (commentsValue != soureCommentsValue) {
            changes.allowMemberComments = allowMemberPosts.get();
        }

        String welcomeMessage = pinned.get() ? pinnedText.get() : null;
        changes.welcomeMessage = welcomeMessage;
        if ((welcomeMessage != null && !welcomeMessage.equals(changes.welcomeMessage)) ||
                (welcomeMessage == null && changes.welcomeMessage != null)) {
            changes.welcomeMessage = welcomeMessage;
        }
        if (changes.showWelcomeMessage != pinned.get()) {
            changes.showWelcomeMessage = pinned.get();
        }
        changes.ownerId = source.ownerId;
        changes.active = true;
        return changes;
    }

    /**
     * Binds the group model to output.
     * @param group  the group to bind to
     */
    public void bind(Group group, DataManager data) {
        // Unlike the constructor, groupId is not updated here, so binding a different group leaves
        // the old id in place.
        ownerId = group.ownerId;
        name.set(group.groupName);
        color.set(data.getGroupColor(group));
        description.set(group.category);
        if (group.groupType != null) {
            closed.set(group.groupType == Group.Type.CLOSED);
        }
        memberCount.set(group.memberIds != null ? group.memberIds.size() : 0);
        allMembersIncluded.set(includesAllUsers(group));
        listed.set(group.allowMemberPosts != null ? group.allowMemberPosts : true);
        allowMemberPosts.set(group.allowMemberComments != null ? group.allowMemberComments : true);
        pinnedText.set(group.welcomeMessage);
        pinned.set(group.showWelcomeMessage);
        this.group = group;
    }

    /**
     * Starts from every user known to the DataManager, removes each member id and the one id read
     * from the string resource, and reports true only when nobody is left. An empty user list
     * gives true; a group with no member ids gives true only if the resource id is the only user.
     */
    private boolean includesAllUsers(Group group) {
        DataManager data = DataManager.getInstance();
        List<User> users = data.getUsers();
        Map<String, User> unmembered = new HashMap<>();
        for (User user : users) {
            unmembered.put(user.userId, user);
        }
        if (group.memberIds != null) {
            for (String memberId : group.memberIds) {
                unmembered.remove(memberId);
            }
        }
        AppContext context = AppContext.getInstance();
        unmembered.remove(context.getString(R.string.eva_user_id));
        return unmembered.isEmpty();
    }

    public Group getGroup() {
        return group;
    }

    public boolean hasMember(String userId) {
        return getGroup().memberIds != null && getGroup().memberIds.contains(userId);
    }

    public boolean isOwnerOrListed() {
        return isOwner() || listed.get();
    }

    public int getTintColor() {
        // Keeps the colour's RGB and forces alpha to 176 of 255 (about 69% opaque); 0xFF3366CC
        // becomes 0xB03366CC.
        return Color.argb(176, Color.red(color.get()),
                Color.green(color.get()), Color.blue(color.get()));
    }
}
