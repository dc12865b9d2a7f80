/*
 * Maps a Moment into observable fields for data binding: caption, date, group ids and colour,
 * location, like and tag state, comment counts, media type and URIs from the media uploader, and
 * the author. The constructor fills everything in order and ends with the preview URI, which
 * depends on the media type and URIs set before it. Group names and colours come from a groupsById
 * snapshot that setGroups can replace, while the admin, invite and setup checks query the
 * DataManager singleton. The like and tag update methods change the held Moment in place, and
 * involvesUser, getVisibleComments and openMedia read it back.
 */
package com.norsabex.capsure.views.models;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.net.Uri;
import android.view.ContextMenu;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.services.upload.CloudinaryService;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.MediaUtils;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.widgets.media.MediaViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MomentViewModel implements ContextMenu.ContextMenuInfo, MediaViewModel, Serializable {
    public String momentId;

    public Moment.Type type;
    public final ObservableField<String> caption = new ObservableField<>();
    public final ObservableField<DateUtils.FlexibleDate> date = new ObservableField<>(new DateUtils.FlexibleDate(new Date(), true, true));

    public final ObservableArrayList<String> groupIds = new ObservableArrayList<>();
    public final ObservableField<Integer> backgroundColor = new ObservableField<>();
    public final ObservableField<Boolean> canAddMembers = new ObservableField<>(true);

    public final ObservableField<Double> latitude = new ObservableField<>();
    public final ObservableField<Double> longitude = new ObservableField<>();
    public final ObservableField<String> location = new ObservableField<>();

    public final ObservableField<Boolean> isLiked = new ObservableField<>(false);
    public final ObservableField<Boolean> isFlagged = new ObservableField<>(false);

    public final ObservableField<Integer> taggedCount = new ObservableField<>();
    public final ObservableField<String> dateText = new ObservableField<>();
    public final ObservableField<Integer> commentCount = new ObservableField<>();
    public final ObservableField<Integer> replyCount = new ObservableField<>();

    public final ObservableField<MediaType> mediaType = new ObservableField<>();
    public final ObservableField<UserViewModel> author = new ObservableField<>();

    public final ObservableField<Uri> mediaUri = new ObservableField<>();
    public final ObservableField<Uri> thumbnailUri = new ObservableField<>();
    public final ObservableField<Uri> videoUri = new ObservableField<>();
    public final ObservableField<Uri> previewUri = new ObservableField<>();
    public final ObservableField<String> durationText = new ObservableField<>();

    public ArrayList<MediaItemViewModel> items;

    protected Moment model;

    protected HashMap<String, Group> groupsById;
    public boolean isAuthor;
    public Uri sourceUri;

    /**
     * Empty view model with no model and no group ids, so the background is the light grey
     * fallback and mediaType stays null.
     */
    public MomentViewModel() {
        backgroundColor.set(getGroupColor());

        groupsById = new HashMap<>();
    }

    /**
     * model must be assigned before updateLikedState and updateTagState, which write through it.
     * groupsById is filled before getGroupColor runs because that method reads it.
     */
    public MomentViewModel(Moment moment, DataManager dataManager) {

        CloudinaryService cloudinaryService = dataManager.getService().getMediaUploader();

        model = moment;

        groupsById = new HashMap<>();
        // Iterates the group list while holding the DataManager's monitor.
        synchronized (dataManager) {
            for (Group group : dataManager.getGroups()) {
                groupsById.put(group.groupId, group);
            }
        }

        momentId = moment.momentId;
        type = moment.getType();
        caption.set(moment.text);
        dateText.set(DateUtils.formatDate(moment.timestamp));

        // Date precision follows the moment's date type: DATE_TIME passes true, true; YEAR_MONTH
        // passes false, true; YEAR passes false, false. Any other type keeps the initial value
        // built from the current time.
        switch (moment.getDateType()) {
            case DATE_TIME:
                date.set(new DateUtils.FlexibleDate(moment.date, true, true));
                break;

            case YEAR_MONTH:
                date.set(new DateUtils.FlexibleDate(moment.date, false, true));
                break;

            case YEAR:
                date.set(new DateUtils.FlexibleDate(moment.date, false, false));
                break;
        }

        if (moment.groups != null) {
            for (Group group : moment.groups) {
                groupIds.add(group.groupId);
            }
        }
        backgroundColor.set(getGroupColor());
        // A null shareable flag is treated as not shareable.
        canAddMembers.set(moment.shareable != null ? moment.shareable : false);

        location.set(moment.location);
        latitude.set(moment.latitude);
        longitude.set(moment.longitude);

        updateLikedState(moment, dataManager);
        updateTagState(moment, dataManager);

        // Counts are 0 rather than null when the comment lists are absent.
        commentCount.set((moment.textComments != null) ? moment.textComments.size() : 0);
        replyCount.set((moment.audioComments != null) ? moment.audioComments.size() : 0);

        // Video moments keep three URIs: a compressed one as mediaUri, the full source in
        // sourceUri for opening, and a thumbnail in videoUri, which findPreviewUri later returns.
        // QUESTION moments are shown as photos. MULTI builds per-item view models and sets no
        // single URI.
        switch (moment.getType()) {
            case VIDEO:
                mediaType.set(MediaType.VIDEO);
                mediaUri.set(cloudinaryService.getCompressedVideoUri(moment.mediaUrl));
                sourceUri = cloudinaryService.getVideoUri(moment.mediaUrl);
                videoUri.set(cloudinaryService.getVideoThumbnailUri(moment.mediaUrl));
                break;

            case PHOTO:
            case QUESTION:
                mediaType.set(MediaType.PHOTO);
                mediaUri.set(cloudinaryService.getThumbnailUri(moment.mediaUrl));
                sourceUri = cloudinaryService.getImageUri(moment.mediaUrl);
                break;

            case MULTI:
                mediaType.set(MediaType.MULTI);
                items = MediaItemViewModel.fromMediaItems(moment.mediaItems, dataManager);
                break;

            default:
                mediaType.set(MediaType.NO_MEDIA);
                break;

        }

        // Set for every type from the audio URL. getAudioUri exposes this field.
        thumbnailUri.set(cloudinaryService.getAudioUri(moment.audioUrl));

        if (moment.audioDuration != null) {
            // audioDuration is scaled by 1000 before formatting, so 5 becomes 5000; with no
            // duration the text stays null.
            durationText.set(SpanTextUtils.formatDuration(moment.audioDuration * 1000));
        }

        // Must run after mediaType and the URIs above are set, since the preview is derived from
        // them.
        updatePreviewUri();

        author.set(new UserViewModel(moment.author, dataManager));

        // Requires a non-null author; isAuthor compares the author's user id with the current user
        // name.
        isAuthor = moment.author.userId.equals(dataManager.getCurrentUserName());
    }

    /**
     * Copies starredBy onto the held model and sets isLiked to true only if the current user name
     * appears in the list. A null or empty list, or no match, sets false. Requires model to be
     * non-null.
     */
    public void updateLikedState(Moment moment, DataManager dataManager) {
        model.starredBy = moment.starredBy;

        if (moment.starredBy != null && moment.starredBy.size() > 0) {
            String currentUserName = dataManager.getCurrentUserName();
            for (String userId : model.starredBy) {
                if (userId.equals(currentUserName)) {
                    isLiked.set(true);
                    return;
                }
            }
        }

        isLiked.set(false);
    }

    /**
     * taggedCount is the viewedBy size minus one, so three viewers give 2; a null list gives 0.
     */
    public void updateTagState(Moment moment, DataManager dataManager) {
        model.viewedBy = moment.viewedBy;

        taggedCount.set((model.viewedBy != null) ? model.viewedBy.size() - 1 : 0);
    }

    /**
     * True when the user is the author or appears in viewedBy. Reads the held model, not the
     * observable fields.
     */
    public boolean involvesUser(String userId) {
        Moment moment = getMoment();

        if (moment.author.userId.equals(userId)) return true;

        if (moment.viewedBy != null && moment.viewedBy.size() > 0) {
            for (User user : moment.viewedBy) {
                if (user.userId.equals(userId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The author always gets an empty list. Anyone else gets the text comments, then the audio
     * comments, whose viewedBy does not contain them; a null viewedBy counts as unseen.
     */
    public List<Comment> getVisibleComments(String currentUserName) {
        Moment moment = getMoment();
        List<Comment> comments = new ArrayList<>();

        if (moment.author.userId.equals(currentUserName)) return comments;

        if (moment.textComments != null) {
            for (Comment comment : moment.textComments) {
                if (comment.viewedBy == null || !comment.viewedBy.contains(currentUserName)) {
                    comments.add(comment);
                }
            }
        }

        if (moment.audioComments != null) {
            for (Comment comment : moment.audioComments) {
                if (comment.viewedBy == null || !comment.viewedBy.contains(currentUserName)) {
                    comments.add(comment);
                }
            }
        }

        return comments;
    }

    public void updatePreviewUri() {
        previewUri.set(findPreviewUri());
    }

    /**
     * Requires mediaType to be set, since a switch on a null enum throws NullPointerException.
     * VIDEO yields the thumbnail in videoUri, PHOTO yields mediaUri, and MULTI yields the first
     * item's primary URI, or null when there are no items.
     */
    protected Uri findPreviewUri() {
        switch (mediaType.get()) {
            case VIDEO:
                return videoUri.get();

            case PHOTO:
                return (mediaUri.get() != null) ? mediaUri.get() : null;

            case MULTI:
                return (items != null && items.size() > 0) ? items.get(0).primaryUri.get() : null;

            default:
                return null;
        }
    }

    /**
     * Replaces the lookup used by getDisplayGroupName and getGroupColor; backgroundColor is not
     * recomputed here.
     */
    public void setGroups(List<Group> groups) {
        groupsById.clear();
        for (Group group : groups) {
            groupsById.put(group.groupId, group);
        }
    }

    // the first group is still known and the moment is neither on an old group nor unpublished
    public boolean needsGroupSetup() {
        // The group lookup here goes through the DataManager singleton rather than groupsById, and
        // a null model satisfies the last condition.
        return groupIds.size() > 0 &&
                DataManager.getInstance().findGroup(groupIds.get(0)) != null &&
                (model == null || (model.oldGroup == null && !model.getUnpublished()));
    }

    /**
     * With group ids, returns the first group's name from groupsById, or null if the map lacks
     * that group. With no ids, needsGroupSetup is always false, so oldGroup is returned, which
     * requires a non-null model.
     */
    public String getDisplayGroupName() {
        if (groupIds.size() > 0) {
            Group group = groupsById.get(groupIds.get(0));
            if (group != null) return group.groupName;
        } else if (!needsGroupSetup()) {
            return model.oldGroup;
        }

        return null;
    }

    /**
     * The colour comes from DataManager for the first group when groupsById knows it; otherwise it
     * is the light grey resource colour.
     */
    protected int getGroupColor() {
        if (groupIds.size() > 0) {
            Group group = groupsById.get(groupIds.get(0));
            if (group != null) {
                return DataManager.getInstance().getGroupColor(group);
            }
        }

        return AppContext.getInstance().getColor(R.color.backgroundLightGrey);
    }

    public String getDateLabel() {
        return DateUtils.formatTimeAgo(getMoment().timestamp);
    }

    @Override
    public ObservableField<Uri> getAudioUri() {
        return thumbnailUri;
    }

    @Override
    public ObservableField<String> getCaption() {
        return durationText;
    }

    public Moment getMoment() {
        return model;
    }

    /**
     * VIDEO and PHOTO download the source URI stored at construction. MULTI resolves the item at
     * position to a video or image URI according to that item's type, and an out-of-range position
     * does nothing. Other types, QUESTION included, do nothing.
     */
    public void openMedia(Context context, DataManager dataManager, int position) {
        switch (type) {
            case VIDEO:
            case PHOTO:
                MediaUtils.downloadMedia(context, sourceUri, mediaType.get(), getMoment().mediaUrl);
                break;

            case MULTI:
                CloudinaryService cloudinaryService = dataManager.getService().getMediaUploader();
                MediaItem[] mediaItems = getMoment().mediaItems;
                if (position >= 0 && position < mediaItems.length) {
                    MediaItem item = mediaItems[position];
                    Uri sourceUri = (item.type == MediaType.VIDEO) ? cloudinaryService.getVideoUri(item.url) : cloudinaryService.getImageUri(item.url);
                    MediaUtils.downloadMedia(context, sourceUri, item.type, item.url);
                }
                break;
        }
    }

    /**
     * Needs add permission or authorship, and more than one group known to DataManager.
     */
    public boolean canInvite() {
        return (canAddMembers.get() || isAuthor) && DataManager.getInstance().getGroups().size() > 1;
    }

    /**
     * True when the current user owns the first group, or when that group's allowMemberComments is
     * null or true. False when there are no group ids or the group is not found.
     */
    public boolean isGroupAdmin() {
        if (groupIds.size() > 0) {
            DataManager dataManager = DataManager.getInstance();
            Group group = dataManager.findGroup(groupIds.get(0));
            if (group != null) {
                return group.ownerId.equals(dataManager.getCurrentUserName()) ||
                        group.allowMemberComments == null || group.allowMemberComments;
            }
        }

        return false;
    }

    /**
     * A MULTI moment counts as playable when its first item has a secondary URI.
     */
    public boolean isVideoPlayable() {
        return type == Moment.Type.VIDEO || (type == Moment.Type.MULTI && items.size() > 0 && items.get(0).secondaryUri.get() != null);
    }
}
