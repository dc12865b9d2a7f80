/*
 * Shows the delete-account dialog. Its layout receives the DeleteAccountPresenter through the
 * binding, and the fragment itself only inflates the layout, binds the presenter and releases the
 * binding when the view is destroyed.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ItemPresenterBinding;
import com.norsabex.capsure.presenters.DeleteAccountPresenter;
import com.norsabex.capsure.presenters.views.DeleteAccountView;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(DeleteAccountPresenter.class)
public class DeleteAccountDialogFragment extends CapsureDialogFragment<DeleteAccountPresenter> implements DeleteAccountView {

    //region [Fields]
    private ItemPresenterBinding binding;
    //endregion

    //region [Lifecycle]
    public static DeleteAccountDialogFragment newInstance() {
        // No arguments are passed, so the dialog depends only on the presenter bound in
        // onCreateView.
        return new DeleteAccountDialogFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_delete_account, container, false);
        binding.setPresenter(this.mPresenter);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released after super so the fragment keeps no reference to the destroyed view hierarchy.
        this.binding = null;
    }
    //endregion
}
