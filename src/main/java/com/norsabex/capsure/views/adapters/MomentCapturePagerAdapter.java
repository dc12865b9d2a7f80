/*
 * Fragment pager for capturing a moment: a library page followed by camera overlay pages, with tab
 * titles from a string-array resource. Viewer mode builds two pages and otherwise there are three.
 */
package com.norsabex.capsure.views.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.CameraOverlayFragment;
import com.norsabex.capsure.fragments.LibraryFragment;
import com.norsabex.capsure.utils.AppContext;

public class MomentCapturePagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private final Fragment[] fragments;
    private final String[] tabTitles;

    public MomentCapturePagerAdapter(FragmentManager fm, boolean isViewer, boolean disableCamera) {
        super(fm);
        // Viewer mode passes true to the library page in place of disableCamera and leaves out the
        // third page.
        if (isViewer) {
            fragments = new Fragment[]{
                LibraryFragment.newInstance(true),
                new CameraOverlayFragment()
            };
        }
        else {
            fragments = new Fragment[]{
                LibraryFragment.newInstance(disableCamera),
                new CameraOverlayFragment(),
                new CameraOverlayFragment()
            };
        }

        tabTitles = AppContext.getInstance().getResources().getStringArray(R.array.moment_capture_tabs);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The count follows the fragments built here: 2 in viewer mode, 3 otherwise.
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
