/*
 * Finds people to invite to a group. Typed text is debounced, a leading '#' is stripped, and then
 * two queries run side by side: server users, minus group members and the current user, and device
 * contacts matched to users by phone. Each result is kept in members or contacts, and refreshViews
 * shows both whenever either one arrives. The server query uses the inherited subscription and
 * error handling. The contacts query has its own subscription and error path, so each can be
 * cancelled on its own.
 */
package com.norsabex.capsure.presenters;

import android.app.Activity;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.presenters.views.InviteView;
import com.norsabex.capsure.utils.CollectionUtils;
import com.norsabex.capsure.utils.ContactsUtils;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class InviteContactsPresenter extends ContactPresenter {
    private List<MemberViewModel> members;
    private List<ContactViewModel> contacts;

    /**
     * Feeds every search call into the debounced pipeline set up in setUp.
     */
    private PublishSubject<String> searchSubject;
    private String searchText;
    private Subscription contactsSubscription;

    @Override
    public void attachTypedView(BaseView view) {
        attachContactsView((InviteView) view);
    }

    @Override
    public void takeView(Object view) {
        attachContactsView((InviteView) view);
    }

    @Override
    public void setUp() {
        super.setUp();
        members = new ArrayList<>();
        contacts = new ArrayList();
        searchSubject = PublishSubject.create();
        // Search input is debounced before a query is run.
        searchSubject.asObservable()
                .subscribeOn((this).dataService.getMainScheduler())
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn((this).dataService.getMainScheduler())
                .subscribe(this::onSearchChanged, (this)
                        ::handleThrowable);
    }

    public void attachContactsView(InviteView view) {
        super.attachTypedView(view);
        // Re-runs a stored query of two or more characters when a view attaches. Otherwise it only
        // turns off the loading state.
        if (searchText != null && searchText.length() >= 2) {
            loadResults(searchText);
        } else {
            ((InviteView) mView).setLoading(false);
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Dropping the text means a later view starts with no search.
        searchText = null;
        unsubscribeContacts();
        destroy();
    }

    private void unsubscribeContacts() {
        if (contactsSubscription != null) {
            if (!contactsSubscription.isUnsubscribed()) {
                contactsSubscription.unsubscribe();
            }
            contactsSubscription = null;
        }
    }

    public void search(String text) {
        searchSubject.onNext(text);
    }

    // Queries shorter than two characters clear the search; a leading '#' is ignored.
    private void onSearchChanged(String query) {
        if (mView == null) {
            return;
        }
        // The length check runs before the '#' is stripped. "a" becomes null and, when nothing was
        // being searched, returns without changing the view. "#a" passes the check and is searched
        // as "a".
        if (query != null && query.length() < 2) {
            query = null;
            if (searchText == null) {
                return;
            }
        }
        if (query != null && query.startsWith("#")) {
            query = query.substring("#".length());
        }
        searchText = query;
        if (searchText != null) {
            ((InviteView) mView).setSearching(true);
            loadResults(searchText);
        } else {
            ((InviteView) mView).setSearching(false);
            // A cleared search empties both lists and shows nothing.
            members.clear();
            contacts.clear();
            refreshViews();
        }
    }

    public void inviteByLink() {
        if (mView == null) {
            return;
        }
        inviteToGroup(null, null, group);
    }

    /**
     * Sends the stored text back through the subject, so it is debounced again.
     */
    public void repeatSearch() {
        search(searchText);
    }

    private void loadResults(String query) {
        if (mView == null) {
            return;
        }
        // Cancels both earlier requests before starting new ones, so older results cannot replace
        // newer ones.
        clearSubscription();
        unsubscribeContacts();
        ((InviteView) mView).setLoading(true);
        // excludeGroupMembers runs on the main scheduler, since map comes after observeOn.
        subscription = (this)
                .dataService.searchUsers(query)
                .observeOn((this)
                        .dataService.getMainScheduler())
                .map(this::excludeGroupMembers)
                .subscribe(this::onMembersLoaded, (this)
                        ::handleThrowable);
        contactsSubscription = fetchContacts(query)
                .observeOn((this)
                        .dataService.getMainScheduler())
                .subscribe(this::onContactsLoaded, this::onContactsError);
    }

    /**
     * Hands isGroupMember to CollectionUtils.extractMatching over result.items and returns the
     * same response object.
     */
    private PagedResponse<User> excludeGroupMembers(PagedResponse<User> result) {
        CollectionUtils.extractMatching(result.items, this::isGroupMember);
        return result;
    }

    private boolean isGroupMember(User u) {
        return group.hasMember(u.userId);
    }

    /**
     * cancelRequests dismisses the progress popup and clears the finished server request. This
     * method is synchronized with onContactsLoaded, since both replace a list that refreshViews
     * reads.
     */
    synchronized private void onMembersLoaded(PagedResponse<User> result) {
        cancelRequests();
        members = toMemberViewModels(result.items);
        refreshViews();
    }

    synchronized private void onContactsLoaded(List<ContactViewModel> contacts) {
        contactsSubscription = null;
        this.contacts = contacts;
        refreshViews();
    }

    private void refreshViews() {
        if (mView != null) {
            ((InviteView) mView).showResults(members, contacts);
        }
    }

    /**
     * Without contacts permission it returns an empty list, so a search still shows server users.
     * Otherwise the contacts query and phone matching run on the computation scheduler.
     */
    private Observable<List<ContactViewModel>> fetchContacts(String query) {
        Activity activity = ((InviteView) mView).getHostActivity();
        if (!((InviteView) mView).hasPermissions(PermissionsSet.CONTACTS)) {
            return Observable.just(new ArrayList<>());
        }
        return loadContacts(activity, ContactsUtils.queryContactsFiltered(activity, query))
                .flatMap(contacts -> matchPhoneContacts((List<ContactViewModel>) contacts))
                .subscribeOn(Schedulers.computation())
        ;
    }

    /**
     * Builds a map from phone number to contact and asks the server for users by those phone keys
     * on the I/O scheduler. matchUsersToContacts then pairs the returned users with contacts.
     */
    private Observable matchPhoneContacts(List<ContactViewModel> contacts) {
        HashMap<String, ContactViewModel> phones = indexContactsByPhone(contacts);
        return (this)
                .dataService.getUsersByIds(phones.keySet()).map(
                        result -> matchUsers(phones, contacts, result)).
                        subscribeOn((this).dataService.getIoScheduler());
    }

    private List matchUsers(HashMap phones, List contacts, PagedResponse<User> result) {
        return matchUsersToContacts(result, phones, contacts);
    }

    /**
     * A contacts failure is always logged and shown as a toast, then loading is turned off. The
     * members list is left as it was.
     */
    private void onContactsError(Throwable e) {
        logError(e);
        String errorMessage = e.getMessage();
        if (errorMessage != null && errorMessage.length() > 0) {
            popupManager.showToast(e.getMessage());
        } else {
            popupManager.showToastResource(R.string.message_error_unknown);
        }
        contactsSubscription = null;
        ((InviteView) mView).setLoading(false);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    /**
     * Adds turning off the loading state to the inherited error handling when a view is attached.
     */
    @Override
    protected void handleThrowable(Throwable e) {
        super.handleThrowable(e);
        if (mView != null) {
            ((InviteView) mView).setLoading(false);
        }
    }

    // The current user is left out of the results.
    private List<MemberViewModel> toMemberViewModels(List<User> users) {
        List<MemberViewModel> items = new ArrayList<>();
        for (User user : users) {
            // Skips the entry whose userId equals the current user name from accountManager.
            if (accountManager.getCurrentUserName().equals(user.userId)) {
                continue;
            }
            items.add(new MemberViewModel(user, accountManager, group));
        }
        return items;
    }

    public void showContacts() {
        ((InviteView) mView).openContacts();
    }

    public String getSearchText() {
        return searchText;
    }

}
