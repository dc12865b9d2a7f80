/*
 * Binds the crop dialog layout so that its crop image shows the Uri held in the view model's
 * primaryUri observable field. The constructor maps the inflated views into the CropHeaderBinding
 * fields and calls invalidateAll(). After that, setCropViewModel() and changes on the observed
 * field set dirty bits and request a rebind. executeBindings() takes and clears those bits under
 * the object lock, moves the slot-0 listener to the current primaryUri field and hands its value
 * to BindingAdapters.setImageUri. The presenter is stored but plays no part in the bound values.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.PhotoCropPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.widgets.HeaderView;
import com.theartofdev.edmodo.cropper.CropImageView;

public class CropDialogBinding extends CropHeaderBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These three ids fill slots 2 to 4 of the five-element bindings array. Slots 0 and 1 are
        // the root FrameLayout and the crop image, whose tags the constructor clears.
        sViewsWithIds.put(R.id.layout_header, 2);
        sViewsWithIds.put(R.id.bt_header_left, 3);
        sViewsWithIds.put(R.id.bt_header_right, 4);
    }

    private final FrameLayout rootLayout;
    /**
     * Starts with every bit set. The constructor's invalidateAll() replaces this with 0x8 before
     * the first pass runs.
     */
    private long mDirtyFlags = -1L;

    public CropDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private CropDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot (id 0), which executeBindings() points at cropViewModel.primaryUri.
        super(bindingComponent, root, 1, (ImageButton) bindings[3], (AppCompatButton) bindings[4], (CropImageView) bindings[1],
                (HeaderView) bindings[2]);
        this.cropImage.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-pass bit. It lies inside the 0xd mask, so the next pass re-reads
            // primaryUri even when the view model has not changed.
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
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((PhotoCropPresenter) variable);
        } else if (BR.viewModel == variableId) {
            setCropViewModel((com.norsabex.capsure.views.models.MediaItemViewModel) variable);
        } else {
            // Unknown ids return false, so a caller can tell that the variable does not belong to
            // this layout.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(PhotoCropPresenter Presenter) {

        // No dirty bit is set, and executeBindings() does not read presenter.
        this.presenter = Presenter;
    }

    @Override
    public void setCropViewModel(MediaItemViewModel CropViewModel) {
        this.cropViewModel = CropViewModel;
        synchronized (this) {
            // 0x4 makes executeBindings() re-read primaryUri from the new model and move the slot-0 registration
            // to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCropImage((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCropImage(ObservableField<Uri> CropImage, int fieldId) {
        switch (fieldId) {
            // Only a BR._all notification, which is what an ObservableField sends on set(), marks
            // the binding dirty. Any other id returns false and causes no rebind.
            case BR._all: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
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
            // Copying and zeroing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.net.Uri cropViewModelPrimaryUri = null;
        com.norsabex.capsure.views.models.MediaItemViewModel cropViewModel = this.cropViewModel;
        android.databinding.ObservableField<android.net.Uri> cropViewModelPrimaryUri1 = null;
        // 0xd is 0x1 | 0x4 | 0x8: a field change, a new view model or a full pass. For example,
        // setCropViewModel() leaves 0x4, and 0x4 & 0xd = 4, so the Uri is read again.
        if ((dirtyFlags & 0xdL) != 0) {


            // read cropViewModel.primaryUri
            if (cropViewModel != null) {
                cropViewModelPrimaryUri1 = cropViewModel.primaryUri;
            }

            // With no model, the null argument releases slot 0. Otherwise the listener follows the
            // current model's field, so changes on a replaced model no longer reach this binding.
            updateRegistration(0, cropViewModelPrimaryUri1);

            if (cropViewModelPrimaryUri1 != null) {
                // read cropViewModel.primaryUri.get()
                cropViewModelPrimaryUri = cropViewModelPrimaryUri1.get();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The Uri stays null when the model, its field or the field's value is null, and that
            // null is still passed on.
            BindingAdapters.setImageUri(this.cropImage, cropViewModelPrimaryUri);
        }
    }
}
