/*
 * Abstract binding for the moment capture screen that exposes eleven capture controls as public
 * final fields. It also keeps the presenter, the camera controller and three Boolean screen states
 * for a subclass to bind. The subclass constructor supplies each view from its binding slots. In
 * MomentCaptureBindingImpl each abstract setter stores its value and schedules a rebind. The
 * Boolean fields may be null, and that subclass treats null as false.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.norsabex.capsure.managers.media.CameraController;
import com.norsabex.capsure.presenters.MediaSharePresenter;
import com.norsabex.capsure.views.widgets.CircularProgressView;
import com.norsabex.capsure.views.widgets.HeaderView;
import com.norsabex.capsure.views.widgets.SwipeControlViewPager;

public abstract class MomentCaptureBinding extends ViewDataBinding {

    /**
     * Boxed so they can be unset; MomentCaptureBindingImpl reads them through safeUnbox, which
     * turns null into false.
     */
    protected Boolean mIsVideoMode;
    protected Boolean mIsRecording;
    protected Boolean mIsFrontCamera;
    // presenter
    protected MediaSharePresenter mPresenter;
    protected CameraController mMedia;
    // ui bindings
    public final ToggleButton mFlashToggle;
    public final ImageButton mGalleryButton;
    public final AppCompatButton mPhotoButton;
    public final ImageButton mSwitchCameraButton;
    public final ImageButton mCloseButton;
    public final ImageButton mShutterButton;
    public final HeaderView mHeaderView;
    public final LinearLayout mTabContainer;
    public final CircularProgressView mProgressView;
    public final TabLayout mTabLayout;
    public final SwipeControlViewPager mViewPager;

    /**
     * Stores each view exactly as the subclass passes it, with no null check.
     */
    protected MomentCaptureBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount, ToggleButton flashToggle, ImageButton galleryButton, AppCompatButton photoButton, ImageButton switchCameraButton, ImageButton closeButton, ImageButton shutterButton, HeaderView headerView, LinearLayout tabContainer, CircularProgressView progressView, TabLayout tabLayout, SwipeControlViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        mFlashToggle = flashToggle;
        mGalleryButton = galleryButton;
        mPhotoButton = photoButton;
        mSwitchCameraButton = switchCameraButton;
        mCloseButton = closeButton;
        mShutterButton = shutterButton;
        mHeaderView = headerView;
        mTabContainer = tabContainer;
        mProgressView = progressView;
        mTabLayout = tabLayout;
        mViewPager = viewPager;
    }

    /**
     * Returns the controller that setMedia last stored, or null before any call.
     */
    public CameraController getMedia() {
        return mMedia;
    }

    public abstract void setMedia(CameraController media);

    public abstract void setPresenter(com.norsabex.capsure.presenters.MediaSharePresenter presenter);

    public abstract void setIsVideoMode(Boolean isVideoMode);

    public abstract void setIsFrontCamera(Boolean isFrontCamera);

    public abstract void setIsRecording(Boolean isRecording);
}
