/*
 * Handles leaving a viewer for one or more photos. The photo list set by the caller decides how
 * the screen exits: a single photo with a secondary URI gets an extra exit preparation, several
 * photos finish with the current index as the result, and anything else simply finishes. Both
 * paths turn off the activity transition animation.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.ProgressView;
import com.norsabex.capsure.views.models.MediaItemViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiPhotoPresenter extends GroupActionPresenter<ProgressView> {
    private ArrayList<MediaItemViewModel> photos;

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        photos = null;
        destroy();
    }

    public void onChanged() {
        goBack();
    }

    public void setPhotos(ArrayList<MediaItemViewModel> photos) {
        this.photos = photos;
    }

    public ArrayList<MediaItemViewModel> getPhotos() {
        return photos;
    }

    public boolean isSinglePhoto() {
        // Example: one photo with a secondaryUri value gives true; two photos, one photo without
        // that value, or a null list gives false.
        return photos != null && photos.size() == 1 && photos.get(0).secondaryUri.get() != null;
    }

    @Override
    public void goBack() {
        if(mView == null)
            return;

        if (isSinglePhoto()) {
            mView.prepareSinglePhotoExit();
        }

        mView.prepareExit();

        if (photos != null && photos.size() > 1) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("multi_photo_idx", mView.getCurrentIndex());
            flowManager.finishWithResult(mView.getHostActivity(), true, args);
            // Passing (0, 0) removes the activity exit animation.
            mView.getHostActivity().overridePendingTransition(0, 0);

        } else {
            flowManager.finishActivity(mView.getHostActivity());
            mView.getHostActivity().overridePendingTransition(0, 0);
        }
    }
}
