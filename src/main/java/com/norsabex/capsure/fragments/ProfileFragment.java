/*
 * Shows the profile screen by inflating a data-bound layout tied to ProfilePresenter, and rebinds
 * the presenter's profile model on each resume. Activity results reach it through a listener it
 * registers on the hosting AbstractCapsureActivity in onActivityCreated and removes in onDestroy.
 * A result that passes the request-code and OK checks hands the returned media path to the
 * presenter. Becoming visible to the user calls the presenter's onChanged.
 */
package com.norsabex.capsure.fragments;

import com.norsabex.capsure.presenters.views.PlainViewC;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.databinding.AbstractProfileBinding;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.presenters.ProfilePresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(ProfilePresenter.class)
public class ProfileFragment extends CapsureFragment<ProfilePresenter> implements PlainViewC {

    private AbstractProfileBinding mDataBinding;
    private AbstractCapsureActivity.ActivityResultListener mResultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mDataBinding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_profile, container, false);

        mDataBinding.setPresenter(mPresenter);

        return mDataBinding.getRoot();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity passes results to registered listeners, and this lambda forwards them
        // to handleActivityResult. The same reference is kept so that onDestroy can remove it.
        mResultListener = (requestCode, resultCode, data) -> {
            handleActivityResult(requestCode, resultCode, data);
        };

        ((AbstractCapsureActivity) getActivity()).addActivityResultListener(mResultListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDataBinding.setViewModel(mPresenter.getProfileModel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mDataBinding = null;

        if (getActivity() != null) {
            ((AbstractCapsureActivity) getActivity()).removeActivityResultListener(mResultListener);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            mPresenter.onChanged();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 106 with RESULT_OK is handled. The path of the MediaItem2 in the
        // "media_desc" extra goes to setPendingName.
        if (requestCode == 106 && resultCode == Activity.RESULT_OK) {
            MediaItem2 media = data.getParcelableExtra("media_desc");
            mPresenter.setPendingName(media.path);
        }
    }
}
