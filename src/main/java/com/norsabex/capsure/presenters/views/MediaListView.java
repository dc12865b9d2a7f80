package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.ChatMessageViewModel;

import java.util.ArrayList;

/**
 * Media view for messages, with input clearing, keyboard hiding and scrolling.
 */
public interface MediaListView extends MediaView {

    void clearInput();

    void hideKeyboard();

    void scrollToBottom();

    void showMessages(ArrayList<ChatMessageViewModel> messages);

    void setEmpty(boolean empty);
}
