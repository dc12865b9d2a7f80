/*
 * Lists the device's contacts, matched against app users, and lets the user invite them to the
 * group. A load needs a view; when the view is missing, the request or its result is parked in
 * pendingLoad or pendingContacts, and attachContactsView resumes it. Contacts are queried, indexed
 * through indexContactsByPhone, matched against users fetched by the index keys, and shown; if
 * matching fails, the unmatched contacts are shown instead. selectAllToggle and canInvite are
 * bound fields kept equal by a callback registered in setUp, and the two toggle getters expose
 * them to the view.
 */
package com.norsabex.capsure.presenters;

import android.app.Activity;
import android.databinding.Observable;
import android.databinding.ObservableField;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.presenters.views.ContactsPickerView;
import com.norsabex.capsure.presenters.callbacks.MemberActionListener;
import com.norsabex.capsure.presenters.callbacks.PrivacyToggleListener;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.ContactsUtils;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Shows the device's contacts.
 */

public class ContactsPresenter extends ContactPresenter<ContactsPickerView> implements PrivacyToggleListener, MemberActionListener {

  /* Presenter Properties */

  public final ObservableField<Boolean> contactsAllowed = new ObservableField<>(true);
  /**
   * Copied into canInvite by the callback added in setUp; onToggleChanged flips it.
   */
  public final ObservableField<Boolean> selectAllToggle = new ObservableField<>(false);
  public final ObservableField<Boolean> canInvite = new ObservableField<>(false);

  /* Presenter Data */

  private List<ContactViewModel> pendingContacts;
  /**
   * Set when a load is requested with no view attached, so the next attach starts it.
   */
  private boolean pendingLoad;
  /**
   * True when the view was created without the contacts permission; a later attach that finds the
   * permission granted then triggers the load. A finished load resets it.
   */
  private boolean needsPermission;
  private Subscription loadSubscription;
  /**
   * The member just invited; onGroupRemoved puts its name in the confirmation alert and then
   * clears it.
   */
  private MemberViewModel pendingInvite;

  @Override
  public void attachTypedView(ContactsPickerView view) {
    attachContactsView(view);
  }

  @Override
  public void takeView(ContactsPickerView view) {
    attachContactsView(view);
  }

  @Override
  public void setUp() {
    super.setUp();
    // Any change to selectAllToggle, including those from clearSelection and onToggleChanged,
    // recomputes canInvite.
    selectAllToggle.addOnPropertyChangedCallback(
      new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
          refreshSelectAll();
        }
      });
  }

  public void attachContactsView(ContactsPickerView view) {
    super.attachTypedView(view);
    // Checked in order: parked results come before a parked load, which comes before a load after
    // the permission appeared. The cached list is released once shown.
    if (pendingContacts != null) {
      mView.showContacts(pendingContacts);
      pendingContacts = null;
    } else if (pendingLoad) {
      pendingLoad = false;
      loadContacts();
    } else if (needsPermission && ((BaseView) mView).hasPermissions(PermissionsSet.CONTACTS)) {
      loadContacts();
    }
  }

  @Override
  public void onViewCreated() {
    super.onViewCreated();
    mView.setPermissionGrantedListener(this::onContactsPermissionGranted);
    mView.setPermissionPrompt(true);
    // Recorded at creation so attachContactsView can tell that the permission arrived later.
    needsPermission = !((BaseView) mView).hasPermissions(PermissionsSet.CONTACTS);
    refreshSelectAll();
    pendingInvite = null;
  }

  private void onContactsPermissionGranted() {
    // The load itself is left to attachContactsView, which sees needsPermission and the granted
    // permission on the next attach; contactsAllowed follows the prompt's visibility.
    needsPermission = true;
    mView.setPermissionPrompt(true);
    contactsAllowed.set(mView.isPermissionPromptVisible());
  }

  @Override
  public void onViewDestroyed() {
    super.onViewDestroyed();
    destroy();
    pendingInvite = null;
    // Unsubscribes any contact load in progress and hides the loading indicator.
    stopLoading();
  }

  /* Member Options */

  @Override
  public String getMemberActionLabel(MemberViewModel user) {
    return AppContext.getInstance().getResources().getString(R.string.group_members_invite);
  }

  @Override
  public void onMemberClicked(MemberViewModel user) {
    pendingInvite = user;
    // RESULT_OK on the host activity tells the screen that started it that an invite was made.
    inviteMember(user, group);
    ((BaseView) mView).getHostActivity().setResult(Activity.RESULT_OK);
  }

  @Override
  protected void onGroupRemoved() {
    super.onGroupRemoved();
    // The alert is shown only after an invite from this screen, and add_members_ack_message is
    // formatted with the invited member's full name.
    if (pendingInvite != null) {
      String ack = String.format(
        ((BaseView) mView).getResources().getString(R.string.add_members_ack_message), pendingInvite.fullName);
      popupManager.showAlert(
        ((BaseView) mView).getResources().getString(R.string.add_members_ack_title),
        ack);
      pendingInvite = null;
    }
  }

  /* Actions */

  @Override
  public void onMemberAction(MemberViewModel user) {
    onUserSelected((UserViewModel) user);
  }

  public void requestContacts() {
    if (mView == null) {return;}
    // While contactsAllowed is true, the permission is requested with loadContacts as the grant
    // callback; otherwise the user is sent to the app settings.
    if (contactsAllowed.get()) {
      ((BaseView) mView).requestPermissions(PermissionsSet.CONTACTS, this::loadContacts);
    } else {
      flowManager.openAppSettings(((BaseView) mView).getHostActivity());
    }
  }

  private void loadContacts() {
    if (mView != null) {
      mView.setPermissionPrompt(false);
      mView.setLoading(true);
      Activity activity = ((BaseView) mView).getHostActivity();
      // The contacts query is evaluated as an argument on the calling thread. subscribeOn moves
      // only the work of the returned observable to the computation scheduler, and results come
      // back on the main scheduler.
      loadSubscription = loadContacts(activity, ContactsUtils.queryContacts(activity))
        .subscribeOn(Schedulers.computation())
        .observeOn(dataService.getMainScheduler())
        .subscribe(this::matchContacts, this::handleThrowable, this::stopLoading);
    } else {
      // Deferred until attachContactsView sees the flag.
      pendingLoad = true;
    }
  }

  private void matchContacts(List contacts) {
    // The index keys become the ids for getUsersByIds. findMatches runs inside map, before
    // observeOn, so it executes on the thread the service emits on.
    HashMap<String, ContactViewModel> indexOfContacts = indexContactsByPhone(contacts);
    dataService.getUsersByIds(indexOfContacts.keySet())
      .map(users -> findMatches(indexOfContacts, contacts, users))
      .observeOn(dataService.getMainScheduler())
      .subscribe(this::onContactsLoaded, e -> onContactsError(contacts, e), this::stopLoading);
  }

  private List findMatches(HashMap indexOfContacts, List contacts, PagedResponse users) {
    return matchUsersToContacts(users, indexOfContacts, contacts);
  }

  /**
   * On failure, the unmatched contact list is shown in place of matched results.
   */
  private void onContactsError(List contacts, Throwable e) {
    handleThrowable(e);
    if (mView != null) {
      mView.setLoading(false);
      onContactsLoaded(contacts);
    }
  }

  private void onContactsLoaded(List<ContactViewModel> userContacts) {
    // A finished load clears needsPermission so that re-attaching does not load again.
    needsPermission = false;
    if (mView != null) {
      mView.showContacts(userContacts);
    } else {
      // Kept for attachContactsView when the view has gone.
      pendingContacts = userContacts;
    }
  }

  private void stopLoading() {
    if (mView != null) {
      mView.setLoading(false);
    }
    // Runs as the completion action of both streams and on teardown; it can be called repeatedly
    // because it nulls the reference.
    if (loadSubscription != null) {
      loadSubscription.unsubscribe();
      loadSubscription = null;
    }
  }

  /* PrivacyToggleListener */

  public void clearSelection() {
    resetSelection();
    // canInvite ends false; the callback has already updated it when the toggle was set.
    refreshSelectAll();
  }

  private void resetSelection() {
    selectAllToggle.set(false);
  }

  /**
   * Inviting is offered while everything is selected.
   */
  private void refreshSelectAll() {
    // Keeps the two fields equal: selectAllToggle true gives canInvite true.
    canInvite.set(selectAllToggle.get());
  }

  @Override
  public ObservableField<Boolean> getFirstToggle() {
    return canInvite;
  }

  @Override
  public ObservableField<Boolean> getSecondToggle() {
    return selectAllToggle;
  }

  @Override
  public void onToggleChanged() {
    // Flipping fires the setUp callback, which copies the new value into canInvite.
    selectAllToggle.set(!selectAllToggle.get());
  }

}
