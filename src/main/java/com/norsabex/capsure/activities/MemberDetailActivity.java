/*
 * Shows a member's profile within a group, as a pager of tabs built by MemberDetailPagerAdapter.
 * The group and member come from keys into FlowManager.Arguments passed as extras; with no member
 * key, the member is loaded by "member_id" instead. The presenter receives the user and group
 * before the view model is bound and before the pager adapter is built from them. The header's
 * left action and back both go to the presenter's goBack.
 */
package com.norsabex.capsure.activities;

import com.norsabex.capsure.presenters.contracts.UserProfileView;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MemberDetailBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.UserProfilePresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.MemberDetailPagerAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

@UsesPresenter(UserProfilePresenter.class)
public class MemberDetailActivity extends AbstractCapsureActivity<UserProfilePresenter> implements UserProfileView {
    private MemberDetailBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTabletLayout();

        // bind views
        binding = DataBindingUtil.setContentView(this, R.layout.activity_member_detail);
        binding.setPresenter(mPresenter);

        // bind to the selected group
        GroupViewModel selectedGroup = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing "group" key reads as 0 and is still passed to retrieve.
            selectedGroup = (GroupViewModel) FlowManager.Arguments.retrieve(extras.getLong("group"));

            long selectedContactKey = extras.getLong("member");
            // A key of 0 means no stored member, so the member is loaded by id instead, which may
            // be null if member_id is absent.
            if (selectedContactKey != 0) {
                mPresenter.setUser((UserViewModel) FlowManager.Arguments.retrieve(selectedContactKey));
            } else {
                // no stored member, load it by id
                String loadContactId = extras.getString("member_id");
                mPresenter.loadUser(loadContactId);
            }
        }

        // Called even without extras, with a null group.
        mPresenter.setGroup(selectedGroup);
        binding.setViewModel(mPresenter.getUser());

        final MemberDetailActivity activity = this;
        getHeaderView().setVisibilityFlags(3).setTitle(R.string.member_detail_header_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(v -> { activity.onBackClicked(v); });

        // Built last so the adapter receives the user and group set above.
        setupViewPager();
    }

    private void onBackClicked(View anchor) {
        mPresenter.goBack();
    }

    private void setupViewPager() {
        MemberDetailPagerAdapter adapter =
            new MemberDetailPagerAdapter(getSupportFragmentManager(),
                    mPresenter.getUser(),
                    mPresenter.getGroupModel());
        binding.pager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.pager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    public UserProfilePresenter getPresenter() {
        return mPresenter;
    }
}
