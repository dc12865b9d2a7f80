/*
 * Turns the bitmap shown in the view into a JPEG file and closes the screen with it as a PHOTO
 * media result. onChanged starts the work, the file is written on the computation scheduler and
 * the path comes back on the main scheduler, while cropSubscription keeps a second crop from
 * starting as long as one is running. setMediaItem supplies the source image model beforehand.
 */
package com.norsabex.capsure.presenters;

import android.graphics.Bitmap;

import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.presenters.views.BitmapView;
import com.norsabex.capsure.utils.FileUtils;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.views.models.MediaItemViewModel;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class PhotoCropPresenter extends GroupActionPresenter<BitmapView> {

    private MediaItemViewModel photoFilterModel;
    private Subscription cropSubscription;

    public PhotoCropPresenter() {
        super();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
        photoFilterModel = null;
        // Unsubscribing here stops a crop still in progress from finishing the screen after its
        // view is gone.
        if (cropSubscription != null) {
            if (!cropSubscription.isUnsubscribed())
                cropSubscription.unsubscribe();
            cropSubscription = null;
        }
    }

    public void onChanged() {
        if (mView == null)
            return;
        final Bitmap bitmap = mView.getBitmap();
        cropInBackground(bitmap);
    }

    private void cropInBackground(final Bitmap bitmap) {
        // While a crop is running, further calls are ignored.
        if (cropSubscription != null)
            return;
        PhotoCropPresenter presenter = this;
        // On completion or error cropSubscription is cleared, which lets a later crop start.
        cropSubscription = Observable.<String>create(subscriber -> presenter.writeResizedJpeg(bitmap, subscriber))
                .subscribeOn(Schedulers.computation())
                .observeOn(dataService.getMainScheduler())
                .subscribe(path -> presenter.openPhotoResult(path), throwable -> {
                    presenter.clearCropSubscription();
                    handleThrowable(throwable);
                }, () -> presenter.clearCropSubscription());
    }

    private void writeResizedJpeg(Bitmap bitmap, rx.Subscriber<? super String> subscriber) {
        try {
            // The file name carries the current time in milliseconds, so crops made at different
            // times get different files in the cropping folder.
            File file = FileUtils.getExternalFile(mView.getHostActivity(), "cropping", "cropped_" + System.currentTimeMillis() + ".jpg");
            // Quality is 40 of 100; a false return from saveBitmap becomes an IOException, and any
            // exception thrown on the way is passed to onError as well.
            if (FileUtils.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 40)) {
                subscriber.onNext(file.getAbsolutePath());
                subscriber.onCompleted();
            } else {
                subscriber.onError(new IOException("Failed saving resized file."));
            }

        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    private void openPhotoResult(String path) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("media_desc", new MediaItem2(MediaType.PHOTO, path));
        flowManager.finishWithResult(mView.getHostActivity(), true, params);
    }

    private void clearCropSubscription() {
        cropSubscription = null;
    }

    public void setMediaItem(MediaItem2 mediaItem) {
        // Non-photo media throws at once; a photo with a null path leaves the previous model in
        // place.
        if (mediaItem.type != MediaType.PHOTO)
            throw new IllegalStateException("Photo Filter screen expects PHOTO media type");
        if (mediaItem.path != null) {
            photoFilterModel = new MediaItemViewModel(UriUtils.toFileUri(mediaItem.path));
        }
    }

    public MediaItemViewModel getPhotoFilterModel() {
        return photoFilterModel;
    }
}
