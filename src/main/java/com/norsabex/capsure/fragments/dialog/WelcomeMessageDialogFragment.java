/*
 * Shows a welcome message passed into newInstance. The text goes into the arguments, onCreateView
 * binds it to the layout, and the layout's click listener closes the dialog through closeDialog.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ActionButtonsBindingBase;
import com.norsabex.capsure.presenters.core.NoPresenter;

@NoPresenter
public class WelcomeMessageDialogFragment extends CapsureDialogFragment {

    //region [Fields]
    private ActionButtonsBindingBase binding;
    //endregion

    //region [Lifecycle]
    public static WelcomeMessageDialogFragment newInstance(final String welcomeMessage) {
        WelcomeMessageDialogFragment fragment = new WelcomeMessageDialogFragment();
        // The message goes into arguments so it is restored when the system recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putString("welcome_msg", welcomeMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_welcome_message, container, false);
        binding.setText(getArguments().getString("welcome_msg"));
        // The click listener ends in closeDialog rather than dismiss directly, which comes to the
        // same call and also fires any dismiss listener set on the base class.
        binding.setClickListener(this::onDismissClicked);
        return binding.getRoot();
    }

    private void onDismissClicked(final View view) {
        closeDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released after super so the fragment keeps no reference to views that are already
        // destroyed.
        this.binding = null;
    }
    //endregion
}
