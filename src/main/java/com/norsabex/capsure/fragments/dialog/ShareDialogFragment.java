/*
 * Shows a dialog for sharing a Moment. newInstance serializes the Moment into the arguments, and
 * onCreateView restores it and passes it to the SharePostPresenter. setupList then shows the items
 * returned by the presenter's onChanged in a RecyclerView, with each row built from the share item
 * layout and bound through the viewModel variable.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.databinding.BoardsBindingBase;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.presenters.SharePostPresenter;
import com.norsabex.capsure.presenters.views.DialogView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.BaseBindingAdapter;

@UsesPresenter(SharePostPresenter.class)
public class ShareDialogFragment extends CapsureDialogFragment<SharePostPresenter> implements DialogView {

    //region [Fields]
    private BoardsBindingBase binding;
    //endregion

    //region [Lifecycle]
    public static ShareDialogFragment newInstance(final Moment moment) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle arguments = new Bundle();
        // Keeping the Moment in the arguments rather than a field lets it be restored when the
        // system recreates the fragment.
        arguments.putSerializable("moment", moment);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_share, container, false);
        binding.setPresenter(this.mPresenter);
        Bundle arguments = getArguments();
        // Restored under the same key that newInstance used; the cast expects exactly the Moment
        // type stored there.
        Moment moment = (Moment) arguments.getSerializable("moment");
        // The presenter receives the moment before setupList asks it for the list items.
        this.mPresenter.setMoment(moment);
        setupList();
        return binding.getRoot();
    }

    private void setupList() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The items come from whatever onChanged returns at the time of this call.
        binding.recyclerView.setAdapter(
                new BaseBindingAdapter<>(mPresenter.onChanged(),
                        R.layout.view_share_to_board_item,
                        BR.viewModel));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the fragment keeps no reference to the destroyed views.
        binding = null;
    }
    //endregion
}
