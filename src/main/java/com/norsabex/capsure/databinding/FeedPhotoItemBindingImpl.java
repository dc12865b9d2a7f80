/*
 * Binds a media item view model to a photo view and an overlay button. The photo loads from the
 * primary Uri, and the button shows only while the secondary Uri holds a value. The photo view's
 * tag carries the item position. Setters and observable-field callbacks each set a dirty bit.
 * executeBindings snapshots those bits and refreshes only the views whose masks they hit. Both
 * views forward clicks through onClick to the presenter's onMediaItemSelected.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;

public class FeedPhotoItemBindingImpl extends FeedPhotoItemBinding implements ClickForwarder.ClickCallback {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mboundView0;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    // Pending change bits; starts fully dirty so the first pass binds everything.
    private long mDirtyFlags = -1L;

    public FeedPhotoItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // There are three slots: 0 is the root frame layout, 1 the photo view and 2 the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private FeedPhotoItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 2
                , (ImageButton) bindings[2]
                , (FeedPhotoImageView) bindings[1]
        );
        this.button.setTag(null);
        this.photoView.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The click relays are tagged 1 and 2. onClick uses this id to tell the photo view (1)
        // from the button (2).
        this.mCallback1 = new ClickForwarder(this, 1);
        this.mCallback2 = new ClickForwarder(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 1 means the secondary Uri field changed, 2 the primary Uri field
            // changed, 4 the presenter was set, 8 the view model was set, and 16 is a full
            // refresh. Only bit 16 is set here.
            this.mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Ids other than presenter and viewModel return false, which reports that the variable is
        // not part of this layout.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((MomentCommentsPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setAudioViewModel((MediaItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(final MomentCommentsPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 4 enters no executeBindings mask, because the presenter is only read at click
            // time. Setting it therefore refreshes no views.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    public void setAudioViewModel(final MediaItemViewModel audioViewModel) {
        this.audioViewModel = audioViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAudioNameUri((ObservableField<Uri>) object, fieldId);
            case 1:
                return onChangeAudioPhotoUri((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0 holds the view model's secondaryUri field, registered in executeBindings. Only a
     * whole-value change marks bit 1.
     */
    private boolean onChangeAudioNameUri(final ObservableField<Uri> audioViewModelNameUri, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds the primaryUri field, and a change marks bit 2.
     */
    private boolean onChangeAudioPhotoUri(final ObservableField<Uri> audioViewModelPhotoUri, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The bits are snapshotted and cleared under the lock, so bits set by a change during this
        // pass survive for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int audioViewModelPosition = 0;
        final MomentCommentsPresenter presenter = this.presenter;
        final MediaItemViewModel audioViewModel = this.audioViewModel;
        int audioViewModelNameUriHasValueVisibility = 0;
        ObservableField<Uri> audioViewModelNameUri = null;
        Uri audioViewModelNameUriGet = null;
        ObservableField<Uri> audioViewModelPhotoUri = null;
        Uri audioViewModelPhotoUriGet = null;
        // 27 = 16|8|2|1, so all reads are skipped when only the presenter bit is set.
        if ((dirtyFlags & 27L) != 0) {
            if ((dirtyFlags & 24L) != 0) {
                if (audioViewModel != null) {
                    // Position stays 0 when the view model is null.
                    audioViewModelPosition = audioViewModel.position;
                }
            }
            if ((dirtyFlags & 25L) != 0) {
                audioViewModelNameUri = audioViewModel != null ? audioViewModel.secondaryUri : null;
                // Re-points slot 0 at the current field so its later changes reach onFieldChange
                // case 0. With no view model, nothing stays observed there.
                updateRegistration(0, audioViewModelNameUri);

                if (audioViewModelNameUri != null) {
                    audioViewModelNameUriGet = audioViewModelNameUri.get();
                }
                boolean audioViewModelNameUriHasValue = audioViewModelNameUriGet != null;
                if ((dirtyFlags & 25L) != 0) {
                    if (audioViewModelNameUriHasValue) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }

                // Example: a secondary Uri of null gives GONE, and any non-null Uri gives VISIBLE.
                audioViewModelNameUriHasValueVisibility = audioViewModelNameUriHasValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 26L) != 0) {
                audioViewModelPhotoUri = audioViewModel != null ? audioViewModel.primaryUri : null;
                updateRegistration(1, audioViewModelPhotoUri);

                if (audioViewModelPhotoUri != null) {
                    audioViewModelPhotoUriGet = audioViewModelPhotoUri.get();
                }
            }
        }
        // Mask 25 is 16|8|1. A secondary Uri change alone touches only the button's visibility;
        // the photo is not reloaded, because 1 & 26 is 0.
        if ((dirtyFlags & 25L) != 0) {
            this.button.setVisibility(audioViewModelNameUriHasValueVisibility);
        }
        if ((dirtyFlags & 16L) != 0) {
            // The listeners are attached only on a full refresh. They read the presenter and view
            // model at click time, so later changes need no re-attach.
            this.button.setOnClickListener(this.mCallback2);
            this.photoView.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 24L) != 0) {
            // Reuses the photo view's tag, which the constructor freed, to carry the boxed
            // position.
            this.photoView.setTag(audioViewModelPosition);
        }
        if ((dirtyFlags & 26L) != 0) {
            // This runs for bits 16, 8 or 2. A null Uri is passed to loadAvatar unchanged.
            BindingAdapters.loadAvatar(this.photoView, audioViewModelPhotoUriGet);
        }
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        MomentCommentsPresenter presenter;
        boolean hasPresenter;
        switch(sourceId) {
            case 1:
                // The current view model is read at click time. A null presenter drops the click,
                // while a null view model is passed on.
                MediaItemViewModel photoItem = this.audioViewModel;
                presenter = this.presenter;
                hasPresenter = (presenter != null);
                if(hasPresenter) {
                    presenter.onMediaItemSelected(photoItem);
                }

                return;
            case 2:
                MediaItemViewModel buttonItem = this.audioViewModel;
                presenter = this.presenter;
                hasPresenter = (presenter != null);
                if(hasPresenter) {
                    presenter.onMediaItemSelected(buttonItem);
                }

                return;
            default:
                return;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
