/*
 * Declares the view references and variables shared by the audio comment binding and leaves the
 * setters abstract, so the concrete binding can mark its dirty bits and request a rebind. The
 * constructor receives views already located by mapBindings, stores them in public final fields
 * for callers to use directly, and links the included toolbar binding as a child.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.capsure.managers.media.Recorder;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.widgets.HeaderView;
import com.norsabex.capsure.views.widgets.LinearRecordingProgressView;
import com.norsabex.capsure.views.widgets.MentionsEditText;

import rm.com.audiowave.AudioWaveView;

public abstract class AudioCommentBindingBase extends ViewDataBinding {
    public final ImageButton afterRecordingShutterButton;
    public final ImageButton headerLeftButton;
    public final AppCompatButton doneButton;
    public final ImageButton shutterButton;
    public final MentionsEditText commentEditText;
    public final LinearLayout audioAfterRecordingLayout;
    public final RelativeLayout audioCommentLayout;
    public final FrameLayout audioShutterLayout;
    public final LinearLayout editTextLayout;
    /**
     * Binding of the included toolbar layout rather than a plain view; the concrete subclass
     * invalidates and executes it alongside its own views.
     */
    public final CommentToolbarBindingBase editToolbar;
    public final HeaderView headerView;
    public final FrameLayout headerLayout;
    public final LinearRecordingProgressView recordingProgressView;
    public final TextView headerTitleText;
    public final TextView instructionText;
    public final AudioWaveView audioWaveView;
    /**
     * Written by setCommentViewModel and read during each binding pass and by the text watcher; it
     * may be null, and every reader checks for that.
     */
    protected CommentViewModel commentViewModel;
    /**
     * Written by setMediaPlayer and read for the audio player's URI and on post button clicks,
     * both of which tolerate null.
     */
    protected Recorder mediaPlayer;

    protected AudioCommentBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton afterRecordingShutterButton, ImageButton headerLeftButton, AppCompatButton doneButton, ImageButton shutterButton, MentionsEditText commentEditText, LinearLayout audioAfterRecordingLayout, RelativeLayout audioCommentLayout, FrameLayout audioShutterLayout, LinearLayout editTextLayout, CommentToolbarBindingBase editToolbar, HeaderView headerView, FrameLayout headerLayout, LinearRecordingProgressView recordingProgressView, TextView headerTitleText, TextView instructionText, AudioWaveView audioWaveView) {
        // localFieldCount sizes the table of observable slots the subclass fills through
        // updateRegistration.
        super(bindingComponent, root, localFieldCount);
        this.afterRecordingShutterButton = afterRecordingShutterButton;
        this.headerLeftButton = headerLeftButton;
        this.doneButton = doneButton;
        this.shutterButton = shutterButton;
        this.commentEditText = commentEditText;
        this.audioAfterRecordingLayout = audioAfterRecordingLayout;
        this.audioCommentLayout = audioCommentLayout;
        this.audioShutterLayout = audioShutterLayout;
        this.editTextLayout = editTextLayout;
        this.editToolbar = editToolbar;
        // Registers the toolbar as contained by this binding, so the toolbar's rebind requests are
        // routed through this one.
        setContainedBinding(this.editToolbar);
        this.headerView = headerView;
        this.headerLayout = headerLayout;
        this.recordingProgressView = recordingProgressView;
        this.headerTitleText = headerTitleText;
        this.instructionText = instructionText;
        this.audioWaveView = audioWaveView;
    }

    /**
     * Returns the recorder last passed to setMediaPlayer, or null before any is set.
     */
    public Recorder getMediaPlayer() {
        return this.mediaPlayer;
    }

    public abstract void setMediaPlayer(Recorder recorder);

    public abstract void setCommentViewModel(CommentViewModel commentViewModel);
}
