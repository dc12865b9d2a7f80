/*
 * Shows a prompt dialog whose layout receives the EarnMembershipPresenter through its binding. The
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
import com.norsabex.capsure.databinding.PromptBaseBinding;
import com.norsabex.capsure.presenters.EarnMembershipPresenter;
import com.norsabex.capsure.presenters.views.EarnMembershipView;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(EarnMembershipPresenter.class)
public class LimitReachedPromptDialogFragment extends CapsureDialogFragment<EarnMembershipPresenter> implements EarnMembershipView {

    //region [Fields]
    private PromptBaseBinding binding;
    //endregion

    //region [Lifecycle]
    public static LimitReachedPromptDialogFragment newInstance() {
        // Takes no arguments; the dialog relies entirely on the presenter bound in onCreateView.
        return new LimitReachedPromptDialogFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_limit_reached_prompt, container, false);
        binding.setPresenter(this.mPresenter);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so no reference to the destroyed views remains in the fragment.
        this.binding = null;
    }
    //endregion
}
