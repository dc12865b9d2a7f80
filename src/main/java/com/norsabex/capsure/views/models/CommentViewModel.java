/*
 * Turns a server Comment into bindable display fields and builds Comment objects from the edited
 * fields. The data constructor resolves the audio uri through the media uploader, formats duration
 * and date, marks the current user's own comments and sets liked from starredBy. buildComment
 * makes a new comment for a moment and buildReply makes an edited copy of an existing one; both
 * read text, mediaKey, mediaWidth and mediaHeight.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;
import android.net.Uri;
import android.view.ContextMenu;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.services.upload.CloudinaryService;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.widgets.media.MediaViewModel;

import java.util.Date;

/**
 * View model for one comment. It is also the context-menu info and a MediaViewModel whose audio uri is
 * mediaUri and whose caption is the formatted duration.
 */
public class CommentViewModel implements ContextMenu.ContextMenuInfo, MediaViewModel {
    public final ObservableField<String> text = new ObservableField<>("");
    public final ObservableField<Boolean> liked = new ObservableField<>(false);
    public final ObservableField<String> mediaKey = new ObservableField<>();
    public UserViewModel author;
    public Uri mediaUri;
    public String mediaDuration;
    public String date;
    public boolean mine;
    public int mediaWidth;
    public int mediaHeight;
    private Comment comment;

    public CommentViewModel() {
        author = new UserViewModel();
    }

    public CommentViewModel(Comment comment, DataManager dataManager) {

        CloudinaryService cloudinaryService = dataManager.getService().getMediaUploader();
        this.comment = comment;
        if (comment.text != null)
            text.set(comment.text);
        if (comment.audioUrl != null) {
            mediaUri = cloudinaryService.getAudioUri(comment.audioUrl);
            // audioDuration is in seconds and is scaled to milliseconds, with a missing value
            // counting as zero; for example 75 becomes 75000.
            mediaDuration = SpanTextUtils.formatDuration((comment.audioDuration != null ? comment.audioDuration : 0) * 1000);
        }
        author = new UserViewModel(comment.author, dataManager);
        date = DateUtils.formatDateTime(comment.timestamp);
        // Needs comment.author to be non-null; mine is true when the author's userId equals the
        // current user name.
        mine = comment.author.userId.equals(dataManager.getCurrentUserName());

        applyLikes(this.comment, dataManager);
    }

    public Comment buildComment(String momentId) {
        Comment comment = new Comment();
        comment.createdAt = comment.timestamp = new Date();
        comment.edited = false;
        comment.momentId = momentId;

        if (mediaKey.get() != null) {
            comment.audioUrl = mediaKey.get();
            comment.audioDuration = this.mediaWidth;
            comment.audioSize = this.mediaHeight;
        }

        // Text is only set when non-empty, after trimming and lowercaseUrls, so a media-only
        // comment leaves text unset.
        if (!text.get().isEmpty()) {
            comment.text = text.get().trim();
            comment.text = SpanTextUtils.lowercaseUrls(comment.text);
        }
        return comment;
    }

    public Comment buildReply(Comment original) {
        Comment comment = new Comment();
        Date now = new Date();
        // Keeps the original's id, createdAt and momentId and marks the copy edited, so it stands
        // for a revision rather than a new comment.
        comment.commentId = original.commentId;
        comment.timestamp = now;
        comment.createdAt = original.createdAt;
        comment.edited = true;
        comment.momentId = original.momentId;

        if (mediaKey.get() != null) {
            comment.audioUrl = mediaKey.get();
            comment.audioDuration = this.mediaWidth;
            comment.audioSize = this.mediaHeight;
        } else if (mediaUri == null && SpanTextUtils.isNotEmpty(original.audioUrl)) {
            comment.audioUrl = "";
            comment.audioDuration = 0;
            comment.audioSize = 0;
        } else {
            comment.audioUrl = null;
            comment.audioDuration = null;
            comment.audioSize = null;
        }

        // Text is copied only when it differs from the original text and is non-empty; the
        // comparison uses the untrimmed text.
        if (!text.get().equals(original.text) && !text.get().isEmpty()) {
            comment.text = text.get().trim();
            comment.text = SpanTextUtils.lowercaseUrls(comment.text);
        }
        return comment;
    }

    public Comment getComment() {
        return comment;
    }

    public String getDisplayText() {
        return "<b>" + (author.fullName != null ? author.fullName : "") + "</b> " + text.get();
    }

    @Override
    public ObservableField<Uri> getAudioUri() {
        // Each call wraps the current mediaUri in a new field, so later changes to mediaUri are
        // not pushed to fields handed out earlier.
        return new ObservableField<>(mediaUri);
    }

    @Override
    public ObservableField<String> getCaption() {
        return new ObservableField<>(mediaDuration);
    }

    public void applyLikes(Comment comment, DataManager dataManager) {
        this.comment.starredBy = comment.starredBy;
        if (comment.starredBy == null || comment.starredBy.size() <= 0 || !comment.starredBy.contains(dataManager.getCurrentUserName())) {
            liked.set(false);
        } else {
            liked.set(true);
        }
    }
}
