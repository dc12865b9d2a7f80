package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.ChatMessageViewModel;

import java.io.File;
import java.util.ArrayList;

/**
 * Media view for messages, with composer clearing, the media picker, attachments and a loading
 * state.
 */
public interface MediaListView extends MediaView {

    void clearComposer();

    void showMediaPicker();

    void showAttachments();

    void showMessages(ArrayList<ChatMessageViewModel> messages);

    void setLoading(boolean loading);

    void showRecording(File file, int durationInMillis);
}
