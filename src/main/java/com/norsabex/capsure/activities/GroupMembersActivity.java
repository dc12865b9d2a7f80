/*
 * Lists the members of a group handed over through FlowManager.Arguments, using a
 * GroupMemberListAdapter tied to MembersPresenter. onCreate resolves the group, or null when there
 * are no extras, gives it to the presenter, binds the model and builds the list. The presenter
 * later calls showMembers, which rebinds the model and replaces the adapter's items. A result with
 * request code 105 and RESULT_OK from another screen makes the presenter reload the members.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.GroupDataBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.MembersPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.MembersView;
import com.norsabex.capsure.views.adapters.GroupMemberListAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

@UsesPresenter(MembersPresenter.class)
public class GroupMembersActivity extends AbstractCapsureActivity<MembersPresenter> implements MembersView {
    private GroupDataBinding binding;
    private GroupMemberListAdapter membersAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_members);
        binding.setPresenter(mPresenter);
        final GroupViewModel group;
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            final long groupId = extras.getLong("group");
            group = (GroupViewModel) FlowManager.Arguments.retrieve(groupId);
        } else {
            group = null;
        }

        // The group is handed over before getGroupModel is read for the header binding and the
        // list.
        mPresenter.setGroup(group);
        getHeaderView()
                .setVisibilityFlags(3)
                .setTitle(R.string.group_members_header_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::showKeyboardFor);
        binding.setGroupViewModel(mPresenter.getGroupModel());
        setupMembersList();
    }

    /**
     * Run by the header's left action. It ignores the view and asks the presenter to go back.
     */
    private void showKeyboardFor(final View view) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        membersAdapter = null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 105 with RESULT_OK triggers a reload, so cancelled results leave the list
        // as it is. The reload uses the group held by the current model.
        if ((requestCode == 105) && (resultCode == RESULT_OK)) {
            mPresenter.reloadMembers(mPresenter.getGroupModel().getGroup());
        }
    }

    private void setupMembersList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the presenter and the members heading string used by its rows.
        membersAdapter = new GroupMemberListAdapter(mPresenter, getString(R.string.group_members_members));
        binding.recyclerView.setAdapter(membersAdapter);
    }

    @Override
    public void showMembers(final List<MemberViewModel> members) {
        // The model is rebound before the items are swapped, so the bound group fields reflect the
        // presenter's state when the new list appears.
        binding.setGroupViewModel(mPresenter.getGroupModel());
        membersAdapter.setItems(members);
    }
}
