/*
 * Fragment pager for a member's detail screen with two fixed pages, a moments fragment and a
 * groups fragment. Both are created once in the constructor from the given user and group view
 * models, and tab titles come from a string-array resource.
 */
package com.norsabex.capsure.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.MemberDetailGroupsFragment;
import com.norsabex.capsure.fragments.MemberDetailMomentsFragment;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

public class MemberDetailPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final Fragment[] fragments;
    private final String[] tabTitles;

    public MemberDetailPagerAdapter(FragmentManager fm, UserViewModel model, GroupViewModel groupViewModel) {
        super(fm);

        fragments = new Fragment[] {
                MemberDetailMomentsFragment.newInstance(model),
                MemberDetailGroupsFragment.newInstance(model, groupViewModel)
        };

        tabTitles = AppContext.getInstance().getResources().getStringArray(R.array.member_detail_tabs);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built in the constructor rather than creating a new one.
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The page count follows the title array's length, not the fragment array.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
