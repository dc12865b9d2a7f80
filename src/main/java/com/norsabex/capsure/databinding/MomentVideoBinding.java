/*
 * Binds a feed item view model and a moment feed presenter to a video player layout. The view
 * model's video URI loads the thumbnail, its media and source URIs feed the player, and a click on
 * the layout opens the moment through the presenter. Setters and observable callbacks only set
 * bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under
 * the lock and updates only the views whose inputs changed, re-registering observable fields so a
 * new view model moves the listeners to its own fields.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class MomentVideoBinding extends VideoFeedItemBaseBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 2 to 5 of the six-slot bindings array; slots 0 and 1 are found by
        // binding tag, and no layouts are included.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_loading_placeholder, 2);
        sViewsWithIds.put(R.id.video, 3);
        sViewsWithIds.put(R.id.progress, 4);
        sViewsWithIds.put(R.id.bt_play, 5);
    }
    /**
     * 0x1 marks the video URI field, 0x2 the media URI field, 0x4 the presenter, 0x8 the view
     * model and 0x10 a full invalidation. The initial -1 is replaced by 0x10 in the constructor.
     */
    private long mDirtyFlags = -1L;
    private final android.view.View.OnClickListener mCallback;

    public MomentVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private MomentVideoBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the observable slot count: slot 0 watches viewModel.videoUri and slot 1
        // viewModel.mediaUri, as registered in executeBindings.
        super(bindingComponent, root, 2
                , (android.widget.ImageButton) bindings[5]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ProgressBar) bindings[4]
                , (com.norsabex.capsure.views.widgets.media.SafeVideoPlayerView) bindings[3]
                , (com.norsabex.capsure.views.widgets.media.VideoPlayerLayout) bindings[0]
        );
        this.thumbnail.setTag(null);
        this.videoLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x10 alone passes every mask in
                // executeBindings.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.MomentFeedPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.norsabex.capsure.views.models.FeedItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.MomentFeedPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // 0x4 is in no mask of executeBindings; onClick reads the presenter at click time, so
            // a new presenter needs no view update.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(com.norsabex.capsure.views.models.FeedItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in every mask, so a new view model re-reads all three URIs and moves both
            // registrations.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelThumbnailUri((android.databinding.ObservableField<android.net.Uri>) object, fieldId);
            case 1 :
                return onChangeViewModelVideoUri((android.databinding.ObservableField<android.net.Uri>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelThumbnailUri(android.databinding.ObservableField<android.net.Uri> ViewModelThumbnailUri, int fieldId) {
        // Slot 0 is registered to viewModel.videoUri. A whole-object change (BR._all, which
        // ObservableField.set sends) sets 0x1, so the next pass reloads the thumbnail from that
        // URI.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVideoUri(android.databinding.ObservableField<android.net.Uri> ViewModelVideoUri, int fieldId) {
        // Slot 1 is registered to viewModel.mediaUri. Its change sets 0x2, which re-reads mediaUri
        // and sourceUri and resets the player URIs.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes made during this pass set fresh
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.net.Uri viewModelVideoUri = null;
        android.net.Uri viewModelMediaUri = null;
        android.net.Uri viewModelSourceUri = null;
        com.norsabex.capsure.views.models.FeedItemViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<android.net.Uri> viewModelMediaUriObservableField = null;
        com.norsabex.capsure.presenters.MomentFeedPresenter presenter = this.presenter;
        android.databinding.ObservableField<android.net.Uri> viewModelVideoUriObservableField = null;

        // 0x1b is 0x1|0x2|0x8|0x10, the bits that need a view model read; a presenter-only change
        // (0x4) skips this block.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.videoUri
                        viewModelVideoUriObservableField = viewModel.videoUri;
                    }
                    // Runs even when viewModel is null, passing null so the previous view model's
                    // field loses its listener.
                    updateRegistration(0, viewModelVideoUriObservableField);


                if (viewModelVideoUriObservableField != null) {
                    // read viewModel.videoUri.get()
                    viewModelVideoUri = viewModelVideoUriObservableField.get();
                }
            }
            // sourceUri is a plain Uri read alongside mediaUri and has no registration, so
            // changing it alone triggers no rebind.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mediaUri
                        viewModelMediaUriObservableField = viewModel.mediaUri;
                        // read viewModel.sourceUri
                        viewModelSourceUri = viewModel.sourceUri;
                    }
                    updateRegistration(1, viewModelMediaUriObservableField);


                if (viewModelMediaUriObservableField != null) {
                    // read viewModel.mediaUri.get()
                    viewModelMediaUri = viewModelMediaUriObservableField.get();
                }
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Example: after setViewModel alone the flags are 0x8; 0x8 & 0x19 and 0x8 & 0x1a are
            // both nonzero, so the thumbnail and the player URIs are both refreshed.
            com.norsabex.capsure.utils.binding.BindingAdapters.loadAvatar(this.thumbnail, viewModelVideoUri);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only on a full invalidation, because the listener object is final and never
            // replaced.
            this.videoLayout.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            com.norsabex.capsure.views.widgets.media.VideoPlayerLayout.setVideoUris(this.videoLayout, viewModelMediaUri, viewModelSourceUri);
        }
    }

    @Override
    public final void onClick(int flag, android.view.View view) {
        com.norsabex.capsure.views.models.FeedItemViewModel viewModel = this.viewModel;
        com.norsabex.capsure.presenters.MomentFeedPresenter presenter = this.presenter;
        boolean presenterNotNull = presenter != null;
        if (presenterNotNull) {
            // The bound view model must be a MomentViewModel at click time or the cast throws
            // ClassCastException; with no presenter the click is ignored.
            presenter.openMoment((com.norsabex.capsure.views.models.MomentViewModel)viewModel);
        }
    }
}
