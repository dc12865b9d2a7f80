/*
 * Binds a moment view model to the multi-photo layout. Only one thing depends on data: the
 * footerBinding root is shown while the view model's audio Uri holds a value and hidden otherwise.
 * Both included bindings are re-executed on every pass. Dirty bits from the setter, the audio
 * field and a full refresh decide whether the visibility step runs.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.MultiPhotoViewPager;

public class MultiPhotoMomentBindingImpl extends MultiPhotoMomentBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView1;
    // Pending change bits; starts fully dirty so the first pass binds everything.
    private long mDirtyFlags = -1L;

    public MultiPhotoMomentBindingImpl(final DataBindingComponent bindingComponent, final View root) {
        // There are seven slots: 0 is the scroll root, 1 the linear layout, 2 the media container,
        // 3 and 4 the included audio player and footer layouts, 5 the pager and 6 the tabs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MultiPhotoMomentBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 3
                , (AudioPlayerButtonBindingBase) bindings[3]
                , (MomentItemBinding) bindings[4]
                , (FrameLayout) bindings[2]
                , (NestedScrollView) bindings[0]
                , (TabLayout) bindings[6]
                , (MultiPhotoViewPager) bindings[5]
        );
        // The pager and tabs are located by id (see sViewsWithIds), so only the remaining views
        // have their tags cleared.
        this.mediaContainer.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 1 is the audio Uri field, 2 the slot 1 binding, 4 the slot 2 binding, 8
            // the view model and 16 a full refresh. Only bit 16 is set here.
            this.mDirtyFlags = 16L;
        }
        this.footerBinding.invalidateAll();
        this.audioPlayerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.footerBinding.hasPendingBindings()) {
            return true;
        }
        if (this.audioPlayerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        // viewModel is this layout's only variable, so any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((MomentViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(final MomentViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 is part of mask 25, so a new view model always re-evaluates footer visibility.
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Slot 0 is the audio Uri field registered in executeBindings. Slot 1 receives the
        // AudioPlayerButtonBindingBase and slot 2 the MomentItemBinding.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelUri((ObservableField<Uri>) object, fieldId);
            case 1:
                return onChangeAudioPlayer((AudioPlayerButtonBindingBase) object, fieldId);
            case 2:
                return onChangeFooter((MomentItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelUri(final ObservableField<Uri> viewModelUri, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bit 1 re-runs the visibility step through mask 25 even when the view model is
                // unchanged.
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAudioPlayer(final AudioPlayerButtonBindingBase footerBinding, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bits 2 and 4 match no mask, since the included bindings are re-executed on every
                // pass anyway.
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFooter(final MomentItemBinding audioPlayerBinding, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are snapshotted and cleared under the lock, so changes made during the pass
        // are kept for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final MomentViewModel viewModel = this.viewModel;
        int viewModelAudioUriHasValueVisibility = 0;
        ObservableField<Uri> viewModelAudioUri = null;
        Uri viewModelAudioUriGet = null;
        // 25 = 16|8|1, which covers a full refresh, a new view model or a change in the audio
        // field.
        if ((dirtyFlags & 25L) != 0) {
            viewModelAudioUri = viewModel != null ? viewModel.getAudioUri() : null;
            // Re-points slot 0 at the current audio field. With a null view model, nothing is
            // observed there.
            updateRegistration(0, viewModelAudioUri);

            if (viewModelAudioUri != null) {
                viewModelAudioUriGet = viewModelAudioUri.get();
            }
            boolean viewModelAudioUriHasValue = viewModelAudioUriGet != null;
            if ((dirtyFlags & 25L) != 0) {
                if (viewModelAudioUriHasValue) {
                    dirtyFlags |= 64L;
                } else {
                    dirtyFlags |= 32L;
                }
            }

            // Example: a null view model, or an audio field holding null, gives GONE. A non-null
            // Uri gives VISIBLE.
            viewModelAudioUriHasValueVisibility = viewModelAudioUriHasValue ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 25L) != 0) {
            // Hides the whole included footerBinding root, not a single view inside it.
            this.footerBinding.getRoot().setVisibility(viewModelAudioUriHasValueVisibility);
        }
        executeBindingsOn(this.footerBinding);
        executeBindingsOn(this.audioPlayerBinding);
    }

    static {
        sIncludes = new IncludedLayouts(7);
        // The footer layout is included inside view 1 (the linear layout) as slot 4, and the audio
        // player layout inside view 2 (the media container) as slot 3.
        sIncludes.setIncludes(1, new String[]{"view_moment_detail_footer"}, new int[]{4}, new int[]{R.layout.view_moment_detail_footer});
        sIncludes.setIncludes(2, new String[]{"view_audio_player_dark"}, new int[]{3}, new int[]{R.layout.view_audio_player_dark});
        sViewsWithIds = new SparseIntArray();
        // The pager and tabs carry plain ids and map to slots 5 and 6.
        sViewsWithIds.put(R.id.viewpager_multi_photo, 5);
        sViewsWithIds.put(R.id.tabs_multi_photo, 6);
    }
}
