/*
 * Binds a group, handed over through FlowManager.Arguments, to an editing layout through
 * GroupWelcomePresenter's group model. The header's left action sends the presenter back. onPinned
 * moves focus into nameInput, puts the cursor at the end of its text and opens the soft keyboard.
 * Because onDestroy clears the binding, an onPinned call after destruction does nothing.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.EditGroupBindingBase;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.GroupWelcomePresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.RetryView;
import com.norsabex.capsure.views.models.GroupViewModel;

@UsesPresenter(GroupWelcomePresenter.class)
public class GroupWelcomeTextActivity extends AbstractCapsureActivity<GroupWelcomePresenter> implements RetryView {
    private EditGroupBindingBase binding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_group_welcome_text);
        binding.setPresenter(mPresenter);
        final GroupViewModel group;
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {
            final long groupId = extras.getLong("group");
            group = (GroupViewModel) FlowManager.Arguments.retrieve(groupId);
        } else {
            // Without extras the presenter receives a null group.
            group = null;
        }

        mPresenter.setGroup(group);
        getHeaderView()
                .setVisibilityFlags(3)
                .setTitle(R.string.group_welcome_text_header_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::showKeyboardFor);
        // Read after setGroup, so the layout gets the model for the group passed in.
        binding.setViewModel(mPresenter.getGroupModel());
    }

    private void showKeyboardFor(final View view) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onPinned() {
        // Guards against calls that arrive after onDestroy has cleared the binding.
        if (binding == null) {
            return;
        }

        binding.nameInput.requestFocus();
        // A selection equal to the text length puts the cursor after the last character. For
        // example, a 12-character text places it at position 12.
        binding.nameInput.setSelection(binding.nameInput.getText().length());
        showSoftKeyboard(binding.nameInput);
    }
}
