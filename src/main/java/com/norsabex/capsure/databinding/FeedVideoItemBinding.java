/*
 * Binds one media item to a video feed cell. The view model's primaryUri feeds a preview image,
 * its secondaryUri and tertiaryUri feed the video player, and its position becomes the player
 * layout's tag. Setters and observable-field callbacks only OR bits into dirtyFlags under the
 * binding's lock and request a rebind. executeBindings later takes and clears those bits in one
 * step and updates only the views whose inputs changed. Clicks on the player layout go through a
 * ClickForwarder back to onClick, which reads the presenter at click time.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MultiPhotoPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;
import com.norsabex.capsure.views.widgets.media.SafeVideoPlayerView;
import com.norsabex.capsure.views.widgets.media.VideoPlayerLayout;

/**
 * Binds a MediaItemViewModel to a video feed cell. Dirty bits: 0x1 full video, 0x2 videoUri, 0x4
 * previewUri (observable fields 0 to 2), 0x8 presenter, 0x10 view model, 0x20 full rebind.
 */
public class FeedVideoItemBinding extends FeedVideoItemBindingBase implements ClickForwarder.ClickCallback {

    /**
     * There are no included layouts, so mapBindings finds only tagged views and the ids listed in
     * viewIdMap.
     */
    private static final IncludedLayouts includes = null;

    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Maps view ids that carry no binding tag to their slots in the bindings array: video to
        // 2, progress to 3 and the play button to 4, matching the casts in the private
        // constructor.
        viewIdMap.put(R.id.video, 2);
        viewIdMap.put(R.id.progress, 3);
        viewIdMap.put(R.id.bt_play, 4);
    }

    /**
     * Starts with all bits set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows the flags to the full-rebind bit.
     */
    private long dirtyFlags = -1;

    /**
     * Created once per binding and attached to the player layout only on a full rebind.
     */
    private final View.OnClickListener clickListener;

    public FeedVideoItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root layout at 0, the tagged photo view at 1 and the three id-mapped
        // views at 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }

    private FeedVideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable fields this binding can watch, ids 0 to 2, as handled
        // in onFieldChange.
        super(bindingComponent, root, 3
                , (ImageButton) bindings[4]
                , (FeedPhotoImageView) bindings[1]
                , (VideoPlayerLayout) bindings[0]
                , (ProgressBar) bindings[3]
                , (SafeVideoPlayerView) bindings[2]
        );
        // The tags served only to locate the views during mapBindings, so they are cleared once
        // the references are held.
        this.photoView.setTag(null);
        this.videoLayout.setTag(null);
        setRootTag(root);
        // Source id 1 is passed along with each click, but onClick does not look at it.
        clickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them, because 0x20 alone is enough to make
            // every branch of executeBindings run.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((MultiPhotoPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((MediaItemViewModel) variable);
        } else {
            // Any other id returns false, so the caller knows the variable does not belong to this
            // layout.
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x8, but no view depends on it. executeBindings masks with 0x37, which leaves out
     * 0x8, so the presenter is read only when a click arrives.
     */
    public void setPresenter(MultiPhotoPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    /**
     * Sets bit 0x10, which drives every read of the view model in executeBindings, including
     * re-registering its three observable fields.
     */
    public void setViewModel(MediaItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These ids match the ones given to updateRegistration: 0 for tertiaryUri, 1 for
        // secondaryUri and 2 for primaryUri.
        switch (localFieldId) {
            case 0:
                return onPhotoUriChange((ObservableField<Uri>) object, fieldId);
            case 1:
                return onVideoUriChange((ObservableField<Uri>) object, fieldId);
            case 2:
                return onPreviewUriChange((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }

    private boolean onPhotoUriChange(ObservableField<Uri> viewModelPhotoUri, int fieldId) {
        // BR._all means the field's value was replaced. Returning true lets the base class
        // schedule a rebind; other property ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onVideoUriChange(ObservableField<Uri> viewModelVideoUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onPreviewUriChange(ObservableField<Uri> viewModelPreviewUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that lands during binding sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MultiPhotoPresenter presenter = this.presenter;
        Uri viewModelPhotoUri = null;
        Uri viewModelPreviewUri = null;
        Uri viewModelVideoUri = null;
        MediaItemViewModel viewModel = this.viewModel;
        int viewModelIndex = 0;
        ObservableField<Uri> viewModelPhotoUriField = null;
        ObservableField<Uri> viewModelVideoUriField = null;
        ObservableField<Uri> viewModelPreviewUriField = null;
        // 0x37 is every bit except the presenter's, so when only the presenter changed, nothing
        // here runs.
        if ((dirtyFlags & 0x37) != 0) {


            // 0x33 = view model, full rebind, full video or videoUri.
            if ((dirtyFlags & 0x33) != 0) {

                if (viewModel != null) {
                    // read viewModel.tertiaryUri, the full video
                    viewModelPhotoUriField = viewModel.tertiaryUri;
                    // read viewModel.videoUri
                    viewModelVideoUriField = viewModel.secondaryUri;
                }

                // Registration follows whatever fields the current view model holds; with a null
                // view model, both slots are registered with null.
                updateRegistration(0, viewModelPhotoUriField);
                updateRegistration(1, viewModelVideoUriField);

                if (viewModelPhotoUriField != null) {
                    // read viewModel.tertiaryUri.get()
                    viewModelPhotoUri = viewModelPhotoUriField.get();
                }
                if (viewModelVideoUriField != null) {
                    // read viewModel.videoUri.get()
                    viewModelVideoUri = viewModelVideoUriField.get();
                }
            }

            // The index changes only with the view model itself or a full rebind, never with an
            // observable field.
            if ((dirtyFlags & 0x30) != 0) {

                if (viewModel != null) {
                    // read viewModel.index
                    viewModelIndex = viewModel.position;
                }
            }

            // Example: setting a new primaryUri value fires onPreviewUriChange and leaves the
            // flags at 0x4. Then 0x4 & 0x34 is nonzero while 0x33 and 0x30 are zero, so only the
            // preview image reloads and the player keeps its URIs.
            if ((dirtyFlags & 0x34) != 0) {

                if (viewModel != null) {
                    // read viewModel.previewUri
                    viewModelPreviewUriField = viewModel.primaryUri;
                }

                updateRegistration(2, viewModelPreviewUriField);

                if (viewModelPreviewUriField != null) {
                    // read viewModel.previewUri.get()
                    viewModelPreviewUri = viewModelPreviewUriField.get();
                }
            }
        }
        if ((dirtyFlags & 0x34) != 0) {

            BindingAdapters.loadImage(this.photoView, viewModelPreviewUri);
        }
        // The listener object never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x20) != 0) {

            this.videoLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x30) != 0) {

            // When the view model is null, the index stays 0 and the tag becomes 0.
            this.videoLayout.setTag(Integer.valueOf(viewModelIndex));
        }
        if ((dirtyFlags & 0x33) != 0) {

            // Video Uri first, then the full video as its fallback.
            VideoPlayerLayout.setVideoUris(this.videoLayout, viewModelVideoUri, viewModelPhotoUri);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // presenter
        MultiPhotoPresenter presenter = this.presenter;

        // A click that arrives before a presenter is set does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {


            presenter.onChanged();
        }
    }
}
