/*
 * Shows the members of a group as a read-only list. onCreate looks up the GroupViewModel that
 * FlowManager.Arguments stored under the long id in the "group" extra, then sets up the header.
 * loadMembers then resolves the group's users through DataManager, wraps each user in a
 * MemberViewModel and gives the list to a PassiveMemberAdapter on a vertical RecyclerView. The
 * back action finishes the activity through FlowManager.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.RecyclerLayoutBinding;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.core.NoPresenter;
import com.norsabex.capsure.views.adapters.PassiveMemberAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.ArrayList;
import java.util.List;

@NoPresenter
public class PassiveGroupMembersActivity extends AbstractCapsureActivity {
    private RecyclerLayoutBinding binding;
    private PassiveMemberAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_passive_group_members);

        // getExtras() is used without a null check, so this screen must be started with extras. If
        // the "group" key is missing, Bundle.getLong returns 0. Any id that retrieve cannot
        // resolve gives null and reaches the IllegalStateException below.
        GroupViewModel group = (GroupViewModel) FlowManager.Arguments.retrieve(getIntent().getExtras().getLong("group"));
        if (group == null) throw new IllegalStateException("PassiveGroupMembersActivity must have group context");

        getHeaderView().setVisibilityFlags(3).setTitle(R.string.group_members_header_title)
                .setHeaderBackground(android.support.v4.content.ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(vw -> showKeyboardFor(vw));

        loadMembers(group);
    }

    private void showKeyboardFor(View vw) {
        FlowManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    /**
     * Builds one MemberViewModel per user, in the order resolveMembers returns them. A user that
     * appears twice in that list appears twice on screen, and an empty group gives an empty list.
     * setItems runs before setAdapter, so the RecyclerView gets an adapter that is already filled.
     */
    private void loadMembers(GroupViewModel groupModel) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.membersList.setLayoutManager(layoutManager);

        adapter = new PassiveMemberAdapter(groupModel);
        final List<User> subscribers = groupModel.getGroup().resolveMembers(DataManager.getInstance());

        final List<MemberViewModel> subscribersViewModel = new ArrayList<>();
        for (User member : subscribers) {
            subscribersViewModel.add(new MemberViewModel(member, DataManager.getInstance(), groupModel));
        }
        adapter.setItems(subscribersViewModel);
        binding.membersList.setAdapter(adapter);
    }
}
