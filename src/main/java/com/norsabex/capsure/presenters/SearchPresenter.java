/*
 * Searches moments, people, places or tags and hands the results to a MembersFeedView. Typed text
 * enters querySubject, is debounced for 500 ms and reaches applyQuery, which normalizes it and
 * calls fetchResults. fetchResults cancels any running request and starts the dataService search
 * matching searchOption. Each loaded callback caches its results in its own field and shows them
 * only if searchOption still matches; place and tag results are first grouped by clusterBy. setUp
 * must run before onQueryChanged, since it creates querySubject.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.managers.FeedQuery;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.MembersFeedView;
import com.norsabex.capsure.views.models.FeedHeaderViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.subjects.PublishSubject;

public class SearchPresenter extends FeedPresenter<MembersFeedView> {

    public enum SearchOption {
        MOMENTS, PEOPLE, PLACES, TAGS
    }

    /**
     * Gives the names of every cluster an item belongs to; an empty array leaves the item out of
     * all clusters.
     */
    private interface ClusterNameProvider {
        String[] getClusterNames(FeedItemViewModel model);
    }

    /**
     * When set through applyQuery, any leading "#" is already stripped. Null means there is no
     * query.
     */
    private String query;

    private SearchOption searchOption;

    private PublishSubject<String> querySubject;

    private List<MemberViewModel> peopleResults;

    private List<FeedHeaderViewModel> placeClusters;

    private List<FeedHeaderViewModel> tagClusters;

    @Override
    public void setUp() {
        super.setUp();
        searchOption = SearchOption.MOMENTS;
        querySubject = PublishSubject.create();
        // Debounce passes on only the last value after 500 ms of silence, so typing "c", "ca",
        // "cat" quickly yields a single applyQuery("cat").
        querySubject.asObservable()
                .subscribeOn(dataService.getMainScheduler())
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::applyQuery, this::handleThrowable);
    }

    @Override
    public void takeView(MembersFeedView view) {
        reattachView(view);
    }

    public void reattachView(MembersFeedView view) {
        super.takeView(view);
        // Reattaching refetches the current query for the active option, using the same
        // two-character minimum as applyQuery.
        if (query != null && query.length() >= 2) {
            fetchResults(query);
        }
    }

    /**
     * Unlike applyQuery, this takes the query as given, without the length rule or "#" stripping.
     */
    public void search(String query, SearchOption searchOption) {
        this.query = query;
        this.searchOption = searchOption;
        if (this.query != null) {
            fetchResults(this.query);
            mView.showEmptyState(false);
        }
    }

    private void clearResults() {
        feedItems = null;
        peopleResults = null;
        placeClusters = null;
        tagClusters = null;
    }

    public void onQueryChanged(String query) {
        querySubject.onNext(query);
    }

    private void applyQuery(String query) {
        if (mView == null) {
            return;
        }
        // Cached results are dropped even when the method returns early below.
        clearResults();
        // Queries shorter than two characters count as no query
        if (query != null && query.length() < 2) {
            // For example, "a" becomes null. If there was already no query nothing else changes;
            // otherwise the previous query is cleared and the empty state is shown.
            query = null;
            if (this.query == null) {
                return;
            }
        }
        if (query != null && query.startsWith("#")) {
            // Length is checked before stripping, so "#c" passes the check and searches for "c".
            query = query.substring("#".length());
        }
        this.query = query;
        if (query != null) {
            fetchResults(this.query);
            mView.showEmptyState(false);
        } else {
            clearSubscription();
            mView.showEmptyState(true);
        }
    }

    private void fetchResults(String query) {
        if (mView == null) {
            return;
        }
        // Only one request runs at a time: starting a search unsubscribes the previous one,
        // whatever its option.
        clearSubscription();
        switch (searchOption) {
            case MOMENTS:
                subscription = dataService.searchMoments(query, FeedQuery.SearchType.GENERAL)
                        .observeOn(dataService.getMainScheduler())
                        .subscribe(this::onMomentsLoaded, this::handleThrowable);
                break;
            case PEOPLE:
                subscription = dataService.searchUsers(query)
                        .observeOn(dataService.getMainScheduler())
                        .subscribe(this::onPeopleLoaded, this::handleThrowable);
                break;
            case PLACES:
                subscription = dataService.searchMoments(query, FeedQuery.SearchType.LOCATION)
                        .observeOn(dataService.getMainScheduler())
                        .subscribe(this::onPlacesLoaded, this::handleThrowable);
                break;
            case TAGS:
                subscription = dataService.searchMoments(query, FeedQuery.SearchType.TAG)
                        .observeOn(dataService.getMainScheduler())
                        .subscribe(this::onTagsLoaded, this::handleThrowable);
                break;
        }
    }

    private void onMomentsLoaded(PagedResponse<Moment> response) {
        // Results are cached even if the user switched options in the meantime; they are displayed
        // only while MOMENTS is still selected.
        feedItems = toFeedItems(response.items);
        if (mView != null && searchOption == SearchOption.MOMENTS) {
            mView.showMoments(feedItems);
        }
        clearSubscription();
    }

    private void onPlacesLoaded(PagedResponse<Moment> response) {
        placeClusters = clusterBy(toFeedItems(response.items), SearchPresenter::getPlaceName);
        if (mView != null && searchOption == SearchOption.PLACES) {
            mView.showClusters(placeClusters);
        }
        clearSubscription();
    }

    private static String[] getPlaceName(FeedItemViewModel model) {
        // Each moment falls into exactly one place cluster, named by its location value.
        return new String[] { model.location.get() };
    }

    private void onTagsLoaded(PagedResponse<Moment> response) {
        tagClusters = clusterBy(toFeedItems(response.items), this::getTagNames);
        if (mView != null && searchOption == SearchOption.TAGS) {
            mView.showClusters(tagClusters);
        }
        clearSubscription();
    }

    private String[] getTagNames(FeedItemViewModel model) {
        // Copies the tags, so removing entries leaves the moment's own list unchanged.
        List<String> rawTags = new ArrayList<>(model.getMoment().tags);
        // Keep only the tags that contain the query.
        for (int i = 0; i < rawTags.size(); i++) {
            String tag = rawTags.get(i);
            // Matching is a case-insensitive substring test, and when query is null every tag is
            // removed. Example: tags [Cat, dog, cats] with query "cat" keep [Cat, cats].
            if (query == null || !tag.toLowerCase().contains(query.toLowerCase())) {
                rawTags.remove(i);
                // Steps back so the element that shifted into index i is checked next.
                i -= 1;
            }
        }
        // Return the list as array
        return rawTags.toArray(new String[rawTags.size()]);
    }

    private List<FeedItemViewModel> toFeedItems(List<Moment> moments) {
        List<FeedItemViewModel> items = new ArrayList<>();
        for (Moment moment : moments) {
            items.add(new FeedItemViewModel(moment, accountManager));
        }
        return items;
    }

    public List<FeedHeaderViewModel> clusterBy(List<FeedItemViewModel> items, ClusterNameProvider provider) {
        // LinkedHashMap keeps clusters in the order their names first appear, and an item joins
        // one cluster per name it returns. Example: A tagged [cat, cats] and B tagged [cat] give
        // cat:[A, B] followed by cats:[A].
        LinkedHashMap<String, List<FeedItemViewModel>> itemsMap = new LinkedHashMap<>();
        for (FeedItemViewModel item : items) {
            String[] names = provider.getClusterNames(item);
            for (String name : names) {
                List<FeedItemViewModel> clusterItems = itemsMap.get(name);
                if (clusterItems == null) {
                    clusterItems = new ArrayList<>();
                    itemsMap.put(name, clusterItems);
                }
                clusterItems.add(item);
            }
        }
        List<FeedHeaderViewModel> clusters = new ArrayList<>();
        for (String clusterName : itemsMap.keySet()) {
            clusters.add(new FeedHeaderViewModel(clusterName, itemsMap.get(clusterName)));
        }
        return clusters;
    }

    private void onPeopleLoaded(PagedResponse<User> response) {
        peopleResults = toMemberViewModels(response.items);
        if (mView != null && searchOption == SearchOption.PEOPLE) {
            mView.showPeople(peopleResults);
        }
        clearSubscription();
    }

    private List<MemberViewModel> toMemberViewModels(List<User> users) {
        List<MemberViewModel> results = new ArrayList<>();
        for (User user : users) {
            // The signed-in user is left out by matching userId against the current user name.
            if (accountManager.getCurrentUserName().equals(user.userId)) {
                continue; // Avoid the current user
            }
            MemberViewModel member = new MemberViewModel(user, accountManager, null);
            results.add(member);
        }
        return results;
    }

    public void setSearchOption(SearchOption searchOption) {
        this.searchOption = searchOption;
        // Switching options refetches for the new option rather than reusing results cached for
        // it.
        if (query != null && query.length() >= 2) {
            fetchResults(query);
        }
    }

    public void openCluster(FeedHeaderViewModel cluster) {
        if (mView == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // The cluster's items and title go to the detail screen as the moments_list and
        // moments_cluster parameters, keeping the current activity.
        params.put("moments_list", cluster.items);
        params.put("moments_cluster", cluster.title);
        flowManager.startScreenKeepingActivity(((BaseView) mView).getHostActivity(), FlowManager.Screen.SEARCH_CLUSTER_DETAIL, params);
    }

    /**
     * Returns the stored query, which is null when there is none.
     */
    public String onChanged() {
        return query;
    }

    public SearchOption getSearchOption() {
        return searchOption;
    }

}
