/*
 * Holds a moment being composed or edited and derives preview text from the groups it will be
 * posted to. Picked media, audio, caption, date, location and group ids live in fields (some
 * inherited), and a list callback on groupIds recomputes title, subtitle, footer and background
 * colour whenever the group selection changes. buildMoment turns the current state into a complete
 * new Moment for posting, and buildChanges compares it with an existing Moment and returns one
 * holding only the edits. Both resolve @mentions in the caption to user ids through the
 * DataManager's user list.
 */
package com.norsabex.capsure.views.models;

import android.content.res.Resources;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.net.Uri;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.FileUtils;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.utils.UriUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Encapsulates a moment that's being posted so that data
 * bound controls can render a preview.
 */
public class MomentPostingViewModel extends MomentViewModel implements Serializable {
    /**
     * One entry builds a single photo or video moment; two or more build a MULTI moment; null
     * means no new media was picked.
     */
    public MediaItem2[] selectedMedia;
    /**
     * Copied into the moment together with audioDuration and audioSize whenever audioPath is
     * non-null.
     */
    public String audioPath;
    public int audioDuration;
    public int audioSize;
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> subtitle = new ObservableField<>("");
    public final ObservableField<String> footer = new ObservableField<>("");
    /**
     * Preferred group for titles; when it is not among the loaded groups, the first id in groupIds
     * is used instead.
     */
    public String primaryGroupId;

    public MomentPostingViewModel() {
        super();
        // The callback only fires on later changes, so the three texts are also computed once here
        // from the initial group list.
        groupIds.addOnListChangedCallback(new PostingListCallback());
        title.set(groupTitle());
        subtitle.set(groupSubtitle());
        footer.set(groupFooter());
    }

    public MomentPostingViewModel(Moment moment, DataManager data) {
        super(moment, data);
        groupIds.addOnListChangedCallback(new PostingListCallback());
        title.set(groupTitle());
        subtitle.set(groupSubtitle());
        footer.set(groupFooter());
    }

    @Override
    protected Uri findPreviewUri() {
        // For PHOTO and MULTI, a non-null selectedMedia wins and its first file is shown;
        // otherwise the existing mediaUri or first item's URI is used.
        switch (mediaType.get()) {
            case PHOTO:
                return mediaUri.get() == null || selectedMedia != null ? UriUtils.toFileUri(selectedMedia[0].path) : mediaUri.get();
            case VIDEO:
                return videoUri.get();
            case MULTI:
                return items != null && selectedMedia == null ? items.get(0).primaryUri.get() : UriUtils.toFileUri(selectedMedia[0].path);
            default:
                return null;
        }
    }

    /**
     * Returns "" rather than null when there are no group ids or neither the primary id nor the
     * first id is in groupsById.
     */
    private String primaryGroupName() {
        String primaryGroupName = null;
        if (groupIds.size() > 0) {
            if (groupsById.containsKey(primaryGroupId)) {
                primaryGroupName = groupsById.get(primaryGroupId).groupName;
            } else if (groupsById.containsKey(groupIds.get(0))) {
                primaryGroupName = groupsById.get(groupIds.get(0)).groupName;
            }
        }
        return primaryGroupName != null ? primaryGroupName : "";
    }

    /**
     * With three group ids the title is the primary name followed by the summary string formatted
     * with 2; with one id it is the name alone. Otherwise the deleted-group text is shown, with
     * the old group name when the model has one.
     */
    private String groupTitle() {
        Resources resources = AppContext.getInstance().getResources();
        String title;
        if (needsGroupSetup()) {
            int otherGroupCount = groupIds.size() - 1;
            String groupName = primaryGroupName();
            String suffix = otherGroupCount > 0 ? " " + String.format(resources.getString(R.string.moment_data_group_summary),
                    otherGroupCount) : "";
            title = groupName + suffix;
        } else if (model != null && model.oldGroup != null) {
            title = resources.getString(R.string.global_deleted_group_name, model.oldGroup);
        } else {
            title = resources.getString(R.string.global_deleted_group_unknown_name);
        }
        return title;
    }


    private String groupSubtitle() {
        int numGroups = groupIds.size();

        Resources resources = AppContext.getInstance().getResources();
        String primaryGroupName = primaryGroupName();
        String subtitle = "";

        // An empty name leaves the subtitle empty, so any extra-groups text below starts with a
        // space.
        if (SpanTextUtils.isNotEmpty(primaryGroupName)) {
            subtitle = primaryGroupName + " " + resources.getString(R.string.moment_data_group);
        }

        // Compute the number of extra groups to show
        int numExtraGroups = 0;
        // Every group beyond the first counts as extra: 4 ids give 3.
        if (numGroups > 1) {
            numExtraGroups = numGroups - 1;
        }

        // Do we have any extra groups to add?
        if (numExtraGroups > 0) {
            subtitle += " " + String.format(resources.getString(R.string.moment_data_post_extra_groups), numExtraGroups);
        }

        return subtitle;
    }

    private String groupFooter() {
        int numGroups = groupIds.size();

        Resources resources = AppContext.getInstance().getResources();
        String primaryGroupName = primaryGroupName();
        String footer;

        // Without a primary name the plain posting text is used, even when several group ids are
        // selected.
        if (!SpanTextUtils.isNotEmpty(primaryGroupName)) {
            footer = resources.getString(R.string.moment_data_just_post);
        } else {
            // Compute the number of extra groups to show
            int numExtraGroups = 0;
            if (numGroups > 1) {
                numExtraGroups = numGroups - 1;
            }

            // What should we put at the end of the text?
            String extraGroupText = "";
            if (numExtraGroups > 0) {
                // Get the extra group text
                extraGroupText = " " + String.format(resources.getString(R.string.moment_data_post_extra_groups), numExtraGroups);
            }

            // Generate the text
            footer = String.format(resources.getString(R.string.moment_data_post), primaryGroupName + extraGroupText);
        }

        return footer;
    }

    public boolean hasNoGroup() {
        return !needsGroupSetup();
    }

    /**
     * The type starts as TEXT and is only upgraded by the branches below; a single item whose
     * mediaType is neither PHOTO nor VIDEO stays TEXT.
     */
    public Moment buildMoment(String userId, DataManager dataManager) {
        // Build a new moment
        Moment moment = new Moment();
        moment.setType(Moment.Type.TEXT);

        // Is there media?
        if (selectedMedia != null && selectedMedia.length > 0) {
            // Are we dealing with a single item?
            if (selectedMedia.length == 1) {
                // Apply photo/video
                moment.mediaUrl = selectedMedia[0].path;
                moment.mediaSize = FileUtils.getFileLength(selectedMedia[0].path);
                moment.mediaWidth = selectedMedia[0].rotation;
                moment.mediaHeight = selectedMedia[0].sizeBytes;
                if (mediaType.get() == MediaType.PHOTO) {
                    moment.setType(Moment.Type.PHOTO);
                } else if (mediaType.get() == MediaType.VIDEO) {
                    moment.setType(Moment.Type.VIDEO);
                    moment.mediaDuration = selectedMedia[0].height;
                }
            } else {
                moment.setType(Moment.Type.MULTI);
                moment.mediaItems = MediaItem.fromLocalArray(selectedMedia);
            }
        }

        // Apply audio
        if (audioPath != null) {
            moment.audioUrl = audioPath;
            moment.audioDuration = audioDuration;
            moment.audioSize = audioSize;
            // Audio makes the moment an AUDIO moment only when selectedMedia is null; an empty
            // array keeps TEXT.
            if (selectedMedia == null) {
                moment.setType(Moment.Type.AUDIO);
                moment.mediaDuration = audioDuration;
            }
        }

        // Apply caption
        moment.text = caption.get() != null ? caption.get().trim() : null;
        moment.text = SpanTextUtils.lowercaseUrls(moment.text);

        // Apply date
        moment.date = date.get().getDate();
        // Day and month give DATE_TIME, month alone gives YEAR_MONTH, and anything else, including
        // a day without a month, gives YEAR.
        if (date.get().hasDay() && date.get().hasMonth()) {
            moment.setDateType(Moment.DateType.DATE_TIME);
        } else if (date.get().hasMonth()) {
            moment.setDateType(Moment.DateType.YEAR_MONTH);
        } else {
            moment.setDateType(Moment.DateType.YEAR);
        }

        // Apply timestamp
        moment.timestamp = new Date();

        // Apply groups
        moment.groups = new ArrayList<>();
        for (String groupId : groupIds) {
            // Null ids are skipped; each remaining id becomes a group created by
            // Group.createGroup.
            if (groupId != null) {
                moment.groups.add(Group.createGroup(groupId));
            }
        }

        // Handle location
        if (location.get() != null && !location.get().isEmpty()) {
            moment.location = location.get();
        }
        if (latitude.get() != null) {
            moment.latitude = latitude.get();
        }
        if (longitude.get() != null) {
            moment.longitude = longitude.get();
        }

        // Apply shareability
        moment.shareable = canAddMembers.get();

        // Handle tags and mentions
        moment.tags = SpanTextUtils.toStrings(SpanTextUtils
                .findHashtags(caption.get()));
        // Mentions that match no known username are dropped by resolveMentions.
        ArrayList<String> userNames = SpanTextUtils.toStrings(SpanTextUtils
                .findMentions(caption.get()));
        moment.taggedIn = resolveMentions(userNames, dataManager);

        // Create a placeholder author
        User user = new User();
        user.userId = userId;
        user.setPlaceholder(true);
        moment.author = user;

        return moment;
    }

    /**
     * Fields that did not change are left null, while empty strings, zero sizes or empty arrays
     * are written where the source had a value that the edit removed. The type is collected in a
     * local and applied once, after both the media and audio steps have had a chance to set it.
     */
    public Moment buildChanges(Moment source, DataManager dataManager) {
        // Build a new moment
        Moment moment = new Moment();
        moment.momentId = source.momentId;

        // Create a placeholder author
        User user = new User();
        user.userId = source.author.userId;
        user.setPlaceholder(true);
        moment.author = user;

        Moment.Type type = null;

        // Is there media?
        if (selectedMedia != null && selectedMedia.length > 0) {
            // Are we dealing with a single item?
            if (selectedMedia.length == 1) {
                // Apply photo/video
                moment.mediaUrl = selectedMedia[0].path;
                moment.mediaSize = FileUtils.getFileLength(selectedMedia[0].path);
                moment.mediaWidth = selectedMedia[0].rotation;
                moment.mediaHeight = selectedMedia[0].sizeBytes;
                if (mediaType.get() == MediaType.PHOTO) {
                    moment.setType(Moment.Type.PHOTO);
                } else if (mediaType.get() == MediaType.VIDEO) {
                    moment.setType(Moment.Type.VIDEO);
                    moment.mediaDuration = selectedMedia[0].height;
                }
                // Switching from several items to one item sends an empty item array so the old
                // items are removed.
                if (source.mediaItems != null) {
                    moment.mediaItems = new MediaItem[0];
                }
            } else {
                moment.setType(Moment.Type.MULTI);
                moment.mediaItems = MediaItem.fromLocalArray(selectedMedia);
                // Switching from one item to several blanks the single-media fields, using width
                // and height of 1.
                if (source.mediaUrl != null) {
                    moment.mediaUrl = "";
                    moment.mediaDuration = 0;
                    moment.mediaSize = 0L;
                    moment.mediaWidth = 1;
                    moment.mediaHeight = 1;
                }
            }
        } else if (mediaUri.get() == null &&
                SpanTextUtils.isNotEmpty(source.mediaUrl)) {
            moment.mediaUrl = "";
            moment.mediaDuration = 0;
            moment.mediaSize = 0L;
            moment.mediaWidth = 1;
            moment.mediaHeight = 1;
            type = Moment.Type.TEXT;
        } else if (selectedMedia != null && selectedMedia.length == 0 &&
                source.mediaItems != null) {
            moment.mediaItems = new MediaItem[0];
            type = Moment.Type.TEXT;
        }

        // Apply audio
        if (audioPath != null) {
            moment.audioUrl = audioPath;
            moment.audioDuration = audioDuration;
            moment.audioSize = audioSize;
            // New audio makes the moment AUDIO only when the media was just cleared or the source
            // was a plain text moment.
            if (type == Moment.Type.TEXT ||
                    source.getType() == Moment.Type.TEXT) {
                type = Moment.Type.AUDIO;
                moment.mediaDuration = audioDuration;
            }
        } else if (thumbnailUri.get() == null &&
                SpanTextUtils.isNotEmpty(source.audioUrl)) {
            moment.audioUrl = "";
            moment.audioDuration = 0;
            moment.audioSize = 0;
            if (source.getType() == Moment.Type.AUDIO) {
                moment.mediaDuration = 0;
                type = Moment.Type.TEXT;
            }
        }

        // Apply the new type
        if (type != null) {
            moment.setType(type);
        }

        // Apply caption
        if (caption.get() != null) {
            // The comparison uses the untrimmed caption, so a source of "hi" and a caption of "hi
            // " counts as a change and sends "hi".
            if (!caption.get().equals(source.text)) {
                moment.text = caption.get().trim();
                moment.text = SpanTextUtils.lowercaseUrls(moment.text);
            }
        }

        // Apply date
        Date date = this.date.get().getDate();
        Moment.DateType dateType;
        if (this.date.get().hasDay() && this.date.get().hasMonth()) {
            dateType = Moment.DateType.DATE_TIME;
        } else if (this.date.get().hasMonth()) {
            dateType = Moment.DateType.YEAR_MONTH;
        } else {
            dateType = Moment.DateType.YEAR;
        }
        // Date and date type are sent together whenever either one differs from the source.
        if (!date.equals(source.date) || dateType != source.getDateType()) {
            moment.date = date;
            moment.setDateType(dateType);
        }

        // Groups are not part of the changes
        moment.groups = null;

        // Copy links
        if (source.links != null) {
            moment.links = new ArrayList<>(source.links);
        }

        // Handle location
        String strippedLocation = SpanTextUtils.isNotEmpty(location.get()) ? location.get() : null;
        // Coordinates are only sent together with a changed location name, so moving the pin
        // without renaming sends no coordinates. A cleared location is sent as "".
        if (strippedLocation != null && !strippedLocation.equals(source.location)) {
            moment.location = strippedLocation;
            if (latitude.get() != null) {
                moment.latitude = latitude.get();
            }
            if (longitude.get() != null) {
                moment.longitude = longitude.get();
            }
        } else if (strippedLocation == null && source.location != null) {
            moment.location = "";
        }

        // Apply shareability
        if (canAddMembers.get() != source.shareable) {
            moment.shareable = canAddMembers.get();
        }

        // Handle tags and mentions
        ArrayList<String> hashtags = SpanTextUtils.toStrings(SpanTextUtils
                .findHashtags(caption.get()));
        // Only added hashtags trigger an update, and then the new ones are sent together with all
        // source tags: source [#a, #b] and caption tags [#a, #c] give [#c, #a, #b]. A tag only
        // removed from the caption causes no change.
        if (source.tags != null) {
            hashtags.removeAll(source.tags);
        }
        if (hashtags.size() > 0) {
            if (source.tags != null) {
                hashtags.addAll(source.tags);
            }
            moment.tags = hashtags;
        }
        ArrayList<String> userNames = SpanTextUtils.toStrings(SpanTextUtils
                .findMentions(caption.get()));
        ArrayList<String> userIds = resolveMentions(userNames, dataManager);
        // Mentions follow the same rule as hashtags: new user ids plus all source ids, or nothing
        // when no id was added.
        if (source.taggedIn != null) {
            userIds.removeAll(source.taggedIn);
        }
        if (userIds.size() > 0) {
            if (source.taggedIn != null) {
                userIds.addAll(source.taggedIn);
            }
            moment.taggedIn = userIds;
        }

        return moment;
    }

    /**
     * Builds a username-to-id map from every known user, with later users winning on duplicate
     * usernames. Each mention is looked up as written, then without a leading "@"; unknown names
     * are skipped, while order and repeated mentions are kept.
     */
    private ArrayList<String> resolveMentions(ArrayList<String> userNames,
                                              DataManager dataManager) {
        HashMap<String, String> usernameToId = new HashMap<>();
        for (User user : dataManager.getUsers()) {
            usernameToId.put(user.username, user.userId);
        }
        ArrayList<String> userIds = new ArrayList<>();
        for (String mention : userNames) {
            String id = usernameToId.get(mention);
            if (id != null) {
                userIds.add(id);
            } else if (mention.startsWith("@")) {
                id = usernameToId.get(mention.substring("@".length()));
                if (id != null) {
                    userIds.add(id);
                }
            }
        }
        return userIds;
    }

    /**
     * Every change to groupIds rebuilds title, subtitle and footer; all callbacks except
     * onItemRangeChanged also refresh the background colour.
     */
    private class PostingListCallback extends ObservableList.OnListChangedCallback<ObservableList<String>> {
        @Override
        public void onChanged(ObservableList<String> sender) {
            title.set(groupTitle());
            subtitle.set(groupSubtitle());
            footer.set(groupFooter());
            backgroundColor.set(getGroupColor());
        }

        @Override
        public void onItemRangeChanged(ObservableList<String> sender, int positionStart, int itemCount) {
            title.set(groupTitle());
            subtitle.set(groupSubtitle());
            footer.set(groupFooter());
        }

        @Override
        public void onItemRangeInserted(ObservableList<String> sender, int positionStart, int itemCount) {
            title.set(groupTitle());
            subtitle.set(groupSubtitle());
            footer.set(groupFooter());
            backgroundColor.set(getGroupColor());
        }

        @Override
        public void onItemRangeMoved(ObservableList<String> sender, int fromPosition, int toPosition, int itemCount) {
            title.set(groupTitle());
            subtitle.set(groupSubtitle());
            footer.set(groupFooter());
            backgroundColor.set(getGroupColor());
        }

        @Override
        public void onItemRangeRemoved(ObservableList<String> sender, int positionStart, int itemCount) {
            title.set(groupTitle());
            subtitle.set(groupSubtitle());
            footer.set(groupFooter());
            backgroundColor.set(getGroupColor());
        }
    }
}
