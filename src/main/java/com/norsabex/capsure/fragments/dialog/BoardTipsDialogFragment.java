/*
 * Shows a dialog that lists board examples. onCreateView inflates the layout and exposes the
 * LoadingPresenter to it. setupList then fills a RecyclerView with the examples returned by
 * OnboardingUtils.getBoardExamples, and each row is bound through the viewModel binding variable.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.databinding.BoardExamplesBinding;
import com.norsabex.capsure.presenters.LoadingPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.OnboardingUtils;
import com.norsabex.capsure.views.adapters.BaseBindingAdapter;

import java.util.List;

@UsesPresenter(LoadingPresenter.class)
public class BoardTipsDialogFragment extends CapsureDialogFragment<LoadingPresenter> {

    //region [Fields]
    private BoardExamplesBinding binding;
    //endregion

    //region [Lifecycle]
    public static BoardTipsDialogFragment newInstance() {
        return new BoardTipsDialogFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_board_tips, container, false);
        this.binding.setPresenter(this.mPresenter);
        setupList();
        return this.binding.getRoot();
    }

    private void setupList() {
        // Turning nested scrolling off stops the list from scrolling on its own inside a scrolling
        // parent, so it moves with the surrounding content.
        ViewCompat.setNestedScrollingEnabled(this.binding.examplesList, false);
        this.binding.examplesList.setLayoutManager(new LinearLayoutManager(getContext()));
        List examples = OnboardingUtils.getBoardExamples(getContext());
        // The list and adapter use raw types, so item types are unchecked here; each example must
        // fit what the row layout's viewModel variable expects.
        final BaseBindingAdapter adapter = new BaseBindingAdapter<>(examples, R.layout.view_board_example_list_item, BR.viewModel);
        this.binding.examplesList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released after super so no reference to the destroyed views outlives them.
        this.binding = null;
    }
    //endregion
}
