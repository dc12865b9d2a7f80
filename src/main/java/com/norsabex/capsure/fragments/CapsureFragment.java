/*
 * Base fragment for the app's screens that adds BaseView on top of PresenterFragment. It forwards
 * permission checks and requests, and keyboard hiding, to the host when that host is an
 * AbstractCapsureActivity. It also stops any audio or video playback when the fragment pauses or
 * becomes visible to the user.
 */
package com.norsabex.capsure.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.managers.media.AudioPlayer;
import com.norsabex.capsure.managers.media.VideoPlayerHolder;
import com.norsabex.capsure.presenters.core.BasePresenter;
import com.norsabex.capsure.presenters.core.PresenterFragment;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.utils.PermissionsSet;

public class CapsureFragment<T extends BasePresenter> extends PresenterFragment<T> implements BaseView {

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public boolean requestPermissions(PermissionsSet permissionsSet, Runnable successCallback) {
        FragmentActivity activity = getActivity();
        // When detached or hosted by another activity type the request is not made and false is
        // returned, so callers see it as not granted.
        if (activity != null && activity instanceof AbstractCapsureActivity) {
            return ((AbstractCapsureActivity) activity).requestPermissions(permissionsSet, successCallback);
        }
        return false;
    }

    @Override
    public boolean hasPermissions(PermissionsSet permissionsSet) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof AbstractCapsureActivity) {
            // Same delegation rule: false unless attached to an AbstractCapsureActivity.
            return ((AbstractCapsureActivity) activity).hasPermissions(permissionsSet);
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the switch to visible stops playback, so media started on another page stops when
        // this one is shown.
        if (isVisibleToUser) {
            stopMediaPlayback();
        }
    }

    public void stopMediaPlayback() {
        AudioPlayer.getInstance().stop();
        VideoPlayerHolder
                .getInstance()
                .getPlayerManager()
                .stopAnyPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing stops the same shared players, so no sound carries past the fragment.
        AudioPlayer.getInstance().stop();
        VideoPlayerHolder
                .getInstance()
                .getPlayerManager()
                .stopAnyPlayback();
    }

    public void hideSoftKeyboard(View view){
        Context context = getContext();
        // For an attached fragment the context is its host activity; otherwise nothing happens.
        if (context != null && context instanceof AbstractCapsureActivity) {
            ((AbstractCapsureActivity)context).hideSoftKeyboard(view);
        }
    }
}
