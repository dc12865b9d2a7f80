/*
 * Runs the capture screen: a pager whose pages 0, 1 and 2 put the screen in library, photo and
 * video mode. A CameraManager is created here, handed to the CameraFragment in the layout and to
 * the binding, and reports to MediaSharePresenter. Intent extras set the start page, the front
 * camera flag and presenter options. Touches on the shutter button start and stop video recording,
 * with ProgressTimer ending it after the presenter's maximum duration. Results from request 110
 * and permission grants feed back into the presenter, camera and library page.
 */
package com.norsabex.capsure.activities;

import com.norsabex.capsure.presenters.views.MediaPickerView;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MomentCaptureBinding;
import com.norsabex.capsure.fragments.CameraFragment;
import com.norsabex.capsure.fragments.LibraryFragment;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.media.CameraController;
import com.norsabex.capsure.managers.media.CameraManager;
import com.norsabex.capsure.managers.media.ProgressTimer;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.presenters.MediaSharePresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.views.adapters.MomentCapturePagerAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

@UsesPresenter(MediaSharePresenter.class)
public class MomentCaptureActivity extends AbstractCapsureActivity<MediaSharePresenter> implements MediaPickerView {

    private MomentCaptureBinding binding;
    private CameraFragment cameraFragment;
    private ProgressTimer progressTimer;
    private VideoPlayerView videoPlayer;
    /**
     * Time of the ACTION_DOWN that started recording; reset to 0 on each up or cancel.
     */
    private long lastTouchTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bind views
        binding = DataBindingUtil.setContentView(this, R.layout.activity_moment_capture);
        binding.setPresenter(mPresenter);

        // bind header
        final MomentCaptureActivity activity = this;
        getHeaderView()
                .setVisibilityFlags(6)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(v -> activity.onCancelClicked(v))
                .setRightActionListener(v -> activity.onNextClicked(v));

        // setup camera
        CameraManager cameraManager = new CameraManager(this);
        cameraManager.setListener(mPresenter);
        cameraManager.setShutterCallback(() -> activity.onShutter());
        // Looked up by id from the layout just set, so it must follow setContentView.
        cameraFragment = (CameraFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_camera);
        cameraFragment.setCameraManager(cameraManager);
        binding.setMedia(cameraManager);

        // listen to clicks on the photo button and touches on the shutter button
        bindTouchListeners(binding.mPhotoButton, binding.mShutterButton);

        progressTimer = new ProgressTimer();

        // Without extras the photo page is shown and the front camera flag is not set.
        boolean captureVideo = false, captureLibrary = false, captureTakePhoto = false;

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            captureVideo = extras.getBoolean("capture_video", false);
            captureLibrary = extras.getBoolean("capture_library", false);
            captureTakePhoto = extras.getBoolean("capture_take_photo", false);
            mPresenter.setDirectShare(extras.getBoolean("capture_only", false));
            // A missing "group" key reads as 0 and is still passed to retrieve.
            GroupViewModel groupViewModel = (GroupViewModel) FlowManager.Arguments.retrieve(extras.getLong("group"));
            mPresenter.setGroup(groupViewModel);
            mPresenter.setCaptureNewMoment(extras.getBoolean("capture_new_moment"));
            mPresenter.setCropPhotos(extras.getBoolean("capture_allow_cropping"));
            String originScreenName = extras.getString("origin_screen");
            // The name must match a FlowManager.Screen constant exactly, since valueOf throws
            // IllegalArgumentException otherwise.
            mPresenter.setOriginScreen((originScreenName != null) ? FlowManager.Screen.valueOf(originScreenName) : null);

            // The front camera is chosen only when the screen is neither in take-photo nor
            // direct-share mode.
            binding.setIsFrontCamera(!captureTakePhoto && !mPresenter.isDirectShare());
        }

        // The pager needs its adapter before setupTabs links the tabs and selects the start page.
        setupPager(binding.mViewPager, captureTakePhoto, mPresenter.isDirectShare());
        setupTabs(binding.mTabLayout, binding.mViewPager, captureVideo, captureLibrary);
        binding.executePendingBindings();

        // The results arrive in onRequestPermissionsResult, which restarts the camera or reloads
        // the library.
        requestMissingPermissions(PermissionsSet.MEDIA_CAPTURE);
    }

    private void onCancelClicked(View anchor) {
        mPresenter.goBack();
    }

    private void onNextClicked(View anchor) {
        mPresenter.onChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        cameraFragment = null;

        // Cancelling stops a running timer from calling onRecordingTimeout after the activity is
        // gone.
        progressTimer.cancelProgress();
        progressTimer = null;

        videoPlayer = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 110 returns a MediaItem2 under "media_desc", which the presenter
            // finishes with.
            case 110 :
                if (resultCode == Activity.RESULT_OK) {
                    MediaItem2 mediaDesc = data.getParcelableExtra("media_desc");
                    mPresenter.finishWithItem(mediaDesc, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are checked one by one. A granted camera restarts the camera, and granted
        // storage reloads the library page and restarts the camera too. Granting both restarts the
        // camera twice.
        for (int idx = 0; idx < permissions.length; ++idx) {
            if (permissions[idx].equals(Manifest.permission.CAMERA) && grantResults[idx] == PackageManager.PERMISSION_GRANTED) {
                cameraFragment.restartCamera();
            }
            if (permissions[idx].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[idx] == PackageManager.PERMISSION_GRANTED) {
                MomentCapturePagerAdapter momentCapturePagerAdapter = (MomentCapturePagerAdapter) binding.mViewPager.getAdapter();
                LibraryFragment libraryFragment = (LibraryFragment) momentCapturePagerAdapter.getItem(0);
                // reload the library on the main thread
                new Handler(Looper.getMainLooper()).post(libraryFragment::reloadCursor);
                cameraFragment.restartCamera();
            }
        }
    }

    // region Picker view
    private void setupPager(ViewPager viewPager, boolean captureTakePhoto, boolean directShare) {
        // Keeps pages within two positions of the current one attached, so from the library page
        // at 0 the video page at 2 stays alive.
        viewPager.setOffscreenPageLimit(2);
        MomentCapturePagerAdapter adapter = new MomentCapturePagerAdapter(getSupportFragmentManager(), captureTakePhoto, directShare);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    showLibraryMode();
                } else if (position == 1) {
                    showPhotoMode();
                } else {
                    showVideoMode();
                }
                binding.executePendingBindings();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }
    private void showPhotoMode() {
        binding.setIsVideoMode(true);
        binding.setIsRecording(Boolean.TRUE);
        binding.mHeaderView.getRightActionView().setVisibility(View.GONE);
    }
    private void showVideoMode() {
        binding.setIsVideoMode(true);
        binding.setIsRecording(Boolean.FALSE);
        binding.mHeaderView.getRightActionView().setVisibility(View.GONE);
    }
    private void showLibraryMode() {
        binding.setIsVideoMode(false);
        binding.setIsRecording(Boolean.TRUE);
        binding.mHeaderView.getRightActionView().setVisibility(View.VISIBLE);
        // Shows "select" when sharing directly without cropping, and "next" otherwise.
        if(mPresenter.isDirectShare() == true && mPresenter.isCropPhotos() == false) {
            ((TextView) binding.mHeaderView.getRightActionView()).setText(R.string.moment_capture_select);
        } else {
            ((TextView) binding.mHeaderView.getRightActionView()).setText(R.string.moment_capture_next);
        }
    }
    private void setupTabs(TabLayout tabs, ViewPager viewPager, boolean captureVideo, boolean captureLibrary) {
        tabs.setupWithViewPager(viewPager);

        // Video (page 2) wins over library (page 0), with photo (page 1) as the default. The mode
        // is applied here directly because selecting the page the pager is already on fires no
        // onPageSelected.
        int startPosition = 0;
        if (captureVideo) {
            startPosition = 2;
            showVideoMode();
        }
        else if (captureLibrary) {
            startPosition = 0;
            showLibraryMode();
        }
        else {
            startPosition = 1;
            showPhotoMode();
        }
        viewPager.setCurrentItem(startPosition);
    }
    // endregion

    // region Camera view
    private void onTakePhotoClicked(View anchor) {
        binding.getMedia().focusAndTakePhoto();
    }

    private void bindTouchListeners(View photoButton, View shutterButton) {
        final MomentCaptureActivity activity = this;
        photoButton.setOnClickListener(v -> { activity.onTakePhotoClicked(v); });
        shutterButton.setOnTouchListener((v, event) -> activity.onRecordTouch(v, event));
    }

    // a tap toggles recording, holding for at least 500 ms records until release
    private boolean onRecordTouch(View v, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            if (!v.isActivated()) {
                startRecording();
                v.setActivated(true);
                lastTouchTime = System.currentTimeMillis();
            } else {
                stopRecording();
                v.setActivated(false);
            }

        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (System.currentTimeMillis() - lastTouchTime >= 500) {
                stopRecording();
                v.setActivated(false);
            }
            lastTouchTime = 0L;
        }

        // Returning true consumes ACTION_DOWN, which is needed for the later up and cancel events
        // to reach this listener.
        return true;
    }

    private void startRecording() {
        // Only a successful start shows the progress view and starts the timer. When the
        // presenter's maximum duration elapses, onRecordingTimeout runs.
        if (binding.getMedia().startRecording()) {
            binding.mProgressView.setVisibility(View.VISIBLE);
            final MomentCaptureActivity activity = this;
            progressTimer.startProgress(mPresenter.getMaxVideoDurationMs(), binding.mProgressView,
                    () -> {
                        activity.onRecordingTimeout();
                    });
        }
    }

    private void onRecordingTimeout() {
        stopRecording();
        // Recording stops before the presenter checks the video limit.
        mPresenter.checkVideoLimit();
    }

    private void stopRecording() {
        binding.getMedia().stopRecording();
        binding.mProgressView.setVisibility(View.GONE);
        progressTimer.cancelProgress();
    }

    @Override
    public Uri[] getPhotoUris() {
        // Selected URIs come only from the library page; on any other page this returns null.
        if (binding.mViewPager.getCurrentItem() == 0) {
            MomentCapturePagerAdapter adapter = (MomentCapturePagerAdapter) binding.mViewPager.getAdapter();
            LibraryFragment libraryFragment = (LibraryFragment) adapter.getItem(0);
            return libraryFragment.getSelectedUris();
        }
        return null;
    }

    @Override
    public void startCapture() {
        // Switches to the library page and has it load its content if it has not done so already.
        binding.mViewPager.setCurrentItem(0);
        MomentCapturePagerAdapter adapter = (MomentCapturePagerAdapter) binding.mViewPager.getAdapter();
        LibraryFragment libraryFragment = (LibraryFragment) adapter.getItem(0);
        libraryFragment.setupLoadIfNeeded();
    }
    // endregion

    // region CaptureView

    public CameraController getCaptureController() {
        return binding.getMedia();
    }

    private void onShutter() {
        if (cameraFragment != null) {
            cameraFragment.showShutterEffect();
        }
    }

    @Override
    public Uri getVideoUri() {
        return null;
    }
    @Override
    public Uri getAudioUri() {
        return null;
    }
    // endregion
}
