/*
 * Shows a dialog for answering an invite, built from a user id and a group id. newInstance stores
 * both ids in the fragment arguments. onCreateView reads them back, inflates the layout, hands the
 * GroupPresenter to it, asks the presenter to load the user and group, and shows the loading flag.
 * setUser, setGroup and setLoading are the GroupDetailView methods that write into the binding, so
 * they only have a binding to use between onCreateView and onDestroyView.
 */
package com.norsabex.capsure.fragments.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.UserGroupBinding;
import com.norsabex.capsure.presenters.GroupPresenter;
import com.norsabex.capsure.presenters.views.GroupDetailView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

@UsesPresenter(GroupPresenter.class)
public class AnswerInviteDialogFragment extends CapsureDialogFragment<GroupPresenter> implements GroupDetailView {

    //region [Fields]
    private UserGroupBinding binding;
    //endregion

    //region [Lifecycle]
    public static AnswerInviteDialogFragment newInstance(final String userId, final String groupId) {
        AnswerInviteDialogFragment fragment = new AnswerInviteDialogFragment();
        // The ids go into arguments rather than fields, so they are restored when the system
        // recreates the fragment.
        Bundle arguments = new Bundle();
        arguments.putString("user_id", userId);
        arguments.putString("ref_group_id", groupId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        Bundle arguments = getArguments();
        String userId = arguments.getString("user_id");
        String refGroupId = arguments.getString("ref_group_id");
        // The binding is assigned before loadUserAndGroup runs, because the view methods below
        // write straight into it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_answer_invite, viewGroup, false);
        binding.setPresenter(this.mPresenter);
        this.mPresenter.loadUserAndGroup(userId, refGroupId);
        setLoading(true);
        // With cancelable false, back presses and touches outside the dialog do not close it.
        setCancelable(false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null;
    }
    //endregion

    @Override
    public void setLoading(final boolean showLoading) {
        binding.setFlag(showLoading);
    }

    @Override
    public void setUser(final UserViewModel user) {
        binding.setUser(user);
    }

    @Override
    public void setGroup(final GroupViewModel group) {
        binding.setGroup(group);
    }


}
