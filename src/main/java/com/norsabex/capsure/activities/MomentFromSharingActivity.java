/*
 * Handles media shared into the app. It configures a MediaSharePresenter from optional intent
 * extras, asks for the gallery-save permission and, once that is granted, calls the presenter's
 * onChanged. The MediaPickerView getters hand the shared photo, audio and video URIs back from the
 * intent extras.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ProgressBarBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.presenters.MediaSharePresenter;
import com.norsabex.capsure.presenters.views.MediaPickerView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.MediaUtils;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.ArrayList;
import java.util.List;

@UsesPresenter(MediaSharePresenter.class)
public class MomentFromSharingActivity extends AbstractCapsureActivity<MediaSharePresenter> implements MediaPickerView {


    private ProgressBarBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_moment_from_sharing);
        Bundle extras = getIntent().getExtras();
        MediaSharePresenter presenter = mPresenter;
        // Presenter flags are set only when the intent carries extras. Without extras the
        // presenter keeps its own defaults.
        if (extras != null) {
            presenter.setDirectShare(false);
            presenter.setGroup((GroupViewModel) FlowManager.Arguments.retrieve(extras.getLong("group")));
            presenter.setCaptureNewMoment(true);
            presenter.setCropPhotos(false);
            presenter.setAppendToMoment(true);
            String originScreen = extras.getString("origin_screen");
            presenter.setOriginScreen(originScreen != null ? FlowManager.Screen.valueOf(originScreen) : null);
        }
        // onChanged is deferred to the permission callback, so no work starts before the
        // permission is granted.
        requestPermissions(PermissionsSet.SAVE_TO_GALLERY, this::onPermissionGranted);
    }


    private void onPermissionGranted() {
        mPresenter.onChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void startCapture() {
    }

    @Override
    public Uri[] getPhotoUris() {
        Intent intent = getIntent();
        // An unknown type name makes valueOf throw. A missing extra leaves mediaType null, which
        // sends every URI through the image check.
        MediaType mediaType = intent.hasExtra("type") ? MediaType.valueOf(intent.getStringExtra("type")) : null;
        if (intent.hasExtra("media_uri_array")) {
            Parcelable[] uris = intent.getParcelableArrayExtra("media_uri_array");
            List<Uri> filteredUris = new ArrayList<>();
            boolean hasVideos = false;
            if (uris != null) {
                for (Parcelable uri : uris) {
                    if (mediaType == MediaType.PHOTO || MediaUtils.isImageUri(this, (Uri) uri)) {
                        filteredUris.add((Uri) uri);
                    } else {
                        hasVideos = true;
                    }
                }
            }
            int amountLimit = getResources().getInteger(R.integer.multi_image_amount_limit);
            if (filteredUris.size() > amountLimit) {
                PopupManager.getInstance().showToast(getString(R.string.message_cant_share_limit_reached, amountLimit));
                // Limit the amount of multiple images
                filteredUris = filteredUris.subList(0, amountLimit);
            }
            if (hasVideos) {
                // Show a toast that selected videos were skipped
                PopupManager.getInstance().showToastResource(R.string.message_cant_share_videos);
            }
            return filteredUris.toArray(new Uri[0]);
        } else if (intent.hasExtra("audio_uri")) {
            // Audio shares get a single image URI for the audio_moment drawable as their photo.
            return new Uri[]{UriUtils.getResourceUri(this, R.drawable.audio_moment)};
        }
        return null;
    }

    @Override
    public Uri getAudioUri() {
        // Returns whatever UriUtils.parse gives for the "audio_uri" extra, which is null when the
        // extra is absent.
        return UriUtils.parse(getIntent().getStringExtra("audio_uri"));
    }

    @Override
    public Uri getVideoUri() {
        return UriUtils.parse(getIntent().getStringExtra("video_uri"));
    }
}
