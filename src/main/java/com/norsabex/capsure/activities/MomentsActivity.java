/*
 * Shows a single-page moment feed filtered by group, user id or the liked-only flag, all read from
 * the intent. bindFromIntent hands these to a FeedFilterPresenter, chooses the header title and
 * reloads any existing feed fragment. onNewIntent stores the new intent first so bindFromIntent
 * reads the new extras. The filter button calls the presenter's onChanged, and setFilterModel
 * shows one of two filter layouts in a bottom sheet.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractFilterBinding;
import com.norsabex.capsure.databinding.AbstractFilterDialogBinding;
import com.norsabex.capsure.databinding.ContainerBinding;
import com.norsabex.capsure.fragments.SinglePageFeedFragment;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.FeedFilterPresenter;
import com.norsabex.capsure.presenters.views.FilterView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.models.FilterViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;

@UsesPresenter(FeedFilterPresenter.class)
public class MomentsActivity extends AbstractCapsureActivity<FeedFilterPresenter> implements FilterView {

    private ContainerBinding binding;
    private BottomSheetDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_moments);
        binding.setPresenter(mPresenter);

        bindFromIntent();
        // The feed fragment is created only on first launch. After recreation the fragment manager
        // restores the tagged fragment itself.
        if (savedInstanceState == null) {
            // -1 is the default when the extra is absent.
            final long groupId = getIntent().getLongExtra("group", -1);
            GroupViewModel group = (GroupViewModel) FlowManager.Arguments.retrieve(groupId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, SinglePageFeedFragment.newInstance(group), "SinglePageFeedFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because bindFromIntent reads getIntent rather than taking the intent
        // as a parameter.
        setIntent(intent);
        bindFromIntent();
    }

    private void bindFromIntent() {
        final long groupId = getIntent().getLongExtra("group", -1);
        final GroupViewModel group = (GroupViewModel) FlowManager.Arguments.retrieve(groupId);
        mPresenter.setGroup(group);
        final String userId = getIntent().getStringExtra("user_id");
        mPresenter.setSearchText(userId);
        final boolean isLikedOnly = getIntent().getBooleanExtra("moments_liked", false);
        mPresenter.setLikedOnly(isLikedOnly);
        // The title checks group name first, then the my-moments title when a user id is present,
        // then the liked-only title. If none applies, the title stays null.
        String title = null;
        if (group != null) {
            title = group.name.get();
        } else if (userId != null) {
            title = getString(R.string.my_moments_header_title);
        } else if (isLikedOnly) {
            title = getString(R.string.my_moments_header_title_liked_only);
        }

        getHeaderView().setVisibilityFlags(7)
                .setTitle(title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::onBackClick)
                .setRightActionListener(this::onFilterClick);

        // On a first onCreate this runs before the fragment is added, so feed is null there and
        // the group is passed through newInstance instead.
        final SinglePageFeedFragment feed = (SinglePageFeedFragment) getSupportFragmentManager().findFragmentByTag("SinglePageFeedFragment");
        if (feed != null) {
            feed.loadGroup(group);
        }
    }

    private void onBackClick(View view) {
        mPresenter.goBack();
    }

    private void onFilterClick(View view) {
        mPresenter.onChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;

        // An open bottom sheet is dismissed so it does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public void setFilterModel(FilterViewModel viewModel) {
        // A new dialog is built on every call and replaces the field.
        dialog = new BottomSheetDialog(this);
        View view;
        // The presenter decides which filter layout is used. Both layouts bind the same view model
        // and presenter.
        if (mPresenter.isMyMomentsFilter()) {
            AbstractFilterDialogBinding dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.view_filter_my_moments_dialog, null, false);
            dialogBinding.setViewModel(viewModel);
            dialogBinding.setPresenter(mPresenter);
            view = dialogBinding.getRoot();
        } else {
            AbstractFilterBinding abstractFilterBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.view_filter_moments_dialog, null, false);
            abstractFilterBinding.setViewModel(viewModel);
            abstractFilterBinding.setPresenter(mPresenter);
            view = abstractFilterBinding.getRoot();
        }
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void refreshFilter() {
        // setFilterModel must have run first, or dialog is null.
        dialog.dismiss();
    }

    public FeedFilterPresenter getPresenter() {
        return mPresenter;
    }
}
