/*
 * Pages between two invite tabs, a members fragment and a contacts fragment. Both are created for
 * the same group when the adapter is built, and the tab titles come from a string-array resource.
 */
package com.norsabex.capsure.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.ContactsFragment;
import com.norsabex.capsure.fragments.InviteMembersMembersFragment;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.views.models.GroupViewModel;

public class InviteMembersPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles;

    public InviteMembersPagerAdapter(FragmentManager supportFragmentManager, GroupViewModel group) {
        super(supportFragmentManager);
        fragments = new Fragment[] {
                InviteMembersMembersFragment
                .newInstance(group),
                ContactsFragment
                .newInstance(group) };
        titles = AppContext.getInstance().getResources()
                .getStringArray(R.array.invite_members_tabs);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The count comes from the title array, so that array must have at most two entries, or
        // getItem indexes past the fragments.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
