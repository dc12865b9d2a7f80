/*
 * Turns device contacts into invitable entries for a group and handles picking one. Contacts are
 * read from a cursor into view models inside an Observable and indexed by their email addresses.
 * They are then matched against a page of server users: matches become preselected, and contacts
 * of known users or of oneself are dropped. Selecting a matched contact invites that user as a
 * member. An unmatched contact is invited through a phone number or email, and the user is asked
 * to pick when there are several. pendingLabel carries the pick from the chooser to its completion
 * callback.
 */
package com.norsabex.capsure.presenters;

import android.app.Activity;
import android.database.Cursor;

import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.presenters.callbacks.ContactSelectionListener;
import com.norsabex.capsure.utils.ContactsUtils;
import com.norsabex.capsure.views.models.ContactViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ContactPresenter<T extends BaseView>
        extends GroupMembersPresenter<T>
        implements ContactSelectionListener {

    /**
     * Holds the last item emitted by the chooser until the chooser completes; reset to null
     * whenever a view is attached.
     */
    private CharSequence pendingLabel;

    @Override
    public void takeView(T view) {
        // Routed through attachTypedView so both entry points reset pendingLabel. attachTypedView
        // calls the parent's takeView, not this override, so there is no recursion.
        attachTypedView(view);
    }

    public void attachTypedView(T view) {
        super.takeView(view);
        pendingLabel = null;
    }

    @Override
    public void onContactSelected(final ContactViewModel viewModel) {
        // selected is set by matchUsersToContacts for contacts that belong to a server user, so
        // these are invited as members rather than by contact detail.
        if (viewModel.selected) {
            inviteMember(viewModel, group);
        } else {
            int phoneCount = viewModel.phones != null ? viewModel.phones.size() : 0;
            int emailCount = viewModel.emails != null ? viewModel.emails.size() : 0;
            int count = phoneCount + emailCount;

            // A contact with no phones and no emails does nothing here; readContacts already
            // leaves such contacts out.
            if (count > 0) {
                // phone numbers first, then e-mail addresses
                CharSequence[] choices = new CharSequence[count];
                // Example: 2 phones and 1 email give [phone0, phone1, email0]; index 2 maps to
                // emails.get(2 - 2).
                for (int i = 0; i < choices.length; i++) {
                    choices[i] = i < phoneCount ? viewModel.phones.get(i) :
                            viewModel.emails.get(i - phoneCount);
                }

                if (choices.length == 1) {
                    inviteToGroup(choices[0], viewModel.fullName, group);
                } else {
                    // onNext stores the pick and onCompleted sends the invite, so the invite uses
                    // the item emitted last; errors are only printed.
                    popupManager.chooseItem(-1, -1, choices)
                            .subscribe(this::setPendingLabel, Throwable::printStackTrace,
                                    () -> showPendingLabel(viewModel));
                }
            }
        }
    }

    private void setPendingLabel(CharSequence s) {
        pendingLabel = s;
    }

    private void showPendingLabel(ContactViewModel viewModel) {
        inviteToGroup(pendingLabel, viewModel.fullName, group);
    }

    /**
     * Maps each email address to its contact. When two contacts share an address, the later one in
     * the list wins. A null list yields an empty map.
     */
    protected HashMap<String, ContactViewModel> indexContactsByPhone(List<ContactViewModel> contacts) {
        HashMap<String, ContactViewModel> phoneMap = new HashMap<>();
        if (contacts != null) {
            for (ContactViewModel viewModel : contacts) {
                if (viewModel.emails != null) {
                    for (String email : viewModel.emails) {
                        phoneMap.put(email, viewModel);
                    }
                }
            }
        }
        return phoneMap;
    }

    protected Observable<List<ContactViewModel>> loadContacts(Activity activity, Cursor cursor) {
        // The cursor is read only when the Observable is subscribed, on the subscriber's
        // scheduler, and the whole list is emitted once.
        return Observable.create((Observable.OnSubscribe<List<ContactViewModel>>) subscriber -> {
            readContacts(cursor, activity, subscriber);
        });
    }

    private void readContacts(Cursor cursor, Activity activity, Subscriber<? super List<ContactViewModel>> subscriber) {
        List<ContactViewModel> contacts = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String id = ContactsUtils.getContactId(cursor);
                ContactViewModel viewModel = new ContactViewModel(
                        ContactsUtils.getDisplayName(cursor),
                        ContactsUtils.getPhotoThumbUri(cursor),
                        ContactsUtils.getPhoneNumbers(activity, id),
                        ContactsUtils.getEmailAddresses(activity, id),
                        accountManager, group);
                // && binds tighter than ||, so this reads as "has emails or has phones"; contacts
                // with neither are skipped.
                if (viewModel.emails != null && viewModel.emails.size() > 0
                        || viewModel.phones != null && viewModel.phones.size() > 0)
                contacts.add(viewModel);
            }

            subscriber.onNext(contacts);
            subscriber.onCompleted();
        } else {
            // A null cursor is reported as an IOException rather than as an empty list.
            subscriber.onError(new IOException("Error loading contacts"));
        }
    }

    protected List<ContactViewModel> matchUsersToContacts(PagedResponse<User> users,
                                                          HashMap<String, ContactViewModel> phoneMap,
                                                          List<ContactViewModel> availableContacts) {
        // Both the matched view models and availableContacts are changed in place, and that same
        // list is returned. A null page leaves it untouched.
        if (users != null) {
            for (User user : users.items) {
                ContactViewModel viewModel = phoneMap.get(user.email);
                if (viewModel != null) {
                    // contacts of already known users or of the current user are dropped
                    if (accountManager.getUserById(user.userId) != null
                            || accountManager.getCurrentUserName().equals(user.userId)) {
                        availableContacts.remove(viewModel);
                        continue;
                    }

                    // A matched contact takes the server user's identity, so onContactSelected
                    // later invites it as a member.
                    viewModel.selected = true;
                    viewModel.email = user.email;
                    viewModel.username = user.username;
                    viewModel.userId = user.userId;
                    viewModel.loadGroupIds(accountManager);
                }
            }
        }

        return availableContacts;
    }
}
