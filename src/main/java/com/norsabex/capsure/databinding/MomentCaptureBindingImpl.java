/*
 * Drives the camera capture screen: it shows or hides controls from the recording, front-camera
 * and video-mode flags and from the camera controller. It also routes the flash toggle and two
 * buttons to the controller or the presenter. Each setter stores its value, ORs its own dirty bit
 * under the object lock and requests a rebind. executeBindings() then takes and clears the bits
 * and updates only the views whose masks match. The callbacks read mPresenter and mMedia when an
 * event arrives and do nothing if the one they need is null.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.managers.media.CameraController;
import com.norsabex.capsure.presenters.MediaSharePresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.widgets.CircularProgressView;
import com.norsabex.capsure.views.widgets.HeaderView;
import com.norsabex.capsure.views.widgets.SwipeControlViewPager;

/**
 * Binds the capture screen. Dirty bits: 0x1 presenter, 0x2 camera controller, 0x4 recording, 0x8
 * front camera, 0x10 video mode, 0x20 full rebind. The masks in executeBindings() add the full-rebind bit to
 * each input: 0x22 controller, 0x24 recording, 0x2c recording or front camera, 0x30 video mode.
 */
public class MomentCaptureBindingImpl extends MomentCaptureBinding implements com.norsabex.capsure.listeners.CheckedChangeForwarder.CheckedChangeCallback, com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    /**
     * No included layouts, so mapBindings receives null for that table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding slots 8 to 15. No view in those slots is written to in executeBindings().
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    private final RelativeLayout mRoot;
    private final FrameLayout mContainerA;
    private final FrameLayout mContainerB;
    private final LinearLayout mTabsLayout;
    private final ImageButton mCaptureIcon;
    // listeners
    private final CompoundButton.OnCheckedChangeListener mCheckedListener;
    private final View.OnClickListener mRecordListener;
    private final View.OnClickListener mNavigationListener;
    // data binding
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.viewpager_moment_capture, 8);
        sViewsWithIds.put(R.id.layout_tabs_moment_capture, 9);
        sViewsWithIds.put(R.id.bt_video_shutter, 10);
        sViewsWithIds.put(R.id.progress_recording, 11);
        sViewsWithIds.put(R.id.tabs_moment_capture, 12);
        sViewsWithIds.put(R.id.layout_header, 13);
        sViewsWithIds.put(R.id.bt_header_left, 14);
        sViewsWithIds.put(R.id.bt_take_photo, 15);
    }

    public MomentCaptureBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 16 slots; the private constructor reads them by index, so every index
        // and cast must match the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private MomentCaptureBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go to super by slot: 6 flash toggle, 14 gallery, 15 photo, 4 switch camera, 3
        // close, 10 shutter, 13 header, 9 tab container, 11 progress, 12 tab layout and 8 view
        // pager.
        super(bindingComponent, root, 0,
                (ToggleButton) bindings[6],
                (ImageButton) bindings[14],
                (AppCompatButton) bindings[15],
                (ImageButton) bindings[4],
                (ImageButton) bindings[3],
                (ImageButton) bindings[10],
                (HeaderView) bindings[13],
                (LinearLayout) bindings[9],
                (CircularProgressView) bindings[11],
                (TabLayout) bindings[12],
                (SwipeControlViewPager) bindings[8]);

        // views
        mFlashToggle.setTag(null);
        mSwitchCameraButton.setTag(null);
        mCloseButton.setTag(null);
        // Slots 0, 1, 2, 5 and 7 stay private to this class; of these, containers A and B, the
        // tabs layout and the capture icon get visibility updates in executeBindings().
        mRoot = (RelativeLayout) bindings[0];
        mRoot.setTag(null);
        mContainerA = (FrameLayout) bindings[1];
        mContainerA.setTag(null);
        mContainerB = (FrameLayout) bindings[2];
        mContainerB.setTag(null);
        mTabsLayout = (LinearLayout) bindings[5];
        mTabsLayout.setTag(null);
        mCaptureIcon = (ImageButton) bindings[7];
        mCaptureIcon.setTag(null);

        // setup layout
        setRootTag(root);

        // listeners
        mCheckedListener = new com.norsabex.capsure.listeners.CheckedChangeForwarder(this, 2);
        mRecordListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 3);
        mNavigationListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit 0x20. It lies inside every mask in executeBindings(), so a fresh
            // pass recomputes all views and attaches the listeners.
            mDirtyFlags = 0x20L;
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
        // Five variables are accepted and any other id returns false; a value of the wrong type
        // for its id fails the cast with ClassCastException.
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.MediaSharePresenter) variable);
        } else if (BR.media == variableId) {
            setMedia((CameraController) variable);
        } else if (BR.isRecording == variableId) {
            setIsRecording((Boolean) variable);
        } else if (BR.isFrontCamera == variableId) {
            setIsFrontCamera((Boolean) variable);
        } else if (BR.isVideoMode == variableId) {
            setIsVideoMode((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.MediaSharePresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // No view update in executeBindings() reads bit 0x1. handleClick reads mPresenter when the click
            // arrives, so a new presenter needs no view update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setMedia(CameraController Media) {
        this.mMedia = Media;
        synchronized (this) {
            // Bit 0x2 falls only in mask 0x22, so a new controller refreshes the flash toggle's
            // checked state and the capture icon's visibility and nothing else.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.media);
        super.requestRebind();
    }

    @Override
    public void setIsRecording(Boolean IsRecording) {
        this.mIsRecording = IsRecording;
        synchronized (this) {
            // Bit 0x4 falls in masks 0x24 and 0x2c, so a recording change updates container A, the
            // tabs layout and the switch-camera button.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isRecording);
        super.requestRebind();
    }

    @Override
    public void setIsFrontCamera(Boolean IsFrontCamera) {
        this.mIsFrontCamera = IsFrontCamera;
        synchronized (this) {
            // Bit 0x8 falls only in mask 0x2c, which recomputes the switch-camera button's
            // visibility.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.isFrontCamera);
        super.requestRebind();
    }

    @Override
    public void setIsVideoMode(Boolean IsVideoMode) {
        this.mIsVideoMode = IsVideoMode;
        synchronized (this) {
            // Bit 0x10 falls only in mask 0x30, which updates the flash toggle's visibility, the
            // close button and container B.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.isVideoMode);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // dirty flags
        long dirtyFlags;
        // Snapshot and clear under the lock, so a setter that runs during this pass causes another
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean flashOn = false;
        boolean videoSettingsAvailable = false;
        MediaSharePresenter presenter = this.mPresenter;
        CameraController media = this.mMedia;
        Boolean isRecordingJavaLangBoolean = this.mIsRecording;
        Boolean isFrontCameraJavaLangBoolean = this.mIsFrontCamera;
        Boolean isVideoModeJavaLangBoolean = this.mIsVideoMode;
        // Starts as VISIBLE but reaches the view only when the 0x22 block below has recomputed it.
        int captureIconVisibility = View.VISIBLE;
        int isRecordingIsViewShownViewVISIBLEViewGONE = 0;
        int isRecordingIsViewShownViewVISIBLEViewINVISIBLE = 0;
        int isVideoModeIsViewShownViewVISIBLEViewGONE = 0;
        int isVideoModeIsViewShownViewVISIBLEViewINVISIBLE = 0;
        int isVideoModeIsViewShownViewGONEViewVISIBLE = 0;
        int switchCameraVisibility = 0;

        if ((dirtyFlags & 0x22L) != 0) {
            // With no controller both values stay false, so the flash toggle is unchecked and the
            // capture icon becomes INVISIBLE.
            if (media != null) {
                videoSettingsAvailable = media.hasFrontCamera();
                flashOn = media.isFlashOn();
            }
            if ((dirtyFlags & 0x22L) != 0) {
                if (videoSettingsAvailable) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // The capture icon follows hasFrontCamera(): true gives VISIBLE and false gives
            // INVISIBLE.
            captureIconVisibility = (videoSettingsAvailable) ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // safeUnbox turns a null mIsRecording into false. Example: setIsRecording(true) makes
            // container A and the tabs layout VISIBLE, while false or null makes container A
            // INVISIBLE and the tabs layout GONE.
            boolean dataBindingIsViewShown2 = ViewDataBinding.safeUnbox(isRecordingJavaLangBoolean);
            if ((dirtyFlags & 0x24L) != 0) {
                if (dataBindingIsViewShown2) {
                    dirtyFlags = dirtyFlags | 0x8000L | 0x80000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4000L | 0x40000L;
                }
            }
            isRecordingIsViewShownViewVISIBLEViewGONE = (dataBindingIsViewShown2) ? View.VISIBLE : View.GONE;
            isRecordingIsViewShownViewVISIBLEViewINVISIBLE = (dataBindingIsViewShown2) ? View.VISIBLE : View.INVISIBLE;
        }
        // Declared outside its block because the switch-camera block below reads it under the same
        // 0x2c mask; both blocks run together or not at all, so it never holds a stale value
        // there.
        boolean dataBindingIsViewShown = false;
        if ((dirtyFlags & 0x2cL) != 0) {
            dataBindingIsViewShown = ViewDataBinding.safeUnbox(isFrontCameraJavaLangBoolean);
            if ((dirtyFlags & 0x2cL) != 0) {
                if (dataBindingIsViewShown) {
                    dirtyFlags = dirtyFlags | 0x20000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10000L;
                }
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Example: setIsVideoMode(true) makes the flash toggle and close button VISIBLE and
            // container B GONE, while false or null gives INVISIBLE, GONE and VISIBLE.
            boolean dataBindingIsViewShown3 = ViewDataBinding.safeUnbox(isVideoModeJavaLangBoolean);
            if ((dirtyFlags & 0x30L) != 0) {
                if (dataBindingIsViewShown3) {
                    dirtyFlags = dirtyFlags | 0x200L | 0x800L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100L | 0x400L;
                }
            }
            isVideoModeIsViewShownViewVISIBLEViewGONE = (dataBindingIsViewShown3) ? View.VISIBLE : View.GONE;
            isVideoModeIsViewShownViewVISIBLEViewINVISIBLE = (dataBindingIsViewShown3) ? View.VISIBLE : View.INVISIBLE;
            boolean notVideoMode = !dataBindingIsViewShown3;
            if ((dirtyFlags & 0x30L) != 0) {
                if (notVideoMode) {
                    dirtyFlags = dirtyFlags | 0x200000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100000L;
                }
            }
            isVideoModeIsViewShownViewGONEViewVISIBLE = (notVideoMode) ? View.VISIBLE : View.GONE;
        }
        // Example: front camera true and recording true give VISIBLE; front camera false skips the
        // recording flag and gives GONE, and a null in either flag also gives GONE.
        if ((dirtyFlags & 0x2cL) != 0) {
            // shown only while recording with the front camera
            boolean recordingWithFrontCamera = ViewDataBinding.safeUnbox(Boolean.valueOf(
                    dataBindingIsViewShown ? ViewDataBinding.safeUnbox(isRecordingJavaLangBoolean) : false));
            if ((dirtyFlags & 0x2cL) != 0) {
                if (recordingWithFrontCamera) {
                    dirtyFlags = dirtyFlags | 0x2000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x1000L;
                }
            }
            switchCameraVisibility = (recordingWithFrontCamera) ? View.VISIBLE : View.GONE;
        }
        // View binding
        if ((dirtyFlags & 0x22L) != 0) {
            // flashOn is read from the controller only at bind time, so a flash change made
            // through toggleFlash() appears here only after a pass that carries bit 0x2 or 0x20.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mFlashToggle, flashOn);
            this.mCaptureIcon.setVisibility(captureIconVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.mFlashToggle.setVisibility(isVideoModeIsViewShownViewVISIBLEViewINVISIBLE);
            this.mCloseButton.setVisibility(isVideoModeIsViewShownViewVISIBLEViewGONE);
            this.mContainerB.setVisibility(isVideoModeIsViewShownViewGONEViewVISIBLE);
        }
        // Bit 0x20 is set only by invalidateAll(), so listeners are attached on the first pass and
        // on later full rebinds, never by setter changes alone.
        if ((dirtyFlags & 0x20L) != 0) {
            BindingAdapters.setOnCheckedChange(this.mFlashToggle, mCheckedListener);
            // mSwitchCameraButton gets id 1, which onClick turns into presenter.startCapture();
            // mCaptureIcon gets id 3, which onClick turns into media.switchCamera().
            this.mSwitchCameraButton.setOnClickListener(mNavigationListener);
            this.mCaptureIcon.setOnClickListener(mRecordListener);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            this.mSwitchCameraButton.setVisibility(switchCameraVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            this.mContainerA.setVisibility(isRecordingIsViewShownViewVISIBLEViewINVISIBLE);
            this.mTabsLayout.setVisibility(isRecordingIsViewShownViewVISIBLEViewGONE);
        }
    }

    // Listeners
    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton buttonView, boolean isChecked) {
        // Ignores sourceId and isChecked: every change calls toggleFlash() on the current
        // controller, whatever the new checked value is.
        final boolean mJavaLangObjectNull;
        // mMedia != null
        CameraController media = this.mMedia;
        mJavaLangObjectNull = (media != null);
        if (mJavaLangObjectNull) {
            media.toggleFlash();
        }
    }

    @Override
    public final void onClick(int sourceId, View viewClicked) {
        final boolean mJavaLangObjectNull;
        // Reads the fields at click time, so values set after the listeners were attached are
        // used; a null target turns the click into a no-op.
        switch (sourceId) {
            case 1: {
                // mPresenter != null
                MediaSharePresenter presenter = this.mPresenter;
                mJavaLangObjectNull = (presenter != null);
                if (mJavaLangObjectNull) {
                    presenter.startCapture();
                }
                break;
            }
            case 3: {
                // mMedia != null
                CameraController media = this.mMedia;
                mJavaLangObjectNull = (media != null);
                if (mJavaLangObjectNull) {
                    media.switchCamera();
                }
                break;
            }
            // Ids other than 1 and 3 are ignored.
            default: {
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // super was given 0 local observable fields, so nothing is observed here; false requests
        // no rebind.
        return false;
    }
}
