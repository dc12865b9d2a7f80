package com.norsabex.capsure.presenters.views;

import android.net.Uri;

/**
 * Opens a picker and exposes the chosen video, photo and URIs.
 */
public interface MediaPickerView extends BaseView {

    void openPicker();

    Uri getVideoUri();

    Uri[] getSelectedUris();

    Uri getPhotoUri();
}
