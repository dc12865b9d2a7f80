package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import android.databinding.ObservableField;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.dialog.CompareTimelinesDialogFragment;
import com.norsabex.capsure.managers.FeedQuery;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.ConfirmView;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.views.models.CompareOptionViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.FilterViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Timeline comparison feed; the feed query's tags decide whose moments are shown, and friend
 * selections also add the current user.
 */
public class CompareTimelinesPresenter extends MomentFeedPresenter<ConfirmView> {

    private static final FeedQuery.Filter DEFAULT_FILTER = FeedQuery.Filter.NO;
    public ObservableField<String> selectedLabel = new ObservableField<>();

    // Cache
    private List<CompareOptionViewModel> compareOptions;
    private FilterViewModel filterModel;

    @Override
    public void setUp() {
        super.setUp();

        // Default filter
        filterModel = new FilterViewModel();
        filterModel.getFeedQuery().setSort(FeedQuery.Sort.TIMELINE);
        filterModel.getFeedQuery().setFilter(DEFAULT_FILTER);
    }

    @Override
    public void setGroup(GroupViewModel selectedGroup) {
        super.setGroup(selectedGroup);
        // Update filter
        if (selectedGroup != null) {
            // A selected group filters by its id alone; with no group, the tags are every friend
            // plus the current user.
            filterModel.getFeedQuery().setSingleTag(selectedGroup.groupId);
        } else {
            ArrayList<String> tags = new ArrayList<>();
            for (User friend : accountManager.getUsers()) {
                tags.add(friend.userId);
            }
            // Include self
            tags.add(accountManager.getCurrentUserName());
            filterModel.getFeedQuery().setTags(tags);
        }
        selectedLabel.set(getGroupModel().name.get());
    }

    /**
     * Selects a user from the top list
     *
     * @param userId user id of user to select
     */
    public void onUserSelected(String userId) {
        // A null id leaves the filter and label unchanged. The label changes only if the user is
        // known locally.
        if (userId != null) {
            // Update filter
            ArrayList<String> tags = new ArrayList<>();
            tags.add(userId);
            // Include self
            tags.add(accountManager.getCurrentUserName());
            filterModel.getFeedQuery().setTags(tags);
            User user = accountManager.getUserById(userId);
            if (user != null) {
                selectedLabel.set(user.name);
            }
            ((ConfirmView) mView).onFilterChanged();
        }
    }

    public void loadCompareOptions() {
        // Load list of people with whom compare
        compareOptions = new ArrayList<>();

        // Eva's id comes from resources and is compared as a string against friend ids.
        String eva = ((BaseView) mView).getResources().getString(R.string.eva_user_id);

        // Only render options for group members if a specific group is selected
        List<String> groupMemberIds = null;
        // A null member list means no group is selected, so every friend becomes an option, Eva
        // included.
        if (getGroupModel().groupId != null) {
            groupMemberIds = getGroupModel().getGroup().memberIds;
        }

        // With a group selected, Eva is left out, so the move-to-front loop below only has an
        // effect without a group.
        for (User user : accountManager.getUsers()) {
            // Only include users who belong to the selected group
            if (groupMemberIds == null ||
                    (groupMemberIds.contains(user.userId) && !eva.equals(user.userId))) {
                compareOptions.add(new CompareOptionViewModel(user, accountManager));
            }
        }
        // Put Eva first
        for (int i = 0; i < compareOptions.size(); i++) {
            // Only the first match is moved; the rest of the order is kept.
            if (eva.equals(compareOptions.get(i).userId)) {
                CompareOptionViewModel viewModel = compareOptions.remove(i);
                compareOptions.add(0, viewModel);
                break;
            }
        }
    }

    @Override
    protected List<FeedItemViewModel> toFeedItems(List<Moment> moments) {
        List<FeedItemViewModel> items = super.toFeedItems(moments);
        // Assign dates
        assignDateHeaders(items);
        return items;
    }

    /**
     * Shows the cached options; loadCompareOptions must have run first or the dialog gets null.
     */
    public void showCompareOptions() {
        if (mView == null) {
            return;
        }

        // Show popup
        popupManager.showFragment(((BaseView) mView).getHostActivity(), CompareTimelinesDialogFragment.newInstance(compareOptions));
    }

    public void applyCompareSelection() {
        // Collect items that are currently selected
        ArrayList<String> selectedFriendIds = new ArrayList<>();
        // By default, all are assumed to be selected
        boolean all = true;
        // compareOptions must be built by loadCompareOptions before this; an empty list leaves
        // all true.
        for (CompareOptionViewModel model : compareOptions) {
            if (model.enabled.get()) {
                selectedFriendIds.add(model.userId);
            } else {
                all = false;
            }
        }
        // All enabled with a group selected sets the tags to null rather than listing members, and
        // the current user is not added below. All enabled without a group keeps the explicit
        // friend list.
        if (all && getGroupModel().groupId != null) {
            // If selecting all and group is selected, group is implicitly selected
            selectedFriendIds = null;
        }

        if (all) {
            selectedLabel.set(getGroupModel().name.get());
        } else {
            // For example, three selected friends give the first friend's name followed by the
            // "more" text with count 2.
            selectedLabel.set(buildSelectionLabel(selectedFriendIds));
        }

        // Apply filter
        if (selectedFriendIds != null) {
            // Always include current user
            selectedFriendIds.add(accountManager.getCurrentUserName());
        }

        filterModel.getFeedQuery().setTags(selectedFriendIds);

        loadFeed();
    }

    private String buildSelectionLabel(ArrayList<String> friendIds) {
        if (friendIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(accountManager.getUserById(friendIds.get(0)).name);
            if (friendIds.size() > 1) {
                builder.append(" ").append(
                        ((BaseView) mView).getResources().getString(R.string.timeline_compare_more, friendIds.size() - 1));
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Assigns section headers to each item. All moments whose dates match up to the
     * granularity of their date type are assigned to the same section.
     *
     * @param items the feed items
     */
    private void assignDateHeaders(List<FeedItemViewModel> items) {
        // Items whose keys match share one itemId and sectionName, so the itemId acts as a section
        // id rather than a unique item id.
        int year = 0, month = 0, day = 0;
        boolean first = true;
        String sectionName = null;
        int sectionId = 0;
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        if (items.size() > 0) {
            cal.setTime(items.get(0).getMoment().date);
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
            sectionId = toDayKey(year, month, day);
            sectionName = DateUtils.formatByType(cal.getTime(), items.get(0).getMoment().getDateType());
        }
        for (FeedItemViewModel item : items) {
            Moment itemMoment = item.getMoment();
            cal.setTime(itemMoment.date);
            int entriesYear = cal.get(Calendar.YEAR);
            int entriesMonth = cal.get(Calendar.MONTH);
            int entriesDay = cal.get(Calendar.DAY_OF_MONTH);
            // The fall-through is deliberate: YEAR zeroes both month and day, YEAR_MONTH only the
            // day. A YEAR moment and a dated moment in the same year therefore land in different
            // sections.
            switch (itemMoment.getDateType()) {
                case YEAR:
                    entriesMonth = 0;
                case YEAR_MONTH:
                    entriesDay = 0;
            }
            // first forces a header on the first item even when its fields equal the pre-seeded
            // values.
            if (entriesYear != year || entriesMonth != month || entriesDay != day || first) {
                year = entriesYear;
                month = entriesMonth;
                day = entriesDay;
                sectionId = toDayKey(year, month, day);
                // The name is formatted from the full date by the item's own date type.
                sectionName = DateUtils.formatByType(cal.getTime(), itemMoment.getDateType());
            }
            item.itemId = sectionId;
            item.sectionName = sectionName;

            first = false;
        }
    }

    // Combines a date into a single sortable key (year, month and day as decimal digits)
    private int toDayKey(int year, int month, int date) {
        // Calendar months are 0-based, so 5 March 2019 gives 20190205 and a YEAR moment in 2019
        // gives 20190000. Month and day stay below 100, so no two dates share a key.
        return date + month * 100 + year * 10000;
    }

    @Override
    public FilterViewModel getFilterModel() {
        return filterModel;
    }
}
