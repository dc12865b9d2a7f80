/*
 * Shows the create-board prompt. onCreateView inflates the layout and gives it both the
 * CreateGroupPresenter and the model object that presenter returns. The layout therefore reads its
 * state from that model and reaches the presenter for its actions.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.BoardCreatePromptBinding;
import com.norsabex.capsure.presenters.CreateGroupPresenter;
import com.norsabex.capsure.presenters.views.RefreshableView;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(CreateGroupPresenter.class)
public class CreateBoardPromptDialogFragment extends CapsureDialogFragment<CreateGroupPresenter> implements RefreshableView {

    //region [Fields]
    private BoardCreatePromptBinding binding;
    //endregion

    //region [Lifecycle]
    public static CreateBoardPromptDialogFragment newInstance() {
        return new CreateBoardPromptDialogFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_create_board_prompt, container, false);
        binding.setPresenter(this.mPresenter);
        // The model is fetched from the presenter, so mPresenter has to be set by the time
        // onCreateView runs.
        binding.setModel(this.mPresenter.getModel());
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the fragment keeps no reference to the views destroyed with it.
        this.binding = null;
    }
    //endregion

}
