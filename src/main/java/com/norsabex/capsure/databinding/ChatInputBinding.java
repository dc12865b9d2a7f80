/*
 * Abstract binding for a chat input area. It exposes fourteen public views: send, emoji, record
 * and cancel buttons, the message field, input, attachment and recording containers, recording
 * progress and wave widgets, a chat feed and three text labels. It also declares five bound
 * variables. Every variable setter is abstract, so a subclass decides how each change is stored
 * and rebound; only recording has a getter here.
 */
package com.norsabex.capsure.databinding;

import com.norsabex.capsure.views.models.FeedGroupViewModel;

public abstract class ChatInputBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.widget.ImageButton sendButton;
    public final android.widget.ImageButton emojiButton;
    public final android.support.v7.widget.AppCompatImageButton recordButton;
    public final android.widget.ImageButton cancelButton;
    /**
     * An EmojiEditText from the vanniktech emoji library rather than a plain EditText.
     */
    public final com.vanniktech.emoji.EmojiEditText messageInput;
    public final android.widget.LinearLayout inputContainer;
    public final android.widget.FrameLayout attachmentContainer;
    public final android.widget.LinearLayout recordingContainer;
    public final com.norsabex.capsure.views.widgets.LinearRecordingProgressView recordingProgress;
    public final com.norsabex.capsure.views.widgets.feed.ChatFeedRecyclerView chatFeed;
    public final android.widget.TextView timerText;
    public final android.widget.TextView statusText;
    public final android.widget.TextView hintText;
    /**
     * Wave view from the rm.com.audiowave library.
     */
    public final rm.com.audiowave.AudioWaveView audioWave;

    // variables
    protected com.norsabex.capsure.presenters.ChatPresenter presenter;
    protected FeedGroupViewModel viewModel;
    protected com.norsabex.capsure.views.models.ComposerViewModel chatViewModel;
    /**
     * Boxed, so it can hold null as well as true or false.
     */
    protected Boolean recording;
    protected com.norsabex.capsure.managers.media.Recorder mediaManager;

    /**
     * Views arrive in the parameter order below and are stored unchanged in the matching fields;
     * _localFieldCount goes straight to ViewDataBinding.
     */
    protected ChatInputBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageButton sendButton
        , android.widget.ImageButton emojiButton
        , android.support.v7.widget.AppCompatImageButton recordButton
        , android.widget.ImageButton cancelButton
        , com.vanniktech.emoji.EmojiEditText messageInput
        , android.widget.LinearLayout inputContainer
        , android.widget.FrameLayout attachmentContainer
        , android.widget.LinearLayout recordingContainer
        , com.norsabex.capsure.views.widgets.LinearRecordingProgressView recordingProgress
        , com.norsabex.capsure.views.widgets.feed.ChatFeedRecyclerView chatFeed
        , android.widget.TextView timerText
        , android.widget.TextView statusText
        , android.widget.TextView hintText
        , rm.com.audiowave.AudioWaveView audioWave
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sendButton = sendButton;
        this.emojiButton = emojiButton;
        this.recordButton = recordButton;
        this.cancelButton = cancelButton;
        this.messageInput = messageInput;
        this.inputContainer = inputContainer;
        this.attachmentContainer = attachmentContainer;
        this.recordingContainer = recordingContainer;
        this.recordingProgress = recordingProgress;
        this.chatFeed = chatFeed;
        this.timerText = timerText;
        this.statusText = statusText;
        this.hintText = hintText;
        this.audioWave = audioWave;
    }

    /**
     * Returns the stored field as is, which may be null because it is a boxed Boolean.
     */
    public Boolean getRecording() { return recording; }
    /**
     * All five setters are abstract. The concrete binding must store each value and decide whether
     * to schedule a rebind.
     */
    public abstract void setMediaManager(com.norsabex.capsure.managers.media.Recorder mediaManager);
    public abstract void setPresenter(com.norsabex.capsure.presenters.ChatPresenter presenter);
    public abstract void setViewModel(FeedGroupViewModel viewModel);
    public abstract void setChatViewModel(com.norsabex.capsure.views.models.ComposerViewModel chatViewModel);
    public abstract void setRecording(Boolean recording);

}
