/*
 * Keeps the feed filter for the feed screen: a FilterViewModel whose FeedQuery holds a content
 * filter and one or more tags, changed by group selection, search text, a liked-only switch and
 * filter option taps. setUp must run first, because it creates that model and every setter writes
 * into it. Changes reach the view either through onChanged, which hands the whole model over, or
 * through selectFilterOption, which applies the model and asks the view to refresh.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FeedQuery;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.FilterView;
import com.norsabex.capsure.views.models.FilterViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.ArrayList;

public class FeedFilterPresenter extends GroupMembersPresenter {
    private static final FeedQuery.Filter DEFAULT_FILTER = FeedQuery.Filter.NO;
    private FilterViewModel filterModel;

    public FeedFilterPresenter() {
    }

    @Override
    public void takeView(Object view) {
        // The cast means any view passed here must be a FilterView; attachView then calls the
        // parent's takeView directly, so this override is not re-entered.
        attachView((FilterView) view);
    }

    @Override
    public void setUp() {
        super.setUp();

        filterModel = new FilterViewModel();
        // A fresh model is made on each setUp, so earlier tags and filters are dropped and the
        // filter restarts at NO.
        filterModel.getFeedQuery().setFilter(DEFAULT_FILTER);
    }

    public void attachView(FilterView view) {
        super.takeView(view);
        if (getGroupModel() != null) {
            String groupId = getGroupModel().groupId;
            // A selected group that the account no longer lists is cleared; setGroup(null) leaves
            // the query's tag as it was, since only a non-null group sets one.
            if (groupId != null && accountManager.findGroup(groupId) == null)
                setGroup(null);
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
    }

    @Override
    public void setGroup(GroupViewModel model) {
        super.setGroup(model);
        if (model != null)
            filterModel.getFeedQuery().setSingleTag(model.groupId);
    }

    public void setSearchText(String value) {
        filterModel.getFeedQuery().setSingleTag(value);
        // Searching for exactly the current user's name also switches the empty-state text to the
        // my-moments message.
        if (accountManager.getCurrentUserName().equals(value))
            filterModel.setQuery(((FilterView) mView).getResources().getString(R.string.my_moments_no_data));
    }

    public void setLikedOnly(boolean likedOnly) {
        FeedQuery.Filter filter = likedOnly ? FeedQuery.Filter.IMPORTANT_MOMENTS : FeedQuery.Filter.NO;
        filterModel.getFeedQuery().setFilter(filter);
        // With liked-only on, the query spans every known user id plus the current user's name;
        // turning it off only resets the filter to NO and keeps the existing tags.
        if (likedOnly) {
            ArrayList<String> ids = new ArrayList<>();
            for (User user : accountManager.getUsers()) {
                ids.add(user.userId);
            }
            // my moments
            ids.add(accountManager.getCurrentUserName());
            filterModel.getFeedQuery().setTags(ids);
            filterModel.setQuery(((FilterView) mView).getResources().getString(R.string.my_moments_liked_only_no_data));
        }
    }

    public void onChanged() {
        if (mView == null)
            return;
        ((FilterView) mView).setFilterModel(filterModel);

    }

    public FilterViewModel getFilterModel() {
        return filterModel;
    }

    public void selectFilterOption(final FilterViewModel.FilterOption option) {
        FilterViewModel model = getFilterModel();
        FeedQuery query = model.getFeedQuery();
        // PHOTO, VIDEO and UNPUBLISHED act as toggles: picking PHOTO while PHOTO is set goes back
        // to DEFAULT_FILTER (NO), and picking it from any other filter selects it; ALL_MOMENTS
        // always sets NO.
        switch (option) {
            case ALL_MOMENTS:
                query.setFilter(FeedQuery.Filter.NO);
                break;
            case PHOTO_MOMENTS:
                query.setFilter(query.getFilter() != FeedQuery.Filter.PHOTO_MOMENTS ? FeedQuery.Filter.PHOTO_MOMENTS : DEFAULT_FILTER);
                break;
            case VIDEO_MOMENTS:
                query.setFilter(query.getFilter() != FeedQuery.Filter.VIDEO_MOMENTS ? FeedQuery.Filter.VIDEO_MOMENTS : DEFAULT_FILTER);
                break;
            case UNPUBLISHED_MOMENTS:
                query.setFilter(query.getFilter() != FeedQuery.Filter.UNPUBLISHED_MOMENTS ? FeedQuery.Filter.UNPUBLISHED_MOMENTS : DEFAULT_FILTER);
                break;
        }
        // The model is applied before the view refreshes, and the view is used without a null
        // check, so this needs an attached view.
        model.applyFilter();
        ((FilterView) mView).refreshFilter();
    }

    public boolean isMyMomentsFilter() {
        // True only when the joined tag string equals the current user's name, as after
        // setSearchText with that name.
        return accountManager.getCurrentUserName().equals(filterModel.getFeedQuery().getTagsJoined());
    }
}
