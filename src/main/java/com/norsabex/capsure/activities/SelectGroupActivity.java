/*
 * Lets the user choose groups. onCreate reads four values from the intent: the ids to pre-select,
 * the ids that are fixed, a moment-creation flag and a main group. It passes these to
 * GroupSelectPresenter and tints the status bar with the presenter's group colour. setupGroupList
 * then loads the presenter's groups, expands the pre-selected ones and gives the list and the
 * fixed ids to GroupSelectAdapter.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.SelectGroupBindingBase;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.GroupSelectPresenter;
import com.norsabex.capsure.presenters.views.SelectGroupView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.WindowUtils;
import com.norsabex.capsure.views.adapters.GroupSelectAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.ArrayList;
import java.util.List;

@UsesPresenter(GroupSelectPresenter.class)
public class SelectGroupActivity extends AbstractCapsureActivity<GroupSelectPresenter> implements SelectGroupView {
    private SelectGroupBindingBase binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_group);
        binding.setPresenter(mPresenter);

        // With no extras, allSelected stays true and both id lists are null. With extras, a
        // missing "moment_creation" key gives false, because that is Bundle.getBoolean's default.
        boolean allSelected = true;
        final ArrayList<String> idListToSelect;
        final ArrayList<String> idListFixed;
        GroupViewModel mainGroup = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idListToSelect = extras.getStringArrayList("groups_id_list");
            idListFixed = extras.getStringArrayList("groups_id_fixed");
            allSelected = extras.getBoolean("moment_creation");
            // A missing "group" key passes 0 to retrieve. A null result reaches setGroup as null.
            mainGroup = (GroupViewModel) FlowManager.Arguments.retrieve(extras.getLong("group"));
        } else {
            idListToSelect = null;
            idListFixed = null;
        }
        mPresenter.setGroup(mainGroup);
        mPresenter.setAllSelected(allSelected);
        // A fixed list with at least one id marks the selection as already changed. A null or
        // empty list leaves it false.
        mPresenter.setAnyChanged(idListFixed != null && idListFixed.size() > 0);

        // This runs after setGroup and the flags, so the colour and the bound model come from the
        // presenter's state after that setup.
        WindowUtils.setStatusBarColor(binding.getRoot(), mPresenter.getGroupModel().color.get());
        binding.setViewModel(mPresenter.getGroupModel());

        setupGroupList(idListToSelect, idListFixed);
    }


    private void setupGroupList(ArrayList<String> idListToSelect, ArrayList<String> idListFixed) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.mGroupList.setLayoutManager(layoutManager);
        List<GroupViewModel> groupViewModels = mPresenter.loadGroups();

        if (idListToSelect != null) {
            for (GroupViewModel model : groupViewModels) {
                // Groups are matched by the groupId string. Listed ids with no loaded group are
                // skipped. For example, ids ["a","c"] with loaded groups a, b and c expand a and c
                // and leave b collapsed.
                if (idListToSelect.contains(model.groupId)) {
                    model.expanded.set(true);
                }
            }
        }

        binding.mGroupList.setAdapter(new GroupSelectAdapter(groupViewModels, idListFixed));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

}
