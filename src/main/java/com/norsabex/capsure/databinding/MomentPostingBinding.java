/*
 * Declares the views and variables of the moment posting screen's binding for a concrete subclass
 * to fill: input, buttons, photo and mention lists, recording views, tabs and a sliding panel. Two
 * of its members are whole bindings of included layouts rather than views, and the constructor
 * links both to this binding. The presenter, view models, recorder and the enabled and expanded
 * flags sit in protected fields behind abstract setters. Only enabled and the recorder have public
 * getters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.views.widgets.HeaderView;
import com.norsabex.capsure.views.widgets.LinearRecordingProgressView;
import com.norsabex.capsure.views.widgets.MentionsEditText;
import com.norsabex.capsure.views.widgets.MultiPhotoRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import rm.com.audiowave.AudioWaveView;

public abstract class MomentPostingBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageButton attachButton;
    @NonNull
    public final ImageButton recordButton;
    @NonNull
    public final MentionsEditText mentionsInput;
    public final ImageView avatarImage;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final LinearLayout bottomContainer;
    /**
     * bottomToolbar and headerBinding are child bindings, not views; the views of those layouts
     * are reached through them.
     */
    @NonNull
    public final MomentBinding bottomToolbar;
    @NonNull
    public final MentionsBinding headerBinding;
    @NonNull
    public final LinearLayout contentContainer;
    @NonNull
    public final HeaderView header;
    @NonNull
    public final FrameLayout containerFrame;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FrameLayout progressFrame;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final RelativeLayout recordingLayout;
    @NonNull
    public final LinearRecordingProgressView recordingProgress;
    @NonNull
    public final MultiPhotoRecyclerView photosList;
    @NonNull
    public final RecyclerView mentionsList;
    @NonNull
    public final NestedScrollView scrollContainer;
    @NonNull
    public final SlidingUpPanelLayout slidingPanel;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView postButton;
    @NonNull
    public final AudioWaveView waveView;

    protected com.norsabex.capsure.presenters.MomentPostingPresenter presenter;
    protected com.norsabex.capsure.views.models.GroupViewModel groupViewModel;
    protected com.norsabex.capsure.views.models.MomentPostingViewModel momentViewModel;
    protected Recorder mediaManager;
    /**
     * Returns the boxed value as stored, which is null until something assigns it.
     */
    public Boolean getEnabled() {
        return enabled;
    }
    /**
     * Boxed Booleans, null until assigned; unboxing one directly while it is null throws.
     */
    protected Boolean enabled;
    protected Boolean expanded;
    public Recorder getMediaManager() {
        return mediaManager;
    }

    protected MomentPostingBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root, int localFieldCount
        , @NonNull ImageButton closeButton
        , @NonNull ImageButton attachButton
        , @NonNull ImageButton recordButton
        , @NonNull MentionsEditText mentionsInput
        , ImageView avatarImage
        , @NonNull LinearLayout headerContainer
        , @NonNull LinearLayout bottomContainer
        , @NonNull MomentBinding bottomToolbar
        , @NonNull MentionsBinding headerBinding
        , @NonNull LinearLayout contentContainer
        , @NonNull HeaderView header
        , @NonNull FrameLayout containerFrame
        , @NonNull RelativeLayout rootLayout
        , @NonNull FrameLayout progressFrame
        , @NonNull FrameLayout overlayFrame
        , @NonNull RelativeLayout recordingLayout
        , @NonNull LinearRecordingProgressView recordingProgress
        , @NonNull MultiPhotoRecyclerView photosList
        , @NonNull RecyclerView mentionsList
        , @NonNull NestedScrollView scrollContainer
        , @NonNull SlidingUpPanelLayout slidingPanel
        , @NonNull TabLayout tabs
        , @NonNull TextView titleText
        , @NonNull TextView postButton
        , @NonNull AudioWaveView waveView
    ) {
        // localFieldCount sets how many observables the subclass may register by local id.
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.attachButton = attachButton;
        this.recordButton = recordButton;
        this.mentionsInput = mentionsInput;
        this.avatarImage = avatarImage;
        this.headerContainer = headerContainer;
        this.bottomContainer = bottomContainer;
        this.bottomToolbar = bottomToolbar;
        // setContainedBinding makes the included binding run its pending bindings as part of this
        // binding's pass instead of on its own.
        setContainedBinding(this.bottomToolbar);
        this.headerBinding = headerBinding;
        // Same link for the header's included binding.
        setContainedBinding(this.headerBinding);
        this.contentContainer = contentContainer;
        this.header = header;
        this.containerFrame = containerFrame;
        this.rootLayout = rootLayout;
        this.progressFrame = progressFrame;
        this.overlayFrame = overlayFrame;
        this.recordingLayout = recordingLayout;
        this.recordingProgress = recordingProgress;
        this.photosList = photosList;
        this.mentionsList = mentionsList;
        this.scrollContainer = scrollContainer;
        this.slidingPanel = slidingPanel;
        this.tabs = tabs;
        this.titleText = titleText;
        this.postButton = postButton;
        this.waveView = waveView;
    }

    /**
     * Every setter accepts null; what a null value shows is decided by the subclass that
     * implements it.
     */
    public abstract void setPresenter(@Nullable com.norsabex.capsure.presenters.MomentPostingPresenter Presenter);
    public abstract void setGroupViewModel(@Nullable com.norsabex.capsure.views.models.GroupViewModel GroupViewModel);
    public abstract void setMomentPostingViewModel(@Nullable com.norsabex.capsure.views.models.MomentPostingViewModel MomentViewModel);
    public abstract void setMediaManager(@Nullable Recorder Media);
    public abstract void setEnabled(@Nullable Boolean enabled);
    public abstract void setExpanded(@Nullable Boolean expanded);
}
