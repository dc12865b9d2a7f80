/*
 * Shows a checkable list of compare options, passed in through newInstance and kept only in a
 * field. onCreateView resets each option, computes the select-all state, binds the list and both
 * buttons, and registers one listener on every option's checked field. onDestroyView removes those
 * listeners again. Confirming needs at least one checked option; it syncs each option and sends a
 * local broadcast before dismissing, while cancelling just dismisses. When the options are
 * missing, as after the system recreates the fragment, the view is left unbound and onStart closes
 * the dialog.
 */
package com.norsabex.capsure.fragments.dialog;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.databinding.CompareTimelinesDialogBaseBinding;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.presenters.core.NoPresenter;
import com.norsabex.capsure.views.adapters.BaseBindingAdapter;
import com.norsabex.capsure.views.models.CompareOptionViewModel;

import java.util.List;

@NoPresenter
public class CompareTimelinesDialogFragment extends CapsureDialogFragment {

    private CompareTimelinesDialogBaseBinding binding;
    private List<CompareOptionViewModel> options;

    /**
     * Read by the layout through setDialog. It holds true only while every option is checked and
     * is kept current by changeListener; an empty list counts as all selected.
     */
    public ObservableField<Boolean> allSelected = new ObservableField<>();
    private BaseBindingAdapter<CompareOptionViewModel> optionsAdapter;

    //region [Options View Models changes tracking]
    private Observable.OnPropertyChangedCallback changeListener;
    private Observable.OnPropertyChangedCallback placeholderListener;
    //endregion

    //region [Lifecycle]
    public static CompareTimelinesDialogFragment newInstance(final List<CompareOptionViewModel> options) {
        CompareTimelinesDialogFragment fragment = new CompareTimelinesDialogFragment();
        fragment.setOptions(options);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_compare_timelines, container, false);
        // Options are not stored in arguments, so they are null after recreation. In that case the
        // bare layout is returned with no bindings or listeners.
        if (this.options == null) {
            return binding.getRoot();
        }

        for (CompareOptionViewModel optionViewModel : this.options) {
            optionViewModel.resetCheckedToEnabled();
        }
        // Set directly because the listeners are registered only further down; after that, changes
        // arrive through changeListener.
        this.allSelected.set(areAllSelected());
        binding.setDialog(this);
        binding.closeButton.setOnClickListener(this::onCancelClicked);
        binding.compareButton.setOnClickListener(this::onConfirmClicked);
        setupList();
        registerListeners();
        return binding.getRoot();
    }

    private void onCancelClicked(final View view) {
        dismiss();
    }

    private void onConfirmClicked(final View view) {
        // With nothing checked, the dialog stays open and a toast asks for a choice; no option is
        // synced and nothing is broadcast.
        if (!hasSelection()) {
            PopupManager.getInstance().showToastResource(R.string.timeline_compare_choose_one);
            return;
        }
        for (CompareOptionViewModel optionViewModel : this.options) {
            optionViewModel.syncEnabledFromChecked();
        }
        // The broadcast carries no extras, so the outcome is held only in the option view models
        // synced just above.
        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("com.capsure.capsure.COMPARE_CONCLUDED"));
        dismiss();
    }

    private boolean hasSelection() {
        // Returns at the first checked option. An empty list yields false, so confirming can never
        // succeed without options.
        for (CompareOptionViewModel optionViewModel : this.options) {
            if (optionViewModel.checked.get()) {
                return true;
            }
        }
        return false;
    }

    private void setupList() {
        final RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.optionsAdapter = new BaseBindingAdapter<>(this.options, R.layout.view_compare_option_item, BR.viewModel);
        recyclerView.setAdapter(this.optionsAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the shared callback from each option before the binding is cleared.
        unregisterListeners();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.options == null) {
            // Closes a dialog recreated without options, whose view was left unbound in
            // onCreateView.
            dismiss();
        }
    }
    //endregion

    public void toggleAll() {
        if (this.options == null) {
            return;
        }
        // Inverts based on the current aggregate: if any option is unchecked, all become checked;
        // if all are checked, all become unchecked. Example: with two of three checked,
        // allSelected is false, so all three are set true and changeListener then turns
        // allSelected true.
        final boolean finalValue = this.allSelected.get();
        for (CompareOptionViewModel optionViewModel : this.options) {
            optionViewModel.checked.set(!finalValue);
        }
    }

    private boolean areAllSelected() {
        if (this.options == null) {
            return false;
        }
        boolean selected = true;
        for (CompareOptionViewModel compareOptionViewModel : this.options) {
            // Once selected becomes false, && short-circuits, so the remaining options' checked
            // values are not read.
            selected = selected && compareOptionViewModel.checked.get();
        }
        return selected;
    }

    private void registerListeners() {
        // A single callback instance is shared by every option so that unregisterListeners can
        // remove that same instance from each.
        this.changeListener = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                allSelected.set(areAllSelected());
            }
        };

        // A null list counts as size zero, so no callback is added.
        final int size = options == null ? 0 : options.size();
        for (int i = 0; i < size; i++) {
            CompareOptionViewModel optionViewModel = this.options.get(i);
            optionViewModel.checked.addOnPropertyChangedCallback(this.changeListener);
        }
    }

    private void unregisterListeners() {
        final int size = options == null ? 0 : options.size();
        for (int i = 0; i < size; i++) {
            CompareOptionViewModel optionViewModel = this.options.get(i);
            optionViewModel.checked.removeOnPropertyChangedCallback(this.changeListener);
        }
        this.changeListener = null;
        this.placeholderListener = null;
    }

    private void setOptions(final List<CompareOptionViewModel> options) {
        this.options = options;
    }
}
