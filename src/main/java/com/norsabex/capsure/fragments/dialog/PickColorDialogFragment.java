/*
 * Lets the user pick a color for a group without changing the group until saving. setGroup copies
 * the group's current color into a separate CountHolder, and the layout edits that copy.
 * onSaveClicked writes the value back to group.color and dismisses; closing the dialog any other
 * way leaves the group unchanged.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractPaletteGridBinding;
import com.norsabex.capsure.presenters.core.NoPresenter;
import com.norsabex.capsure.views.models.CountHolder;
import com.norsabex.capsure.views.models.GroupViewModel;

@NoPresenter
public class PickColorDialogFragment extends CapsureDialogFragment {

    private AbstractPaletteGridBinding binding;

    private GroupViewModel group;
    /**
     * Working copy that the layout edits in place of the group.
     */
    private CountHolder colorViewModel;
    //region [Lifecycle]
    public static PickColorDialogFragment newInstance(final GroupViewModel group) {
        PickColorDialogFragment fragment = new PickColorDialogFragment();
        fragment.setGroup(group);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_pick_color, container, false);
        // The group is held only in a field and is null after recreation. The layout is then
        // returned unbound, and onStart dismisses the dialog.
        if (this.group == null) {
            return binding.getRoot();
        }
        binding.setModel(this.colorViewModel);
        binding.setClickListener(this::onSaveClicked);
        return binding.getRoot();
    }

    private void onSaveClicked(final View view) {
        // Copies the picked value back: if the holder ends at value B, group.color becomes B even
        // if it started as A.
        this.group.color.set(colorViewModel.count.get());
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.group == null) {
            dismiss();
        }
    }
    //endregion

    private void setGroup(final GroupViewModel group) {
        // Called from newInstance before the fragment is shown, so the copy exists by the time
        // onCreateView binds it.
        this.group = group;
        this.colorViewModel = new CountHolder();
        this.colorViewModel.count.set(this.group.color.get());
    }
}
