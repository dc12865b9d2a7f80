/*
 * Abstract base for the crop header layout. It holds the left and right header buttons, the crop
 * image and the header view that a subclass pulls out of its mapped bindings. It also holds the
 * presenter and view model that the subclass setters assign. CropDialogBinding is the subclass
 * shown here.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;

import com.norsabex.capsure.presenters.PhotoCropPresenter;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.widgets.HeaderView;
import com.theartofdev.edmodo.cropper.CropImageView;

public abstract class CropHeaderBinding extends ViewDataBinding {

    public final ImageButton leftButton;

    public final AppCompatButton rightButton;

    public final CropImageView cropImage;

    public final HeaderView headerView;

    protected PhotoCropPresenter presenter;
    protected MediaItemViewModel cropViewModel;

    protected CropHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                ImageButton leftButton, AppCompatButton rightButton, CropImageView cropImage, HeaderView headerView) {
        // localFieldCount sets how many observable slots the subclass may register.
        // CropDialogBinding passes 1.
        super(bindingComponent, root, localFieldCount);

        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.cropImage = cropImage;
        this.headerView = headerView;
    }

    public abstract void setPresenter(PhotoCropPresenter presenter);

    public abstract void setCropViewModel(MediaItemViewModel cropViewModel);


}
