/*
 * Runs either the leave-group screen or the change-admin screen for a group handed over through
 * FlowManager.Arguments. The "change_admin" extra, defaulting to false, sets the presenter's
 * selection mode and picks the header title. Links are enabled and the selectable-member list is
 * built only when the model reports isOwner. The presenter can later switch links on or off
 * through setSelectionMode.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.databinding.GroupListBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.MemberSelectPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.ToggleViewB;
import com.norsabex.capsure.views.adapters.BaseBindingAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;

@UsesPresenter(MemberSelectPresenter.class)
public class LeaveGroupActivity extends AbstractCapsureActivity<MemberSelectPresenter> implements ToggleViewB {
    private GroupListBinding binding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_leave_group);
        binding.setPresenter(mPresenter);
        final GroupViewModel group;
        final Bundle extras = getIntent().getExtras();
        // Stays false when there are no extras, so the plain leave-group title is used.
        boolean selectionMode = false;

        if (extras != null) {
            final long groupId = extras.getLong("group");
            group = (GroupViewModel) FlowManager.Arguments.retrieve(groupId);
            selectionMode = extras.getBoolean("change_admin", false);
        } else {
            group = null;
        }

        // Group and mode are both set before getGroupModel is read below.
        mPresenter.setGroup(group);
        mPresenter.setSelectionMode(selectionMode);
        getHeaderView()
                .setVisibilityFlags(3)
                .setTitle(selectionMode
                        ? R.string.leave_group_changed_admin_title
                        : R.string.leave_group_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::showKeyboardFor);
        final GroupViewModel model = mPresenter.getGroupModel();
        binding.setGroup(model);
        // Links start enabled exactly when the current user is the owner.
        binding.setLinksEnabled(model.isOwner());

        // Non-owners get no adapter, so the list stays empty for them.
        if (model.isOwner()) {
            setupAdminList();
        }
    }

    private void showKeyboardFor(final View view) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    private void setupAdminList() {
        // A vertical LinearLayoutManager is set before the adapter, which is built once from the
        // presenter's selectable members.
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once. Its items come from mPresenter.loadSelectableMembers(), and each row
        // uses view_select_admin_member_item.
        binding.list.setAdapter(new BaseBindingAdapter<>(
                mPresenter.loadSelectableMembers(),
                R.layout.view_select_admin_member_item, 11,
                Pair.<Integer, Object>create(25, mPresenter)));
    }

    @Override
    public void setSelectionMode(final boolean changed) {
        // Guards against presenter calls after onDestroy has cleared the binding.
        if (binding != null) {
            binding.setLinksEnabled(changed);
        }
    }
}
