package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.List;

/**
 * Shows comments and viewers, and scrolls to a comment.
 */
public interface ContactsView extends BaseView {

    void scrollToComment(String commentId);

    void showViewers(List<UserViewModel> viewers);

    void showComments(List<CommentViewModel> result);
}
