/*
 * Shows a reminder dialog whose layout receives the MembershipPresenter through its binding. The
 * fragment adds nothing beyond inflating the layout, binding the presenter and releasing the
 * binding when the view is destroyed.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ImageButtonBaseBinding;
import com.norsabex.capsure.presenters.MembershipPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(MembershipPresenter.class)
public class EarnPremiumRemindDialogFragment extends CapsureDialogFragment<MembershipPresenter> {

    //region [Fields]
    private ImageButtonBaseBinding binding;
    //endregion

    //region [Lifecycle]
    public static EarnPremiumRemindDialogFragment newInstance() {
        // Takes no arguments; everything the layout shows or triggers goes through the bound
        // presenter.
        return new EarnPremiumRemindDialogFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_remind_earn_premium, container, false);
        binding.setPresenter(this.mPresenter);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the fragment holds no reference to views that are already
        // destroyed.
        this.binding = null;
    }
    //endregion

}
