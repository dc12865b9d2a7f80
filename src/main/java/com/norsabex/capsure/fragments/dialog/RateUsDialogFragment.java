/*
 * Shows the rate-us dialog, whose layout receives the RateUsPresenter through its binding. The
 * fragment only inflates the layout, binds the presenter and releases the binding when the view is
 * destroyed.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ImageButtonBinding;
import com.norsabex.capsure.presenters.RateUsPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(RateUsPresenter.class)
public class RateUsDialogFragment extends CapsureDialogFragment<RateUsPresenter> {

    //region [Fields]
    private ImageButtonBinding binding;
    //endregion

    //region [Lifecycle]
    public static RateUsDialogFragment newInstance() {
        // No arguments are needed; all actions go through the bound presenter.
        return new RateUsDialogFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_rate_us, container, false);
        binding.setPresenter(this.mPresenter);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the fragment keeps no reference to destroyed views.
        this.binding = null;
    }
    //endregion
}
