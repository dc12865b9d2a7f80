/*
 * Hosts a two-page pager for inviting people to a group, with a search results fragment stacked
 * over it while searching. refreshTabs treats page 0 as the members tab and page 1 as the contacts
 * tab. The group comes from FlowManager.Arguments through the "group" extra, or from a "group_id"
 * saved in onSaveInstanceState when that yields null. InviteContactsPresenter drives setSearching,
 * showResults, setLoading and openContacts. isSearching and searchFragment track the search
 * overlay and are reset once the back stack empties, for example when back pops the search
 * fragment.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.InviteFragmentBinding;
import com.norsabex.capsure.fragments.ContactsFragment;
import com.norsabex.capsure.fragments.InviteMembersMembersFragment;
import com.norsabex.capsure.fragments.SearchPeopleResultsFragment;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.InviteContactsPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.InviteView;
import com.norsabex.capsure.views.adapters.InviteMembersPagerAdapter;
import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

@UsesPresenter(InviteContactsPresenter.class)
public class InviteMembersActivity extends AbstractCapsureActivity<InviteContactsPresenter> implements InviteView {
    private InviteFragmentBinding binding;
    private boolean isSearching;
    private SearchPeopleResultsFragment searchFragment;
    private InviteMembersPagerAdapter pagerAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite_members);
        binding.setPresenter(mPresenter);
        final Bundle extras = getIntent().getExtras();
        // Starts as null so the saved-state fallback can tell whether the extras supplied a group.
        GroupViewModel group = null;

        if (extras != null) {
            group = (GroupViewModel) FlowManager.Arguments.retrieve(extras.getLong("group"));
        }

        // Used only when the extras gave no group and the saved state holds "group_id". The model
        // is then loaded from DataManager by that id.
        if (group == null
                && savedInstanceState != null
                && savedInstanceState.containsKey("group_id")) {
            group = GroupViewModel.load(savedInstanceState.getString("group_id"), DataManager.getInstance());
        }

        mPresenter.setGroup(group);
        binding.setGroup(mPresenter.getGroupModel());
        getHeaderView()
                .setVisibilityFlags(3)
                .setTitle(R.string.add_members_header_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::showKeyboardFor);
        // Keeps isSearching and searchFragment accurate when the back stack is popped outside
        // setSearching, such as by the system back button.
        getSupportFragmentManager().addOnBackStackChangedListener(this::onBackStackChanged);
        setupPager();
    }

    private void showKeyboardFor(final View view) {
        mPresenter.goBack();
    }

    private void onBackStackChanged() {
        // An empty back stack means no search fragment is shown, so the search state is cleared.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            searchFragment = null;
            isSearching = false;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the group id that the onCreate fallback reads back under the same "group_id" key.
        outState.putString("group_id", mPresenter.getGroupModel().groupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        isSearching = false;
        searchFragment = null;
        pagerAdapter = null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment at pager index 1, the index refreshTabs treats as
        // the contacts tab.
        final Fragment fragment = pagerAdapter.getItem(1);

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Checked for every motion event type, not just ACTION_DOWN. A touch outside the active
        // search view's on-screen bounds clears its focus and hides the keyboard, and the event
        // still goes on to super.
        if (binding.searchView.isSearchActive()) {
            final Rect outRect = new Rect();
            binding.searchView.getGlobalVisibleRect(outRect);

            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                binding.searchView.clearFocus();
                hideSoftKeyboard(binding.searchView);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private void setupPager() {
        pagerAdapter = new InviteMembersPagerAdapter(getSupportFragmentManager(), mPresenter.getGroupModel());
        binding.viewPager.setAdapter(pagerAdapter);
        // The tabs are created from the pager adapter's pages, so they follow the adapter's order.
        binding.tabs.setupWithViewPager(binding.viewPager);
    }

    @Override
    public void setSearching(final boolean searching) {
        // Acts only on a real change, so repeated setSearching(true) calls never add a second
        // search fragment.
        if (isSearching != searching) {
            if (searching) {
                searchFragment = SearchPeopleResultsFragment.newInstance(mPresenter.getGroupModel());
                // The fragment is added to the back stack, so back removes it and triggers
                // onBackStackChanged. commitAllowingStateLoss lets the transaction go through even
                // after the state has been saved.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, searchFragment, "search")
                        .addToBackStack(null)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        .commitAllowingStateLoss();
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The stack is popped only when it has an entry. isSearching becomes false either
                // way.
                getSupportFragmentManager().popBackStack();
                searchFragment = null;
            }

            isSearching = searching;
        }
    }

    @Override
    public void showResults(final List<MemberViewModel> members,
                                  final List<ContactViewModel> contacts) {
        // Results arriving while not searching, or before the fragment exists, are dropped.
        if (isSearching && (searchFragment != null)) {
            searchFragment.showResults(members, contacts, mPresenter.getSearchText());
        }
    }

    @Override
    public void setLoading(final boolean loading) {
        // Only the search fragment shows a loading state, so the call does nothing when no search
        // is open.
        if (searchFragment != null) {
            searchFragment.setLoading(loading);
        }
    }

    @Override
    public void openContacts() {
        // Switches the pager to page 1, the contacts page.
        binding.viewPager.setCurrentItem(1);
    }

    /**
     * Refreshes the contacts tab, calls onInviteClicked on the members tab, then has the presenter
     * repeat the current search and show contacts, in that order. A null page is skipped.
     */
    public void refreshTabs() {
        final ContactsFragment contactsTab = (ContactsFragment) pagerAdapter.getItem(1);

        if (contactsTab != null) {
            contactsTab.refresh();
        }

        final InviteMembersMembersFragment membersTab = (InviteMembersMembersFragment) pagerAdapter.getItem(0);

        if (membersTab != null) {
            membersTab.onInviteClicked();
        }

        mPresenter.repeatSearch();
        mPresenter.showContacts();
    }

    /**
     * Exposes mPresenter to other classes.
     */
    public InviteContactsPresenter getPresenter() {
        return mPresenter;
    }
}
