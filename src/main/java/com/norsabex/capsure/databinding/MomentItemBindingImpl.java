/*
 * Binds a moment view model to a detail layout. The avatar image loads the thumbnail Uri and
 * forwards clicks to the presenter's onMediaClicked. An overlay image shows only for video
 * moments, and the commentsView root shows only while the audio Uri holds a value. Setters and
 * observable-field callbacks set dirty bits. executeBindings snapshots them, refreshes the views
 * whose masks match, and then always re-executes both included bindings.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.MomentViewModel;

public class MomentItemBindingImpl extends MomentDetailBaseBinding implements ClickForwarder.ClickCallback {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    private final FrameLayout mboundView1;
    private final ImageView mboundView4;
    private final View.OnClickListener mCallback39;
    // Pending change bits; starts fully dirty so the first pass binds everything.
    private long mDirtyFlags = -1L;

    public MomentItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // There are seven slots: 0 is the scroll root, 1 the linear layout, 2 the frame layout, 3
        // the avatar image, 4 the overlay image, and 5 and 6 the included audio player and footer
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MomentItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 4
                , (ImageView) bindings[3]
                , (AudioPlayerButtonBindingBase) bindings[5]
                , (MomentItemBinding) bindings[6]
                , (NestedScrollView) bindings[0]
        );
        this.avatarImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.mboundView1 = (FrameLayout) bindings[2];
        this.mboundView1.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // This is the only click relay, with id 1. onClick ignores the id, so any click it
        // forwards reaches onMediaClicked.
        this.mCallback39 = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 1 is the audio Uri field, 2 the slot 1 binding, 4 the thumbnail Uri
            // field, 8 the slot 3 binding, 16 the presenter, 32 the view model and 64 a full
            // refresh. Only bit 64 is set here; the included bindings are invalidated separately
            // below.
            this.mDirtyFlags = 64L;
        }
        this.commentsView.invalidateAll();
        this.contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Also returns true while either included binding has work pending.
        if (this.commentsView.hasPendingBindings()) {
            return true;
        }
        if (this.contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((MomentCommentsPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((MomentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(final MomentCommentsPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 16 enters no mask in executeBindings, because the presenter is read only in
            // onClick.
            this.mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(final MomentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 is the audio Uri field and slot 2 the thumbnail Uri field, as registered in
        // executeBindings. Slots 1 and 3 carry the included bindings.
        switch (localFieldId) {
            case 0:
                return onChangeThumbnailUri((ObservableField<Uri>) object, fieldId);
            case 1:
                return onChangeAudioPlayer((AudioPlayerButtonBindingBase) object, fieldId);
            case 2:
                return onChangeVideoUri((ObservableField<Uri>) object, fieldId);
            case 3:
                return onChangeFooter((MomentItemBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Fires for slot 0, the audio Uri field. Bit 1 re-runs only the audio visibility step (mask
     * 97).
     */
    private boolean onChangeThumbnailUri(final ObservableField<Uri> viewModelThumbnailUri, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAudioPlayer(final AudioPlayerButtonBindingBase contentBinding, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Fires for slot 2, the thumbnail Uri field. Bit 4 re-runs only the avatar load (mask 100).
     */
    private boolean onChangeVideoUri(final ObservableField<Uri> viewModelVideoUri, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFooter(final MomentItemBinding commentsView, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing the flags under the lock keeps any bits set mid-pass for the next rebind.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final MomentCommentsPresenter presenter = this.presenter;
        final MomentViewModel viewModel = this.viewModel;
        int viewModelAudioUriVisibility = 0;
        int viewModelTypeVideoVisibility = 0;
        ObservableField<Uri> viewModelAudioUri = null;
        Uri viewModelThumbnailUriGet = null;
        ObservableField<Uri> viewModelThumbnailUri = null;
        boolean viewModelAudioUriHasValue = false;
        boolean viewModelTypeVideo = false;
        // 101 = 64|32|4|1, so all view-model reads are skipped when only included-binding or
        // presenter bits are set.
        if ((dirtyFlags & 101L) != 0) {
            if ((dirtyFlags & 96L) != 0) {
                if (viewModel != null) {
                    // A null view model counts as not video.
                    viewModelTypeVideo = viewModel.type == Moment.Type.VIDEO;
                }
                if ((dirtyFlags & 96L) != 0) {
                    if (viewModelTypeVideo) {
                        dirtyFlags |= 1024L;
                    } else {
                        dirtyFlags |= 512L;
                    }
                }

                // Example: type VIDEO makes the overlay image VISIBLE. Any other type, or no view
                // model, makes it GONE.
                viewModelTypeVideoVisibility = viewModelTypeVideo ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 97L) != 0) {
                viewModelAudioUri = viewModel != null ? viewModel.getAudioUri() : null;
                // Re-points slot 0 at the audio Uri field returned now, so a later set() on it
                // marks bit 1.
                updateRegistration(0, viewModelAudioUri);

                if (viewModelAudioUri != null) {
                    viewModelAudioUriHasValue = viewModelAudioUri.get() != null;
                }
                if ((dirtyFlags & 97L) != 0) {
                    if (viewModelAudioUriHasValue) {
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }

                viewModelAudioUriVisibility = viewModelAudioUriHasValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 100L) != 0) {
                viewModelThumbnailUri = viewModel != null ? viewModel.thumbnailUri : null;
                // Slot 2 now observes the thumbnail field, and its changes set bit 4.
                updateRegistration(2, viewModelThumbnailUri);

                if (viewModelThumbnailUri != null) {
                    viewModelThumbnailUriGet = viewModelThumbnailUri.get();
                }
            }
        }
        if ((dirtyFlags & 64L) != 0) {
            // Attached only on a full refresh. The relay looks up the presenter at click time.
            this.avatarImage.setOnClickListener(this.mCallback39);
        }
        if ((dirtyFlags & 100L) != 0) {
            BindingAdapters.loadAvatar(this.avatarImage, viewModelThumbnailUriGet);
        }
        if ((dirtyFlags & 97L) != 0) {
            // Trace: a new view model (bit 32) whose audio Uri field holds null hides the
            // commentsView root. Setting a Uri later marks bit 1, and 1 & 97 shows the root again
            // without reloading the avatar, since 1 & 100 is 0.
            this.commentsView.getRoot().setVisibility(viewModelAudioUriVisibility);
        }
        if ((dirtyFlags & 96L) != 0) {
            this.mboundView4.setVisibility(viewModelTypeVideoVisibility);
        }

        // The included bindings run on every pass regardless of bits, which is why bits 2 and 8
        // need no mask.
        executeBindingsOn(this.commentsView);
        executeBindingsOn(this.contentBinding);
    }

    @Override
    public final void onClick(int sourceId, View view) {
        MomentCommentsPresenter presenterOnFirstOptionJavaLangObject = this.presenter;
        boolean hasPresenter = (presenterOnFirstOptionJavaLangObject != null);
        if (hasPresenter) {
            presenterOnFirstOptionJavaLangObject.onMediaClicked();
        }

    }

    static {
        sIncludes = new IncludedLayouts(7);
        // The footer layout sits inside view 2 (the frame layout) as slot 6, and the audio player
        // layout inside view 1 (the linear layout) as slot 5.
        sIncludes.setIncludes(2, new String[]{"view_moment_detail_footer"}, new int[]{6}, new int[]{com.capsure.capsure.R.layout.view_moment_detail_footer});
        sIncludes.setIncludes(1, new String[]{"view_audio_player_dark"}, new int[]{5}, new int[]{com.capsure.capsure.R.layout.view_audio_player_dark});
        sViewsWithIds = null;
    }
}
