/*
 * Shows the limit-reached dialog in one of two variants chosen by the Type enum. newInstance
 * stores the type as a string in the arguments. onCreateView exposes the fragment to the layout
 * and sets the layout's loading flag only for VIDEO.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractLimitReachedBinding;
import com.norsabex.capsure.presenters.core.NoPresenter;
import com.norsabex.capsure.utils.BundleUtils;

@NoPresenter
public class LimitReachedDialogFragment extends CapsureDialogFragment {

    //region [Fields]
    private AbstractLimitReachedBinding binding;
    //endregion

    //region [Lifecycle]
    public static LimitReachedDialogFragment newInstance(final LimitReachedDialogFragment.Type type) {
        LimitReachedDialogFragment fragment = new LimitReachedDialogFragment();
        // The type travels as a string in the arguments, so it survives recreation; a null type
        // fails here on toString.
        fragment.setArguments(BundleUtils.createBundle("type", type.toString()));
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_limit_reached, container, false);
        binding.setDialog(this);
        // Gives true for VIDEO and false for AUDIO. The match works because the string stored by
        // newInstance comes from toString, which this enum leaves equal to name.
        binding.setLoading(Type.VIDEO.name().equals(getArguments().get("type")));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released after super so the fragment holds no reference to the destroyed views.
        this.binding = null;
    }
    //endregion

    //region [Inner]
    public enum Type {
        AUDIO,
        VIDEO
    }
    //endregion
}
