/*
 * Shows a moment feed for a single group through MomentsFilterPresenter. The group travels in the
 * arguments bundle as a Serializable and is given to the presenter in onCreate. loadGroup can
 * switch the group later. The feed's recycler view is attached as in FeedFragment, except that
 * control-shy navigation is turned off.
 */
package com.norsabex.capsure.fragments;

import android.os.Bundle;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.presenters.MomentsFilterPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.widgets.feed.FeedRecyclerView;

@UsesPresenter(MomentsFilterPresenter.class)
public class SinglePageFeedFragment extends FeedFragment<MomentsFilterPresenter> {

    public static SinglePageFeedFragment newInstance(GroupViewModel group) {
        SinglePageFeedFragment instance = new SinglePageFeedFragment();

        Bundle args = new Bundle();

        args.putSerializable("group", group);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GroupViewModel groupVM = null;

        Bundle args = getArguments();

        // With no arguments the presenter is given a null group.
        if (args != null) {
            groupVM = (GroupViewModel) args.getSerializable("group");
        }

        mPresenter.setGroup(groupVM);
    }

    @Override
    protected void attachRecyclerView(FeedRecyclerView view, MomentFeedPresenter presenter,
            FeedGroupViewModel groupModel) {
        super.attachRecyclerView(view, presenter, groupModel);
        // This runs after the superclass has attached the view, so it overrides whatever setting
        // that step applied.
        view.setControlShyNavigation(false);
    }

    public void loadGroup(GroupViewModel group) {
        mPresenter.setGroup(group);
    }
}
