/*
 * Base class for every dialog fragment in this package. It removes the title bar, sizes the window
 * on each resume, and passes dismissal on to an optional listener. Permission requests, permission
 * checks and keyboard hiding go to the host activity, but only when that host is an
 * AbstractCapsureActivity. When the fragment becomes visible it stops audio and video playback,
 * and closeDialog fulfils ScreenDialogView by dismissing.
 */
package com.norsabex.capsure.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norsabex.capsure.Application;
import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.managers.media.AudioPlayer;
import com.norsabex.capsure.managers.media.VideoPlayerHolder;
import com.norsabex.capsure.presenters.views.ScreenDialogView;
import com.norsabex.capsure.presenters.core.BasePresenter;
import com.norsabex.capsure.presenters.core.PresenterDialogFragment;
import com.norsabex.capsure.utils.DeviceUtils;
import com.norsabex.capsure.utils.PermissionsSet;

public class CapsureDialogFragment<T extends BasePresenter> extends PresenterDialogFragment<T> implements ScreenDialogView {

    //region [Fields]
    private DialogInterface.OnDismissListener dismissListener;
    //endregion

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before any content is added to the window. onCreateDialog runs
        // before the fragment's view is attached, so this is where the title bar can still be
        // removed.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Tablets get 70% of the value from Application.getLongSide; for example, a return of
            // 2000 gives a width of 1400 px. Other devices fill the width, and the height always
            // wraps the content.
            params.width = DeviceUtils.isTablet(getResources()) ? (int) (Application.getLongSide(getResources()) * 0.7f) : WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        // super runs first so the fragment finishes its own dismissal before the external listener
        // is called.
        super.onDismiss(dialog);

        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }

    public void setDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public boolean requestPermissions(final PermissionsSet requestedPermissions, final Runnable onGrantedAction) {
        final Activity activity = getActivity();
        // Returns false when the fragment is not attached or the host is another activity type,
        // and in that case onGrantedAction is not run from here.
        if (activity != null && activity instanceof AbstractCapsureActivity) {
            return ((AbstractCapsureActivity) activity).requestPermissions(requestedPermissions, onGrantedAction);
        }
        return false;
    }

    @Override
    public boolean hasPermissions(final PermissionsSet permissionsSet) {
        final Activity activity = getActivity();
        // Reports false, rather than throwing, when there is no suitable host activity.
        if (activity != null && activity instanceof AbstractCapsureActivity) {
            return ((AbstractCapsureActivity) activity).hasPermissions(permissionsSet);
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Only the switch to visible stops playback; becoming hidden leaves the players running.
        if (visible) {
            stopPlayback();
        }
    }

    public void stopPlayback() {
        // Stops both the shared audio player and any playback in the shared video player manager.
        AudioPlayer.getInstance().stop();
        VideoPlayerHolder.getInstance().getPlayerManager().stopAnyPlayback();
    }

    public void hideSoftKeyboard(View v) {
        final Context context = getContext();
        // Does nothing when there is no context or the context is not an AbstractCapsureActivity.
        if (context != null && context instanceof AbstractCapsureActivity) {
            ((AbstractCapsureActivity) context).hideSoftKeyboard(v);
        }
    }

    @Override
    public void closeDialog() {
        // dismiss ends in onDismiss above, so the dismiss listener also fires when a dialog closes
        // itself this way.
        dismiss();
    }
}
