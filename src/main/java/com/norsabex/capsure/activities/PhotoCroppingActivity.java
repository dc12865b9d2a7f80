/*
 * Crops one photo to a square avatar shape. The presenter receives the MediaItem2 parcelable from
 * the "media_desc" extra and provides the crop view model that the layout binds to. As BitmapView,
 * the activity hands the presenter the cropped bitmap read from the crop image view. The header's
 * left action goes back, and the right action calls the presenter's onChanged to confirm.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.databinding.CropHeaderBinding;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.presenters.PhotoCropPresenter;
import com.norsabex.capsure.presenters.views.BitmapView;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(PhotoCropPresenter.class)
public class PhotoCroppingActivity extends AbstractCapsureActivity<PhotoCropPresenter> implements BitmapView {
    private CropHeaderBinding binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_photo_cropping);
        binding.setPresenter(mPresenter);

        // The left action goes to onCancelClicked, which calls goBack. The right action goes to
        // showKeyboardFor, which only calls mPresenter.onChanged().
        getHeaderView().setVisibilityFlags(6).setHeaderBackground(android.support.v4.content.ContextCompat.getColor(this, R.color.backgroundDarkShadow), false)
                .setLeftActionListener(v -> onCancelClicked(v)).setRightActionListener(v -> showKeyboardFor(v));

        final Bundle extras = getIntent().getExtras();
        // The extras are not null-checked, so the activity must be started with a "media_desc"
        // parcelable. The crop model is bound only after the presenter has received that item.
        mPresenter.setMediaItem((MediaItem2) extras.getParcelable("media_desc"));
        binding.setCropViewModel(mPresenter.getPhotoFilterModel());

        // Passing avatarSize for both width and height fixes the crop frame at a 1:1 ratio.
        binding.cropImage.setAspectRatio(Application.avatarSize, Application.avatarSize);
    }

    private void onCancelClicked(View vw) {
        mPresenter.goBack();
    }

    private void showKeyboardFor(View vw) {
        mPresenter.onChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public Bitmap getBitmap() {
        // Reads the current crop from the view. The binding is null after onDestroy, so this works
        // only while the activity is alive.
        return binding.cropImage.getCroppedImage();
    }
}
