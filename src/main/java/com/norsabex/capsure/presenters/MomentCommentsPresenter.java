/*
 * Drives the comments screen of one moment. Once a view is bound and a moment has been set, it
 * loads the moment's comments and the users who viewed it. It then handles taps by liking,
 * deleting, editing or replying to comments, or by opening the media viewer. The shared
 * subscription field works as a busy flag: loadComments and performDeleteComment assign it, and
 * performDeleteComment will not start while it is non-null. setMoment has to run before bindView,
 * because bindView loads nothing when no moment is present.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.ContactsView;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Raw superclass type, so mView is cast to ContactsView at each use.
 */
public class MomentCommentsPresenter extends GroupMembersPresenter {

    /**
     * Id passed in through setPendingCommentId; the next successful comment load scrolls to it and
     * then clears it, so it takes effect on one load only.
     */
    private String pendingMomentId;

    /**
     * Moment whose comments are shown; reset to null when the view is destroyed, after which
     * bindView loads nothing until setMoment is called again.
     */
    private MomentViewModel moment;

    @Override
    public void takeView(Object object) {
        // The cast throws ClassCastException for any view that is not a ContactsView.
        bindView((ContactsView) object);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();

        // Drops the moment before destroy(), so callbacks that arrive later find no moment to
        // update.
        moment = null;

        destroy();
    }

    /**
     * Loads comments and mentionable viewers only when a moment is already set, which means
     * setMoment must come first.
     */
    public void bindView(ContactsView view) {
        super.takeView(view);

        if (onChanged() != null) {
            loadComments();
            loadMentionableUsers();
        }
    }

    public void setMoment(MomentViewModel moment) {
        this.moment = moment;
    }

    public MomentViewModel onChanged() {
        return moment;
    }

    /**
     * Opens the viewer at the tapped item's index; this index is used only for multi-item moments.
     */
    public void onMediaItemSelected(MediaItemViewModel mediaItemViewModel) {
        openMediaDetailAt(mediaItemViewModel.position);
    }

    /**
     * Passing null leaves out the start index, so the viewer opens at its default position.
     */
    public void onMediaClicked() {
        openMediaDetailAt(null);
    }

    /**
     * Builds the item list for the media detail screen. A moment with a single mediaUri becomes a
     * one-item list, and otherwise the moment's own items list is passed, with no screen opened
     * when that list is null.
     */
    private void openMediaDetailAt(Integer startupIndex) {
        if (mView == null) {
            return;
        }

        HashMap<String, Object> data = new HashMap<>();

        if (moment.mediaUri.get() != null) {
            // For video, the playable videoUri is primary, mediaUri is kept as secondary and
            // sourceUri as tertiary; for other types only mediaUri is set.
            MediaItemViewModel mediaItemViewModel = new MediaItemViewModel(moment.mediaType.get() == MediaType.VIDEO ? moment.videoUri.get() : moment.mediaUri.get());
            mediaItemViewModel.secondaryUri.set(moment.mediaType.get() == MediaType.VIDEO ? moment.mediaUri.get() : null);
            mediaItemViewModel.tertiaryUri.set(moment.mediaType.get() == MediaType.VIDEO ? moment.sourceUri : null);

            data.put("media_item_list", new ArrayList(Arrays.asList(mediaItemViewModel)));
        } else {
            if (moment.items == null) {
                return;
            }

            data.put("media_item_list", moment.items);

            // The start index only applies to the multi-item list; a single-media moment ignores
            // it.
            if (startupIndex != null) {
                data.put("multi_photo_idx", startupIndex);
            }
        }

        // Opens the viewer for a result with request code 114, and the zero transition animations
        // switch screens without the usual animation.
        flowManager.startScreenForResult(((ContactsView) mView).getHostActivity(), FlowManager.Screen.MEDIA_DETAIL,
            114, data);
        ((ContactsView) mView).getHostActivity().overridePendingTransition(0, 0);
    }

    public void toggleLike(final CommentViewModel commentViewModel) {

        // Sends the view model's current liked flag to the server. On success the returned
        // comment's likes are applied; on failure the likes are re-applied from the comment the
        // view model already holds.
        dataService.starComment(commentViewModel.getComment(), accountManager.getCurrentUserName(), commentViewModel.liked.get())
                .compose(dataService.applySchedulers())
                .subscribe(
                        updatedComment -> onCommentUpdated(commentViewModel, updatedComment),
                        retrofitError -> onCommentUpdateFailed(commentViewModel, retrofitError)
                );
    }


    private void onCommentUpdated(CommentViewModel commentViewModel, Comment comment) {
        commentViewModel.applyLikes(comment, accountManager);
    }

    private void onCommentUpdateFailed(CommentViewModel commentViewModel, Throwable error) {
        commentViewModel.applyLikes(commentViewModel.getComment(), accountManager);
    }


    /**
     * Shows a progress popup and stores the request in subscription, so a delete cannot start
     * while this load is running.
     */
    private void loadComments() {
        if (moment == null) {
            return;
        }

        popupManager.showProgress(R.string.message_progress_please_wait);

        subscription = dataService.getComments(moment.momentId)
                .compose(dataService.applySchedulers())
                .subscribe(
                        comments -> onCommentsLoaded(comments),
                        this::ignoreError
                );
    }

    private void onCommentsLoaded(PagedResponse<Comment> comments) {
        // hideProgress also clears the finished load, so it does not block performDeleteComment.
        hideProgress();

        if (mView != null) {
            int hasAudio = 0;
            int hasText = 0;

            List<CommentViewModel> viewModels = new ArrayList<>();

            // Counts comments with an audio URL as replies and all others as text comments. For
            // example, 3 comments with one audioUrl give replyCount 1 and commentCount 2.
            for (Comment comment : comments.items) {
                viewModels.add(new CommentViewModel(comment, accountManager));

                if (comment.audioUrl != null) {
                    hasAudio++;
                } else {
                    hasText++;
                }
            }

            moment.replyCount.set(hasAudio);
            moment.commentCount.set(hasText);

            ((ContactsView) mView).showComments(viewModels);

            // Scrolls once to the requested comment and then clears the id, so reloads after a
            // delete do not scroll again.
            if (pendingMomentId != null) {
                ((ContactsView) mView).scrollToComment(pendingMomentId);
                pendingMomentId = null;
            }
        }
    }

    private void loadMentionableUsers() {
        // Called only from bindView after the moment check, so onChanged() is non-null here.
        Moment moment = onChanged().getMoment();

        if (mView == null || moment.viewedBy == null) {
            return;
        }

        List<UserViewModel> users = new ArrayList<>();

        String authorId = moment.author.userId;

        // Skips the moment's author, so only other viewers are offered in the list.
        for (User user : moment.viewedBy) {
            if (user.userId.equals(authorId)) {
                continue;
            }

            users.add(new UserViewModel(user, accountManager));
        }

        ((ContactsView) mView).showViewers(users);
    }

    /**
     * A 404 from the comments endpoint is treated as a moment with no comments: an empty page is
     * shown and subscription is cleared so deletes stay possible. Any other error goes to
     * handleThrowable.
     */
    private void ignoreError(Throwable error) {
        ErrorResponse errorResponse = dataService.toErrorResponse(error);
        if (errorResponse != null && errorResponse.httpCode == 404) {
            PagedResponse<Comment> comments = new PagedResponse<>();
            comments.items = new ArrayList<>();

            onCommentsLoaded(comments);

            subscription = null;
        } else {
            handleThrowable(error);
        }
    }

    /**
     * Returns true when the menu item was handled. Editing is refused with a toast and false
     * unless the moment reports isGroupAdmin, and deleting first asks for confirmation.
     */
    public boolean onCommentMenuItemSelected(final CommentViewModel comment, int menuItemId) {
        switch (menuItemId) {
            case R.id.menu_comment_context_delete:
                popupManager.showConfirm(
                        R.string.moment_detail_confirm_delete_comment_title, R.string.moment_detail_confirm_delete_comment,
                        () -> confirmDeleteComment(comment));
                return true;

            case R.id.menu_comment_context_edit:
                if (!onChanged().isGroupAdmin()) {
                    popupManager.showToastResource(
                            R.string.home_feed_cant_comment_to_board_message);
                    return false;
                }

                HashMap<String, Object> data = new HashMap<>();
                data.put("moment_id", onChanged().momentId);
                data.put("comment", comment);

                flowManager.startScreenKeepingActivity(((ContactsView) mView).getHostActivity(), FlowManager.Screen.COMMENT_DATA, data);
                return true;

            default:
                return false;
        }
    }


    private void confirmDeleteComment(CommentViewModel comment) {
        performDeleteComment(comment.getComment());
    }

    /**
     * Deletes through the account's service. On success the progress is hidden and the list is
     * reloaded, which refreshes both counters.
     */
    private void performDeleteComment(Comment comment) {
        // Already performing this operation?
        if (subscription != null) {
            return;
        }

        popupManager.showProgress(R.string.message_progress_deleting);

        subscription = accountManager.getService().deleteComment(comment)
                .compose(dataService.applySchedulers())
                .subscribe(
                        o -> onCommentDeleted(o),
                        this::handleThrowable
                );
    }

    private void onCommentDeleted(Object o) {
        hideProgress();

        loadComments();

    }


    /**
     * Tapping the user's own comment opens its context menu, which is handled by
     * onCommentMenuItemSelected. Tapping someone else's opens the comment editor pre-filled with
     * that author's handle and a space, but only when isGroupAdmin is true.
     */
    public void onCommentClicked(CommentViewModel comment, View commentView) {
        if (mView == null) {
            return;
        }

        if (comment.mine) {
            commentView.showContextMenu();
        } else {
            if (!onChanged().isGroupAdmin()) {
                popupManager.showToastResource(
                        R.string.home_feed_cant_comment_to_board_message);
                return;
            }

            HashMap<String, Object> data = new HashMap<>();
            data.put("moment_id", onChanged().momentId);
            data.put("comment_text", comment.author.getHandle() + " ");

            flowManager.startScreenKeepingActivity(((ContactsView) mView).getHostActivity(), FlowManager.Screen.COMMENT_DATA, data);
        }
    }

    public void onGroupClicked() {
        if (mView == null) {
            return;
        }

        // When needsGroupSetup is false a no-access toast is shown; otherwise the main screen
        // opens single-top on the moment's first group id.
        if (!onChanged().needsGroupSetup()) {
            popupManager.showToastResource(
                    R.string.message_group_no_access);
            return;
        }

        HashMap<String, Object> data = new HashMap<>();

        if (onChanged().needsGroupSetup()) {
            data.put("selected_group_id", onChanged().groupIds.get(0));

            flowManager.startScreenSingleTop(((ContactsView) mView).getHostActivity(), FlowManager.Screen.MAIN, data);
        }
    }

    public void onAddCommentClicked() {
        if (mView == null) {
            return;
        }

        // The same isGroupAdmin rule as replying and editing applies before the comment editor is
        // opened for a new comment.
        if (!onChanged().isGroupAdmin()) {
            popupManager.showToastResource(
                    R.string.home_feed_cant_comment_to_board_message);
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("moment_id", onChanged().momentId);

        flowManager.startScreenKeepingActivity(((ContactsView) mView).getHostActivity(), FlowManager.Screen.COMMENT_DATA, data);
    }

    public void setPendingCommentId(String pendingCommentId) {
        this.pendingMomentId = pendingCommentId;
    }
}
