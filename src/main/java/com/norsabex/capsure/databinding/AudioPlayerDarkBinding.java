/*
 * Binds a MediaViewModel's audio URI and caption to an audio player button and a caption text
 * view. Setting the model, or a change to either observed field, sets dirty bits and requests a
 * rebind. executeBindings then takes and clears those bits, moves the listeners onto the model's
 * current fields, reads their values and updates only the views those bits affect. The one-time
 * wiring of the button to its duration text, seek bar and loading view runs only on full
 * invalidation, which the constructor triggers. All access to the dirty flags is synchronized on
 * the binding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.widgets.media.AudioPlayerButton;
import com.norsabex.capsure.views.widgets.media.AudioPlayerButtonLinearContainer;
import com.norsabex.capsure.views.widgets.media.MediaViewModel;

/**
 * Binding for the dark audio player layout. Dirty bits: 0x1 audioUri field changed, 0x2 caption
 * field changed, 0x4 model replaced, 0x8 full invalidation. Mask 0xd (0x1|0x4|0x8) drives the
 * audio URI and mask 0xe (0x2|0x4|0x8) drives the caption.
 */
public class AudioPlayerDarkBinding extends AudioPlayerButtonBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views with no binding expressions are listed here so mapBindings puts them in slots 3
        // and 4 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_loading, 3);
        sViewsWithIds.put(R.id.progress_audio, 4);
    }

    /**
     * Starting at -1 means every bit is set, so hasPendingBindings reports true until the
     * constructor's invalidateAll replaces this with 0x8.
     */
    private long mDirtyFlags = -1;

    public AudioPlayerDarkBinding(DataBindingComponent bindingComponent, View root) {
        // The bindings array has 5 slots: 0 to 2 hold the container, duration text and play
        // button, and 3 to 4 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AudioPlayerDarkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observable local fields: 0 is the model's audioUri and 1 is its caption.
        super(bindingComponent, root, 2,
                bindings[1] != null ? (AudioPlayerButton) bindings[1] : null,
                bindings[0] != null ? (AudioPlayerButtonLinearContainer) bindings[0] : null,
                bindings[4] != null ? (SeekBar) bindings[4] : null,
                bindings[2] != null ? (TextView) bindings[2] : null,
                bindings[3] != null ? (ProgressBar) bindings[3] : null
        );
        // The tags used to find these views while mapping are cleared once the views are held in
        // fields.
        this.playButton.setTag(null);
        this.playerContainer.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        // Setting 0x8 here makes the first executeBindings run every branch, including the
        // one-time button wiring.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This plain assignment is enough because both masks, 0xd and 0xe, include 0x8, so
            // full invalidation already covers the field bits.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only the viewModel variable is accepted; any other id returns false to tell the
            // caller it is unknown here.
            case BR.viewModel:
                setModel((MediaViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setModel(MediaViewModel Model) {
        // The model is stored before the bit is set, because the rebind reads this.model when it
        // runs.
        this.model = Model;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field ids 0 and 1 match the slots that executeBindings registers through
                // updateRegistration.
                return onUriChanged((ObservableField<Uri>) object, fieldId);
            case 1:
                return onTextChanged((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onUriChanged(ObservableField<Uri> model, int fieldId) {
        switch (fieldId) {
            // Only the field id for a whole-value change marks the URI dirty; returning true tells
            // the caller to schedule a rebind.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onTextChanged(ObservableField<String> model, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTextGet = null;
        MediaViewModel model = this.model;
        int textViewSelfViewVisible = 0;
        android.databinding.ObservableField<android.net.Uri> modelGetAudioUri = null;
        android.net.Uri modelGetAudioUriGet = null;
        boolean modelGetAudioUriGetB = false;
        android.databinding.ObservableField<java.lang.String> modelText = null;
        boolean modelTextNotEmpty = false;
        android.net.Uri playButtonUri = null;

        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                    if (model != null) {
                        // read model.audioUri
                        modelGetAudioUri = model.getAudioUri();
                    }
                    // Moves the field 0 listener onto the current audioUri, so a later set() on it
                    // reaches onUriChanged.
                    updateRegistration(0, modelGetAudioUri);


                    if (modelGetAudioUri != null) {
                        // read model.audioUri.get()
                        modelGetAudioUriGet = modelGetAudioUri.get();
                    }


                    // read model.audioUri.get() == null
                    modelGetAudioUriGetB = (modelGetAudioUriGet) == (null);
                if((dirtyFlags & 0xdL) != 0) {
                    if(modelGetAudioUriGetB) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
                if ((dirtyFlags & 0xeL) != 0) {

                        if (model != null) {
                            // read model.caption
                            modelText = model.getCaption();
                        }
                        // With a null model this passes null, which drops the listener on field 1.
                        updateRegistration(1, modelText);


                        if (modelText != null) {
                            // read model.caption.get()
                            modelTextGet = modelText.get();
                        }


                        // read SpanTextUtils.isNotEmpty(model.caption.get())
                        modelTextNotEmpty = SpanTextUtils.isNotEmpty(modelTextGet);
                    if((dirtyFlags & 0xeL) != 0) {
                        if(modelTextNotEmpty) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read SpanTextUtils.isNotEmpty(model.caption.get()) ? View.VISIBLE : View.GONE
                        textViewSelfViewVisible = modelTextNotEmpty ? View.VISIBLE : View.GONE;
                }

        }


        if ((dirtyFlags & 0xdL) != 0) {

                // read model.audioUri.get() == null ? null : model.audioUri.get()
                playButtonUri = modelGetAudioUriGetB ? null : modelGetAudioUriGet;
        }
        // This runs only on full invalidation, so replacing the model or changing a field never
        // repeats the button wiring or the auto-play setting.
        if ((dirtyFlags & 0x8L) != 0) {
            AudioPlayerButton.attachTextView(this.playButton, R.id.tv_duration);
            AudioPlayerButton.attachSeekBar(this.playButton, R.id.progress_audio);
            AudioPlayerButton.attachView(this.playButton, R.id.view_loading);
            AudioPlayerButton.setAutoPlay(this.playButton, true);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // This runs when the URI field changes, the model is replaced, or the binding is fully
            // invalidated.
            AudioPlayerButton.setMediaUri(this.playButton, playButtonUri);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The text is set even when the view is hidden, so it always holds the current
            // caption.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, modelTextGet);
            this.durationText.setVisibility(textViewSelfViewVisible);
        }
    }
}
