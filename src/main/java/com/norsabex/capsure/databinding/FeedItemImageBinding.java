/*
 * Binds a feed item's preview image: the view model's observable preview URI is loaded into the
 * ImageView, and taps on the image ask the presenter to open the moment. Setters and changes of
 * the observed preview field OR bits into dirtyFlags and request a rebind. executeBindings
 * snapshots the bits, moves observation to the current preview field and pushes only what changed.
 * The presenter is read only when a tap arrives.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

public class FeedItemImageBinding extends FeedItemImageBaseBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id lookups are needed, because the root ImageView is slot 0 of the one-element bindings
     * array.
     */
    private static final SparseIntArray sViewsWithIds = null;


    /**
     * Dirty bits: 0x1 means the preview field changed, 0x2 the presenter was set, 0x4 the view
     * model was set and 0x8 a full invalidation.
     */
    private long dirtyFlags = -1;
    private final View.OnClickListener clickListener;

    public FeedItemImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FeedItemImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[0]
        );
        this.imageView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
        switch (variableId) {
            case BR.presenter: {
                setPresenter((MomentFeedPresenter) variable);
                return true;
            }
            case BR.viewModel: {
                setViewModel((FeedItemViewModel) variable);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPresenter(MomentFeedPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FeedItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeImageUri((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }

    /**
     * A whole-value change of the observed preview field sets 0x1 and returns true, so the library
     * schedules a rebind.
     */
    private boolean onChangeImageUri(ObservableField<Uri> ImageUri, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }

        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        ObservableField<Uri> androidDatabindingObservableFieldImageUri = null;
        // Snapshots and clears the bits under the lock, so bits set by other threads after this
        // point trigger a new pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MomentFeedPresenter presenter = this.presenter;
        Uri imageUriGet = null;
        FeedItemViewModel viewModel = this.viewModel;

        // 0xd covers a preview change, a view model change or a full invalidation. A
        // presenter-only change binds nothing here.
        if ((dirtyFlags & 0xdL) != 0) {


            if (viewModel != null) {
                // read viewModel.imageUri
                androidDatabindingObservableFieldImageUri = viewModel.previewUri;
            }
            // Keeps observation slot 0 on the current view model's preview field, and drops the
            // old field when the view model changes or becomes null.
            updateRegistration(0, androidDatabindingObservableFieldImageUri);


            if (androidDatabindingObservableFieldImageUri != null) {
                // read viewModel.imageUri.get()
                imageUriGet = androidDatabindingObservableFieldImageUri.get();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.imageView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The URI passed here is null when there is no view model or when the field holds no
            // value.
            BindingAdapters.loadAvatar(this.imageView, imageUriGet);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        FeedItemViewModel viewModel = this.viewModel;
        MomentFeedPresenter presenter = this.presenter;
        boolean presencePresenter0 = false;


        presencePresenter0 = (presenter) != (null);
        if (presencePresenter0) {


            // Does nothing without a presenter. The cast throws ClassCastException unless the view
            // model is a MomentViewModel or null.
            presenter.openMoment((MomentViewModel) viewModel);
        }
    }
}
