/*
 * Binds a ZoomImageView root to a MediaItemViewModel. It loads the image from the model's
 * `primaryUri` ObservableField, stores the model's position as the view tag and forwards clicks to
 * the presenter. Dirty bits: 0x1 means the URI field changed, 0x2 a new presenter, 0x4 a new view
 * model and 0x8 a full refresh. `executeBindings` takes the bits under the lock, re-registers the
 * URI field and writes only the parts whose mask matches, so a URI change reloads the image
 * without touching the tag.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

import com.norsabex.capsure.BR;

public class ZoomImageBinding extends ZoomImageBindingBase implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = null;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    private long dirtyFlags = -1L;

    public ZoomImageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot: the root, which is the ZoomImageView itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ZoomImageBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 watches the view model's `primaryUri`.
        super(bindingComponent, root, 1,
                (com.norsabex.capsure.views.widgets.ZoomImageView) bindings[0]);

        // The view's tag is cleared here and then replaced with the position on each pass where
        // mask 0xc matches.
        this.zoomImage.setTag(null);

        setRootTag(root);
        // Callback id 1; `onClick` does not check the id.
        this.clickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is inside the 0xc, 0xd and 0x8 masks, so a refresh reloads the image, rewrites
            // the tag and re-attaches the click listener.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Ids other than the two cases return false and store nothing; a value of the wrong
            // type throws ClassCastException at the cast.
            switch(variableId) {
                case 11 :
                    setViewModel((com.norsabex.capsure.views.models.MediaItemViewModel) variable);
                    break;
                case 25 :
                    setPresenter((com.norsabex.capsure.presenters.MultiPhotoPresenter) variable);
                    break;
                default :
                    variableSet = false;
            }
        return variableSet;
    }

    public void setPresenter(com.norsabex.capsure.presenters.MultiPhotoPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // No mask in executeBindings() tests 0x2. The presenter is read only when a click arrives.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public void setViewModel(com.norsabex.capsure.views.models.MediaItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x4 is in 0xc and 0xd: a new view model reloads the image and rewrites the tag, but
            // the click listener is not re-attached.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelImageUri((android.databinding.ObservableField<android.net.Uri>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelImageUri(android.databinding.ObservableField<android.net.Uri> viewModelImageUri, int fieldId) {
        // `ObservableField.set` reports `BR._all`; any other property id is ignored and returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.MultiPhotoPresenter presenter = this.presenter;
        com.norsabex.capsure.views.models.MediaItemViewModel viewModel = this.viewModel;
        // Stays 0 when there is no view model, so the tag then becomes 0.
        int viewModelPosition = 0;
        android.net.Uri viewModelImageUriGet = null;

        if ((dirtyFlags & 0xcL) != 0) {

                if (viewModel != null) {
                    // read viewModel.position
                    viewModelPosition = viewModel.position;
                }
        }
        // 0xd combines 0x1, 0x4 and 0x8. For example, `primaryUri.set(u)` sets 0x1: 0x1 & 0xd is
        // nonzero, so the image reloads, while 0x1 & 0xc is 0, so the tag is left alone.
        if ((dirtyFlags & 0xdL) != 0) {
                android.databinding.ObservableField<android.net.Uri> viewModelImageUri = null;

                if (viewModel != null) {
                    // read viewModel.imageUri
                    viewModelImageUri = viewModel.primaryUri;
                }
            // Runs even with null, which drops the listener on the previous view model's field.
            // Registering the new field routes its later `set` calls to slot 0.
            updateRegistration(0, viewModelImageUri);

                if (viewModelImageUri != null) {
                    viewModelImageUriGet = viewModelImageUri.get();
                }

                // Receives null when there is no view model, no field or no URI value.
                com.norsabex.capsure.utils.binding.BindingAdapters.loadImage(this.zoomImage, viewModelImageUriGet);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // The int is boxed to an Integer and replaces any tag, so code holding the view can
            // read the position back with `getTag()`.
            this.zoomImage.setTag(viewModelPosition);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Attached only on a full refresh.
            this.zoomImage.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onClick(int callbackId, android.view.View view) {
        // Calls `presenter.onChanged()` for any callback id without passing the view or position.
        // The click is dropped when no presenter is set.
        com.norsabex.capsure.presenters.MultiPhotoPresenter presenter = this.presenter;
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {

            presenter.onChanged();
        }
    }
}
